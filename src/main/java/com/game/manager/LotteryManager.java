/*
 * Rolls lottery rewards for the player's current level and then grants them through StatsTracker.
 * draw only builds the list and grants nothing; applyResult does the granting.
 */
package com.game.manager;

import com.c.i.gift.Gift;
import com.c.j.b.GameConfig;
import com.core.StatsTracker;
import com.game.data.store.UserData;
import com.game.model.LotteryReward;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖：按玩家等级档随机出奖品（GameConfig.rollRandomRewards），再发给玩家
 */
public final class LotteryManager
{
  private static final LotteryManager instance = new LotteryManager();

  public static LotteryManager getInstance()
  {
    return instance;
  }

  public List draw(int count)
  {
    List rewards = new ArrayList();
    // Each of the count rolls may add several gifts, and count 0 gives an empty list.
    for (int i = 0; i < count; i++)
      for (Object gift : GameConfig.rollRandomRewards(UserData.getInstance().getLevel()))
        rewards.add(new LotteryReward((Gift)gift));
    return rewards;
  }

  /** 发奖，数量乘以 times：3 金币，4 钻石，6 零件，9 道具（子类型 0 火箭弹，1 车载武装，2 冲刺） */
  public void applyResult(List rewards, int times)
  {
    for (Object reward : rewards)
    {
      Gift gift = ((LotteryReward)reward).getGift();
      // For example, a diamond gift of 10 with times 2 grants 20 diamonds.
      int count = gift.getCount() * times;
      // Gift types not handled here are skipped silently.
      switch (gift.getType())
      {
      case 3:
        StatsTracker.addGold(count);
        break;
      case 4:
        StatsTracker.addDiamonds(count);
        break;
      case 6:
        StatsTracker.addParts(count);
        break;
      // Any item sub-type other than 0 or 1 counts as sprints.
      case 9:
        if (gift.getTypeId() == 0)
          StatsTracker.addRockets(count);
        else if (gift.getTypeId() == 1)
          StatsTracker.addAttackItems(count);
        else
          StatsTracker.addSprints(count);
        break;
      }
    }
  }
}
