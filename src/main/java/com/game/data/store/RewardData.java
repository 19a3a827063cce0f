/*
 * An in-memory list of rewards; it is never written to preferences, so it lasts only for the
 * process.
 */
package com.game.data.store;

import java.util.ArrayList;
import java.util.List;

/**
 * 已获得奖励的记录
 */
public final class RewardData
{
  private static final RewardData instance = new RewardData();
  private final List rewards = new ArrayList();

  public static RewardData getInstance()
  {
    return instance;
  }

  public void addRewards(List list)
  {
    // addAll adds in list order, and a null list throws.
    this.rewards.addAll(list);
  }
}
