/*
 * Holds the player's currencies, progress and settings as key-value entries in the inherited store
 * named moto2_user, reached through one eagerly created instance. The getters for diamonds,
 * components, tickets and gold overwrite a stored negative value with zero and report zero.
 * addDiamonds, addComponent and addUserTickets skip any deduction larger than the balance.
 * loadUserProfile runs at startup: it loads configuration and builds a UserProfile, either from
 * defaults on first launch (saved by a ProfileSaver thread) or from stored keys. It then settles
 * the gift pack and loads the other data stores. Several mutators also copy new values into the
 * GameContext profile so it matches the store.
 */
package com.game.data.store;

import com.game.GameContext;
import com.c.j.b.GameConfig;
import com.game.data.config.NameGenerator;
import com.game.data.loader.ConfigLoader;
import com.game.manager.GameManager;
import com.game.manager.LotteryManager;
import com.game.model.LotteryReward;
import com.game.model.TreasureBox;
import com.game.model.UserProfile;
import com.game.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 玩家数据。用户的各项数值与设置都写入该对象
 */
public final class UserData extends PreferenceStore
{
  /**
   * Created when the class loads, and the private constructor prevents any other instance.
   */
  private static UserData instance = new UserData();

  private UserData()
  {
    super("moto2_user");
  }

  public static UserData getInstance()
  {
    return instance;
  }

  /**
   * These three helpers forward to TaskData task slots 0, 1 and 2.
   */
  public static void addTaskProgress0(int amount)
  {
    TaskData.getInstance().addProgress(0, amount);
  }

  public static void addTaskProgress1(int amount)
  {
    TaskData.getInstance().addProgress(1, amount);
  }

  public static void addTaskProgress2(int amount)
  {
    TaskData.getInstance().addProgress(2, amount);
  }

  /**
   * Draws count rewards, applies them with mode 1 and passes them to RewardData. The returned list
   * must hold at least one reward, because element 0 is read for the log line.
   */
  public static List drawLottery(int count)
  {
    List rewards = LotteryManager.getInstance().draw(count);
    LotteryManager.getInstance().applyResult(rewards, 1);
    RewardData.getInstance().addRewards(rewards);
    System.out.println("---抽奖&&&&&&&---" + ((LotteryReward)rewards.get(0)).toString());
    return rewards;
  }

  public static int getStageCount()
  {
    return StageData.getInstance().getStageCount();
  }

  public final boolean isMoreChargeUnused()
  {
    // Reports true until setMoreCharge stores 1 under morecharge.
    return getInt("morecharge", 0) == 0;
  }

  public final void setUserVip()
  {
    putInt("userVip", 1);
  }

  public final boolean isUserVip()
  {
    return getInt("userVip", 0) != 0;
  }

  public final int getUserTotalRecharge()
  {
    return getInt("userTotalRecharge", 0);
  }

  public final int getLotteryChargeType()
  {
    // Returns 0 until setLotteryActivated sets lotteryType. After that it returns the stored
    // lotteryChargeType, or 29 if none was set.
    return getInt("lotteryType", 0) != 0 ? getInt("lotteryChargeType", 29) : 0;
  }

  public final void setLotteryActivated()
  {
    putInt("lotteryType", 1);
  }

  public final int getLotterySuccessTimes()
  {
    return getInt("lotterySuccessTimes", 0);
  }

  public final long getChargeActivity()
  {
    return getLong("chargeActivity", Long.valueOf(0L));
  }

  public final void addUserTickets(int amount)
  {
    int tickets = getUserTickets();
    // A negative amount is applied only when the balance covers it: 3 tickets with -5 stays at 3,
    // while 3 tickets with -3 becomes 0.
    if ((amount >= 0) || (tickets >= 0 - amount)) {
      putInt("userTickets", tickets + amount);
    }
  }

  public final void recordLadderResult(int value1, int value2, int value3, int value4, int pvpWin)
  {
    // Only pvpWin is stored, and only when it beats the stored value. The other four arguments are
    // only printed.
    if (pvpWin > getInt("pvpWin")) {
      putInt("pvpWin", pvpWin);
    }
    System.out.println("ladder_--" + value1);
    System.out.println("ladder_--" + value2);
    System.out.println("ladder_--" + value3);
    System.out.println("ladder_--" + value4);
  }

  /**
   * Converts at 100 gold per diamond, so 5 diamonds become 500 gold. A zero, negative or
   * unaffordable amount does nothing.
   */
  public final void exchangeDiamondsForGold(int diamonds, UserProfile profile)
  {
    int current = getDiamonds();
    if ((diamonds > 0) && (diamonds <= current))
    {
      addDiamonds(0 - diamonds);
      StatisticsData.getInstance().record("7", diamonds);
      // The profile is refreshed from the store after each change, so it holds the values the
      // store actually kept.
      profile.setDiamond(getDiamonds());
      addGold(diamonds * 100);
      profile.setGold(getGold());
    }
  }

  public final void setMotoBhReward(int id, boolean claimed)
  {
    putBoolean("IsMotoBhReward" + id, claimed);
  }

  public final void setBhTime(long time)
  {
    putLong("bhtime", Long.valueOf(time));
  }

  public final void setShangjinJuqing(boolean enabled)
  {
    if (enabled) {
      putInt("shangjinjuqing", 1);
    } else {
      putInt("shangjinjuqing", 0);
    }
  }

  /**
   * Configuration and GameManager are initialised before the profile is filled. On first launch
   * the profile gets starting values: stored gold or 1000, level 1 and a random avatar from 0 to
   * 3. Otherwise every field is read from the store.
   */
  public final UserProfile loadUserProfile()
  {
    // 礼包状态：1 今日奖励已发放，2 已过期，3 今日已领取，4 没有礼包
    int peckStatus = 1;
    UserProfile profile = new UserProfile();
    boolean firstLaunch = getBoolean("isFirst", true);
    ConfigLoader.load();
    ConfigLoader.init();
    GameManager.getInstance().init();
    if (firstLaunch)
    {
      profile.setNickname(NameGenerator.generateNickname());
      profile.setGold(getLong("gold", Long.valueOf(1000L)).longValue());
      profile.setStrength(0);
      profile.setLevel(1);
      profile.setDiamond(getInt("diamond", 0));
      profile.setComponent(getInt("component", 0));
      profile.setAvatarImg(new Random().nextInt(4));
      profile.setChargeTimes(0);
      profile.setHavePeck(0);
      profile.setTeachState(getInt("teachState"));
      // The ProfileSaver thread runs alongside the rest of this method, so reads below can happen
      // before it has written its keys.
      new ProfileSaver(this, profile).start();
      TaskData.getInstance();
      TaskData.initDefaults();
    }
    else
    {
      profile.setNickname(getString("nickname", "高手"));
      profile.setGold(getLong("gold", Long.valueOf(0L)).longValue());
      profile.setStrength(getInt("strength"));
      profile.setLevel(getInt("level"));
      profile.setDiamond(getInt("diamond"));
      profile.setComponent(getInt("component"));
      profile.setExperience(getInt("experience"));
      profile.setAvatarImg(getInt("avatarImg"));
      profile.setUserId(getInt("userId"));
      profile.setTeachState(getInt("teachState"));
      profile.setChargeTimes(getInt("chargeTimes"));
      profile.setHavePeck(getInt("isHavePeck"));
      profile.setPvpWin(getInt("pvpWin"));
      profile.setOpenAllTrack(getBoolean("isOpenAllTrack", false));
    }
    profile.refresh();
    // The gift pack is handled only when isHavePeck is 3, which startPeckPeriod sets; a new
    // profile has 0 and gets status 4. While DateUtils.isAfter holds for the start date but not
    // for the end date, 200 diamonds are granted. peckStartDate then moves to today, so a second
    // load the same day gives status 3. Once isAfter holds for the end date, the pack keys are
    // cleared.
    if (profile.getHavePeck() == 3)
    {
      String today = DateUtils.formatDate(new Date());
      String startDate = getString("peckStartDate", "0000-00-00");
      String endDate = getString("peckEndDate", "0000-00-00");
      if (DateUtils.isAfter(today, startDate))
      {
        if (!DateUtils.isAfter(today, endDate))
        {
          putString("peckStartDate", today);
          addDiamonds(200);
          StatisticsData.getInstance().record("4", 200);
          profile.setDiamond(getDiamonds());
        }
        else
        {
          putString("peckStartDate", "");
          putString("peckEndDate", "");
          putInt("isHavePeck", 0);
          peckStatus = 2;
        }
      }
      else
      {
        peckStatus = 3;
      }
    }
    else
    {
      peckStatus = 4;
    }
    profile.setPeckStatus(peckStatus);
    profile.setPeckDays(getPeckDays());
    StageData.getInstance().load();
    RecordData.getInstance().load();
    AchievementData.getInstance().load();
    TaskData.getInstance().load();
    return profile;
  }

  /**
   * A gain also raises totalDiamond. If totalDiamond has fallen below the balance it is rebased: a
   * total of 50 with a balance of 80 and +20 becomes 100. Otherwise it grows by the amount.
   */
  public final void addDiamonds(int amount)
  {
    int current = getDiamonds();
    if (amount > 0) {
      if (getInt("totalDiamond") < current) {
        putInt("totalDiamond", current + amount);
      } else {
        putInt("totalDiamond", getInt("totalDiamond") + amount);
      }
    } else {
      // A spend larger than the balance is dropped whole. An allowed spend, including zero, counts
      // toward achievement 114.
      if (current < 0 - amount) {
        return;
      }
      AchievementData.getInstance().addProgress(114, -amount);
    }
    putInt("diamond", current + amount);
  }

  public final void setChargeActivity(long value)
  {
    putLong("chargeActivity", Long.valueOf(value));
  }

  public final void setNickname(String nickname)
  {
    // Writes only when the name differs from the stored one. A null nickname throws
    // NullPointerException.
    if (!nickname.equals(getString("nickname", "高手A"))) {
      putString("nickname", nickname);
    }
  }

  public final void addComponent(int amount)
  {
    int components = getComponent();
    // Uses the same rule as addUserTickets: a deduction happens only when it leaves the count at
    // zero or above.
    if ((amount >= 0) || (components >= 0 - amount)) {
      putInt("component", components + amount);
    }
  }

  public final void setTodayDate(String date)
  {
    // Empty dates are ignored, and the stored date is written only when it changes.
    if (!DateUtils.isEmpty(date))
    {
      String saved = getString("todayDate", null);
      if ((saved == null) || (!date.equals(saved))) {
        putString("todayDate", date);
      }
    }
  }

  public final void updateCompetitionCount(String date, int times)
  {
    if (!DateUtils.isEmpty(date))
    {
      String saved = getString("c01date", null);
      // The cap c01mnum is replaced only when the date differs from c01date, so repeated calls
      // with the same date keep the first cap.
      if ((saved == null) || (!date.equals(saved)))
      {
        System.out.println("=====competiveList====0.1计费更新===次数--" + times + "----" + date);
        putString("c01date", date);
        putInt("c01mnum", times);
      }
    }
  }

  public final boolean isFirstLaunch()
  {
    return getBoolean("isFirst", true);
  }

  public final int getDiamonds()
  {
    int diamonds = 0;
    int stored = getInt("diamond");
    // A negative stored balance is reset to 0 in the store as well as in the result.
    if (stored < 0) {
      putInt("diamond", 0);
    } else {
      diamonds = stored;
    }
    return diamonds;
  }

  public final void addGold(int amount)
  {
    // Adds to getGold's value, so a stored negative counts as 0 first. A negative result is stored
    // as it is, and the next getGold resets it to 0. Spending counts toward achievement 110.
    putLong("gold", Long.valueOf(getGold() + amount));
    if (amount < 0) {
      AchievementData.getInstance().addProgress(110, -amount);
    }
  }

  public final void setMotoUpBhType(String type)
  {
    if (!DateUtils.isEmpty(type))
    {
      String saved = getString("motoUpBhType", null);
      if ((saved == null) || (!type.equals(saved)))
      {
        putString("motoUpBhType", type);
        // When the type changes from an earlier non-null value, every treasure box from
        // GameConfig.buildTreasureList is marked unclaimed. Setting the very first type resets
        // nothing.
        if (saved != null)
          for (TreasureBox box : (List<TreasureBox>)GameConfig.buildTreasureList())
          {
            setMotoBhReward(box.getId(), false);
            System.out.println("----motoBhReward--shi-");
          }
      }
    }
  }

  public final int getComponent()
  {
    int components = 0;
    int stored = getInt("component");
    if (stored < 0) {
      putInt("component", 0);
    } else {
      components = stored;
    }
    return components;
  }

  public final void updateExperience(int amount)
  {
    // Experience is added on the context profile, and then both its experience and its level are
    // copied back to the store.
    UserProfile profile = GameContext.getInstance().getUserProfile();
    profile.addExperience(amount);
    putInt("experience", profile.getExperience());
    putInt("level", profile.getLevel());
  }

  public final int getUserTickets()
  {
    int tickets = 0;
    int stored = getInt("userTickets");
    if (stored < 0) {
      putInt("userTickets", 0);
    } else {
      tickets = stored;
    }
    return tickets;
  }

  public final void setLevel(int level)
  {
    UserProfile profile = GameContext.getInstance().getUserProfile();
    profile.setLevel(level);
    // Stores the level as the profile holds it after setLevel, not the raw argument.
    putInt("level", profile.getLevel());
  }

  public final int getLevel()
  {
    return getInt("level");
  }

  public final void setAvatarImg(int avatar)
  {
    if (avatar != getInt("avatarImg")) {
      putInt("avatarImg", avatar);
    }
  }

  public final int getTotalDiamond()
  {
    return getInt("totalDiamond");
  }

  public final void setUserId(int userId)
  {
    putInt("userId", userId);
  }

  /**
   * Sets the charge flag in the store and on the context profile; it does not count charges.
   */
  public final void markCharged()
  {
    putInt("chargeTimes", 1);
    UserProfile profile = GameContext.getInstance().getUserProfile();
    System.out.println("xidi_aa=" + profile.toString());
    profile.setChargeTimes(1);
  }

  public final void addStrength(int amount)
  {
    if (amount > 0)
    {
      int strength = amount + getInt("strength");
      // Strength is capped at GameConfig.getMaxSlots for the VIP flag: stored 8 plus 5 with a cap
      // of 10 stores 10. Amounts of zero or less are ignored.
      int max = GameConfig.getMaxSlots(isUserVip());
      if (strength <= max) {
        max = strength;
      }
      putInt("strength", max);
      GameContext.getInstance().getUserProfile().setStrength(max);
    }
  }

  public final long getGold()
  {
    long gold = 0L;
    long stored = getLong("gold", Long.valueOf(0L));
    // A negative stored gold value is reset to 0 in the store as well as in the result.
    if (stored < 0L) {
      putLong("gold", Long.valueOf(0L));
    } else {
      gold = stored;
    }
    return gold;
  }

  public final void consumeStrength(int amount)
  {
    int strength = getInt("strength");
    // The deduction is skipped whole if it would go below zero, so 3 minus 5 stays at 3. Only the
    // store changes, not the profile.
    if (strength - amount >= 0) {
      putInt("strength", strength - amount);
    }
  }

  public final void increaseTeachState()
  {
    putInt("teachState", getInt("teachState") + 1);
  }

  public final int getNewVersion()
  {
    return getInt("newversion", 0);
  }

  public final void updateNewVersion()
  {
    putInt("newversion", GameContext.getInstance().getVersionCode());
  }

  public final int getStrength()
  {
    return getInt("strength");
  }

  public final void setPvpWinCount(int count)
  {
    putInt("pvpWinCount", count);
  }

  public final void startPeckPeriod()
  {
    // The start date is set only when it is empty, so a renewal keeps the original start.
    if (DateUtils.isEmpty(getString("peckStartDate", ""))) {
      putString("peckStartDate", DateUtils.formatDate(new Date()));
    }
    String endDate = getString("peckEndDate", "");
    // Extends 30 days from the stored end date when it is valid, otherwise 30 days from now.
    putString("peckEndDate", DateUtils.formatDate(DateUtils.isValidDate(endDate) ? DateUtils.addDays(DateUtils.parseDate(endDate), 30) : DateUtils.addDays(new Date(), 30)));
    // A renewal while the pack is active (isHavePeck 3) grants 2000 diamonds, and a fresh start
    // grants 2200.
    int reward = getInt("isHavePeck") == 3 ? 2000 : 2200;
    putInt("isHavePeck", 3);
    addDiamonds(reward);
    GameContext.getInstance().getUserProfile().setDiamond(instance.getDiamonds());
    GameContext.getInstance().getUserProfile().setPeckStatus(3);
  }

  public final void updatePvpWinCount(int result)
  {
    // A result of 1 extends the win streak, and any other value resets it to 0.
    if (result == 1) {
      putInt("pvpWinCount", getPvpWinCount() + 1);
    } else {
      putInt("pvpWinCount", 0);
    }
  }

  /**
   * Returns the whole days between the start and end dates minus one: dates 30 days apart give 29.
   * A negative result or a parse failure gives 0.
   */
  public final int getPeckDays()
  {
    int days = 0;
    String startDate = getString("peckStartDate", "0000-00-00");
    String endDate = getString("peckEndDate", "0000-00-00");
    try
    {
      String start = DateUtils.isEmpty(startDate) ? "0000-00-00" : startDate;
      String end = DateUtils.isEmpty(endDate) ? "0000-00-00" : endDate;
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(format.parse(start));
      long startMillis = calendar.getTimeInMillis();
      calendar.setTime(format.parse(end));
      // 86400000 is the number of milliseconds in a day. Integer division drops any partial day
      // before the 1 is subtracted.
      int remaining = Integer.parseInt(String.valueOf((calendar.getTimeInMillis() - startMillis) / 86400000L)) - 1;
      if (remaining >= 0) {
        days = remaining;
      }
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return days;
  }

  public final void setUserGuideDone(int step)
  {
    putInt("userGuide_" + step, 1);
  }

  public final void runCompetitionReward()
  {
    int maxTimes = getInt("c01mnum");
    int todayTimes = getInt("c01num");
    System.out.println("=====competiveList====0.1计费更新===最大次数--" + maxTimes + "-today---" + todayTimes);
    // Pays while today's count c01num is at most c01mnum, then increments the count. With a cap of
    // 1 it pays at counts 0 and 1.
    if (todayTimes <= maxTimes)
    {
      // The reward is 100 diamonds, 10000 gold, 10 components, 2 progress on each of task slots 0
      // to 2, and 2 tickets. Each is applied to the store and then copied to the profile where the
      // profile has a field for it.
      UserProfile profile = GameContext.getInstance().getUserProfile();
      addDiamonds(100);
      StatisticsData.getInstance().record("4", 100);
      profile.setDiamond(getDiamonds());
      addGold(10000);
      profile.setGold(getGold());
      addComponent(10);
      profile.setComponent(getComponent());
      TaskData.getInstance().addProgress(0, 2);
      TaskData.getInstance().addProgress(1, 2);
      TaskData.getInstance().addProgress(2, 2);
      addUserTickets(2);
      todayTimes++;
      putInt("c01num", todayTimes);
    }
  }

  public final boolean isUserGuideNotDone(int step)
  {
    return getInt("userGuide_" + step, 0) == 0;
  }

  public final boolean isCompetitionAvailable()
  {
    // The cap defaults to 1 when c01mnum is unset, and the check is strictly less than.
    int maxTimes = getInt("c01mnum", 1);
    return getInt("c01num") < maxTimes;
  }

  public final boolean isMotoBhRewardClaimed(int id)
  {
    return getBoolean("IsMotoBhReward" + id, false);
  }

  public final void addTotalRecharge(int amount)
  {
    // Adds the amount with no check on its sign.
    putInt("userTotalRecharge", getInt("userTotalRecharge", 0) + amount);
  }

  public final boolean isFirstPunch()
  {
    return getBoolean("isFirstPunch", false);
  }

  public final void setFirstPunch()
  {
    putBoolean("isFirstPunch", true);
  }

  public final void setLotteryChargeType(int type)
  {
    putInt("lotteryChargeType", type);
  }

  public final int getPvpWinCount()
  {
    return getInt("pvpWinCount", 0);
  }

  public final void setLotterySuccessTimes(int times)
  {
    putInt("lotterySuccessTimes", times);
  }

  public final boolean isShangjinJuqing()
  {
    return getInt("shangjinjuqing", 0) != 0;
  }

  public final String getTodayDate()
  {
    String saved = getString("todayDate", null);
    // Falls back to today's formatted date when nothing is stored, without writing that date back.
    return DateUtils.isEmpty(saved) ? DateUtils.formatDate(new Date()) : saved;
  }

  public final long getBhTime()
  {
    return getLong("bhtime", Long.valueOf(0L));
  }

  /**
   * Once this is set, isMoreChargeUnused returns false.
   */
  public final void setMoreCharge()
  {
    putInt("morecharge", 1);
  }
}
