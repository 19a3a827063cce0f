/*
 * The number of opened stages, cached from the "stageCount" preference in "moto2_stage".
 */
package com.game.data.store;

/**
 * 已开放的关卡数
 */
public final class StageData extends PreferenceStore
{
  private static final StageData instance = new StageData();
  /**
   * This is 1 until load runs, and load also falls back to 1 when nothing is stored.
   */
  private int stageCount = 1;

  private StageData()
  {
    super("moto2_stage");
  }

  public static StageData getInstance()
  {
    return instance;
  }

  public void load()
  {
    this.stageCount = getInt("stageCount", 1);
  }

  public int getStageCount()
  {
    return this.stageCount;
  }
}
