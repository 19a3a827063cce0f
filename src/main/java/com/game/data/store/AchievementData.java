/*
 * Achievement progress stored in "moto2_achievement". Each value is under "a<id>", and the comma
 * list "ids" records which ids exist so load can rebuild the in-memory map.
 */
package com.game.data.store;

import java.util.HashMap;
import java.util.Map;

/**
 * 成就进度，按成就编号累计（如 110 花费金币，114 花费钻石）
 */
public final class AchievementData extends PreferenceStore
{
  private static final AchievementData instance = new AchievementData();
  private final Map<Integer, Integer> progress = new HashMap<Integer, Integer>();

  private AchievementData()
  {
    super("moto2_achievement");
  }

  public static AchievementData getInstance()
  {
    return instance;
  }

  public void load()
  {
    this.progress.clear();
    // The stored ids string ends with ',', which leaves an empty last piece that this loop skips.
    for (String id : getString("ids", "").split(","))
      if (id.length() > 0)
        this.progress.put(Integer.valueOf(id), getInt("a" + id));
  }

  public void addProgress(int id, int amount)
  {
    int value = getInt("a" + id) + amount;
    // A default of -1 tells a missing key from a stored 0, so an id joins the list only once. For
    // example, the first addProgress(110, 50) stores a110=50 and appends "110,".
    if (!this.progress.containsKey(id) && getInt("a" + id, -1) == -1)
      putString("ids", getString("ids", "") + id + ",");
    this.progress.put(id, value);
    putInt("a" + id, value);
  }
}
