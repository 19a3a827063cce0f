/*
 * An in-memory player profile with plain getters and setters. Setters do not persist; StatsTracker
 * writes UserData first and then copies values in. refresh makes this object the current profile
 * in GameContext.
 */
package com.game.model;

import com.c.j.b.GameConfig;
import com.game.GameContext;

/**
 * 玩家资料（内存中的一份，UserData 存盘）
 */
public final class UserProfile
{
  private String nickname;
  /**
   * Gold is a long while the other balances are ints.
   */
  private long gold;
  private int strength;
  private int level;
  private int diamond;
  private int component;
  private int avatarImg;
  private int chargeTimes;
  private int havePeck;
  private int experience;
  private int teachState;
  /**
   * Set by StatsTracker.login from the stored id; getId returns it.
   */
  private int userId;
  private int pvpWin;
  private boolean openAllTrack;
  private int peckStatus;
  private int peckDays;

  public String getNickname() { return this.nickname; }
  public void setNickname(String nickname) { this.nickname = nickname; }
  public long getGold() { return this.gold; }
  public void setGold(long gold) { this.gold = gold; }
  public int getStrength() { return this.strength; }
  public void setStrength(int strength) { this.strength = strength; }
  public int getLevel() { return this.level; }
  public void setLevel(int level) { this.level = level; }
  public int getDiamond() { return this.diamond; }
  public void setDiamond(int diamond) { this.diamond = diamond; }
  public int getComponent() { return this.component; }
  public void setComponent(int component) { this.component = component; }
  public int getAvatarImg() { return this.avatarImg; }
  public void setAvatarImg(int avatarImg) { this.avatarImg = avatarImg; }
  public int getChargeTimes() { return this.chargeTimes; }
  public void setChargeTimes(int chargeTimes) { this.chargeTimes = chargeTimes; }
  public int getHavePeck() { return this.havePeck; }
  public void setHavePeck(int havePeck) { this.havePeck = havePeck; }
  public int getExperience() { return this.experience; }
  public void setExperience(int experience) { this.experience = experience; }
  /**
   * Read back through getTechLevel.
   */
  public void setTeachState(int teachState) { this.teachState = teachState; }
  public void setUserId(int userId) { this.userId = userId; }
  public void setPvpWin(int pvpWin) { this.pvpWin = pvpWin; }
  public boolean isOpenAllTrack() { return this.openAllTrack; }
  public void setOpenAllTrack(boolean openAllTrack) { this.openAllTrack = openAllTrack; }
  public int getPeckStatus() { return this.peckStatus; }
  public void setPeckStatus(int peckStatus) { this.peckStatus = peckStatus; }
  public void setPeckDays(int peckDays) { this.peckDays = peckDays; }

  /** 玩家编号（天梯记录按它判断胜负方） */
  public int getId()
  {
    return this.userId;
  }

  /** 新手教学进度，0 为未开始 */
  public int getTechLevel()
  {
    return this.teachState;
  }

  /**
   * 经验累加；够下一级所需（GameConfig.calcLevelBonus）就升级，扣去所需经验
   */
  public void addExperience(int amount)
  {
    this.experience += amount;
    // The loop can cross several levels in one call. For example, if calcLevelBonus gives 100 for
    // level 2, level 1 with 30 experience plus 100 becomes level 2 with 30 left, and then level
    // 3's threshold is checked.
    while (this.experience >= GameConfig.calcLevelBonus(this.level + 1))
    {
      this.experience -= GameConfig.calcLevelBonus(this.level + 1);
      this.level++;
    }
  }

  /** 载入完毕，作为当前玩家 */
  public void refresh()
  {
    // Once this runs, StatsTracker changes are copied into this profile.
    GameContext.getInstance().setUserProfile(this);
  }

  @Override
  public String toString()
  {
    return "UserProfile [nickname=" + this.nickname + ", level=" + this.level + ", gold=" + this.gold + ", diamond=" + this.diamond + "]";
  }
}
