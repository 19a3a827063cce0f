/*
 * Static facade that maps exchange rewards onto StatsTracker: credits add diamonds, gems add
 * parts, and coins add gold. isBonusActive passes StatsTracker's flag through. The singleton
 * instance holds no state.
 */
package com.user;

import com.core.StatsTracker;

/**
 * 兑换用的账户：credits 钻石，gems 零件，coins 金币，都记在 StatsTracker 的玩家数据上
 */
public final class UserAccount
{
  private static final UserAccount instance = new UserAccount();

  public static UserAccount getInstance()
  {
    return instance;
  }

  public static void addCredits(int amount)
  {
    StatsTracker.addDiamonds(amount);
  }

  public static void addGems(int amount)
  {
    StatsTracker.addParts(amount);
  }

  public static void addCoins(int amount)
  {
    StatsTracker.addGold(amount);
  }

  public static boolean isBonusActive()
  {
    return StatsTracker.isBonusActive();
  }
}
