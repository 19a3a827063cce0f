/*
 * Progress counters for three daily tasks, kept both in an array and as "task0" to "task2" in
 * "moto2_task".
 */
package com.game.data.store;

/**
 * 每日任务进度（任务 0 至 2）
 */
public final class TaskData extends PreferenceStore
{
  private static final TaskData instance = new TaskData();
  private final int[] progress = new int[3];

  private TaskData()
  {
    super("moto2_task");
  }

  public static TaskData getInstance()
  {
    return instance;
  }

  /** 新玩家：任务进度清零 */
  public static void initDefaults()
  {
    // Each slot is cleared in memory and committed as 0.
    for (int i = 0; i < instance.progress.length; i++)
    {
      instance.progress[i] = 0;
      instance.putInt("task" + i, 0);
    }
  }

  public void load()
  {
    for (int i = 0; i < this.progress.length; i++)
      this.progress[i] = getInt("task" + i);
  }

  public void addProgress(int task, int amount)
  {
    // The new value builds on the stored value, not the cached one. A task outside 0..2 throws
    // ArrayIndexOutOfBoundsException.
    this.progress[task] = getInt("task" + task) + amount;
    putInt("task" + task, this.progress[task]);
  }
}
