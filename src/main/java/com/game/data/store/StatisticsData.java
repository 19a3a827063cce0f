/*
 * Running totals per category string in "moto2_stat".
 */
package com.game.data.store;

/**
 * 统计数据：按类别累计数值（如 "4" 获得钻石，"7" 兑换用去的钻石）
 */
public final class StatisticsData extends PreferenceStore
{
  private static final StatisticsData instance = new StatisticsData();

  private StatisticsData()
  {
    super("moto2_stat");
  }

  public static StatisticsData getInstance()
  {
    return instance;
  }

  public void record(String type, int value)
  {
    // A missing category starts from 0, so the first record stores value itself.
    putInt(type, getInt(type) + value);
  }
}
