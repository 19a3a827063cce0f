/*
 * A treasure box entry holding a threshold, name and gift list. Setting the threshold also sets
 * the inherited id, so boxes are keyed by their threshold.
 */
package com.c.i;

import com.game.model.TreasureBox;
import java.util.List;

/**
 * 里程宝箱：达到 threshold 可领取 gifts。门槛各不相同，用作宝箱 id
 */
public final class Treasure extends TreasureBox
{
  private int threshold;
  private String name;
  private List gifts;

  public final void setThreshold(int threshold)
  {
    this.threshold = threshold;
    // id comes from TreasureBox; without this line every Treasure would keep id 0.
    this.id = threshold;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setGifts(List gifts)
  {
    this.gifts = gifts;
  }

  @Override
  public final String toString()
  {
    return "Treasure [threshold=" + this.threshold + ", name=" + this.name + ", gifts=" + this.gifts + "]";
  }
}
