/*
 * A base type with an id that subclasses set, such as Treasure setting it from its threshold.
 */
package com.game.model;

/**
 * 宝箱（按累计数值开启），id 区分各个宝箱的领取状态
 */
public class TreasureBox
{
  protected int id;

  public int getId()
  {
    return this.id;
  }
}
