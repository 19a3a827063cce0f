/*
 * An immutable holder for one Gift from a lottery roll.
 */
package com.game.model;

import com.c.i.gift.Gift;

/**
 * 一次抽奖得到的奖品
 */
public final class LotteryReward
{
  private final Gift gift;

  public LotteryReward(Gift gift)
  {
    this.gift = gift;
  }

  public Gift getGift()
  {
    return this.gift;
  }

  @Override
  public String toString()
  {
    return "LotteryReward [" + this.gift + "]";
  }
}
