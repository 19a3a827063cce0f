/*
 * Item counts kept in the "moto2_item" preferences under keys "item0" to "item4", using the ROCKET
 * to REVIVE constants.
 */
package com.core.data;

import com.game.data.store.PreferenceStore;

/**
 * 道具数量：0 火箭弹，1 车载武装，2 冲刺，3 奖励道具，4 复活
 */
public final class ItemStore extends PreferenceStore
{
  public static final int ROCKET = 0, ATTACK = 1, SPRINT = 2, BONUS = 3, REVIVE = 4;

  private static final ItemStore instance = new ItemStore();

  private ItemStore()
  {
    super("moto2_item");
  }

  public static ItemStore getInstance()
  {
    return instance;
  }

  public int getCount(int item)
  {
    // A missing key reads as 0.
    return getInt("item" + item);
  }

  public void add(int item, int amount)
  {
    // This is read, add, then write; a negative amount lowers the count with no floor at zero.
    putInt("item" + item, getCount(item) + amount);
  }
}
