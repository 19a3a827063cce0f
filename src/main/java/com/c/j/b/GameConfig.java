/*
 * Holds fixed game tables and small static helpers that turn levels, type ids and player levels
 * into bonuses, prices, costs and reward lists. The numeric helpers apply power curves and round
 * the result through NumberUtil, and scaleByValue feeds its result into scaleByPower. The reward
 * builders create new Gift lists on each call. rollRandomRewards maps a player level to one of
 * four tiers with getTierIndex, then reads the gold, weapon and diamond tables and asks
 * WeaponManager for a weapon. buildTreasureList walks three parallel arrays index by index.
 */
package com.c.j.b;

import com.c.g.a.WeaponManager;
import com.c.i.Treasure;
import com.c.i.e.Weapon;
import com.c.i.gift.Gift;
import com.game.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 常量保存
 */
public abstract class GameConfig {

	/**
	 * Bonuses for levels 2 to 5, read at index level - 2 by calcLevelBonus.
	 */
	private final static int[] levelBonuses = { 100, 150, 200, 250 };

	/**
	 * 按等级计算加成
	 *
	 * @param level 等级
	 * @return integer
	 */
	public static int calcLevelBonus(int level) {
		// Level 1 gives 0 and levels 2 to 5 read the table. Every other level, including 0 and
		// negatives, takes the power formula. Example: level 6 gives (300 × 6 × 0.074)^1.5 + 500 =
		// 133.2^1.5 + 500 ≈ 1537.3 + 500, which rounds to about 2037.
		if (level == 1) {
			return 0;
		} else if (level >= 2 && level <= 5) {
			int index = level - 2;
			return levelBonuses[index];
		} else {
			return (int) NumberUtil.round(Math.pow(300.0 * level * 0.074, 1.5) + 500.0, 0);
		}
	}

	/**
	 * 计算基数
	 *
	 * @param power 系数
	 * @return double
	 */
	public static double scaleByPower(double power) {
		// The constants fold to about 0.3813 times power^0.36, rounded to six decimals, so power 1
		// gives 0.3813.
		return  NumberUtil.round(Math.pow(power, 0.36) * 0.155 * 2.46, 6);
	}

	/**
	 * 以 (value - 1000) 为底计算基数
	 *
	 * @param value 数值
	 * @return double
	 */
	public static double scaleByValue(int value) {
		// Value 1000 reduces to scaleByPower(80), about 4.843 × 0.3813 ≈ 1.847. Below 1000 the
		// base is negative, and Math.pow with a fractional exponent then returns NaN, which passes
		// on through scaleByPower.
		return scaleByPower(80.0 + Math.pow(value - 1000.0, 0.5375));
	}

	/**
	 * 计算比率，保留四位小数
	 *
	 * @param value 数值
	 * @return double
	 */
	public static double calcRate(int value) {
		// Adding 0.0 makes the power a double operation. Value 0 gives -0.0012 × 1.25 = -0.0015,
		// and value 1 gives (-0.0012 + 0.0031) × 1.25 = 0.002375, about 0.0024 after rounding.
		return NumberUtil.round((-0.0012 + Math.pow(value + 0.0, 0.185) * 0.0031) * 1.25, 4);
	}

	public static final int[] amountTiers = { 0, 100, 300, 500, 1000, 2000 };

	public static final int[] priceTiers = { 0, 100, 125, 150, 175, 200, 500, 600, 700, 800, 1000, 1500, 2000, 3000, 5000 };
	public static final int[] priceTable0 = { 500, 2000 };
	public static final int[] priceTable1 = { 2000, 6000, 12000 };
	public static final int[] priceTable2 = { 2500, 7500, 15000 };
	public static final int[] priceTable3 = { 3000, 9000, 18000 };
	public static final int[] priceTable4 = { 3500, 10500, 21000 };
	public static final int[] priceTable5 = { 4000, 12000, 24000, 36000 };
	public static final int[] priceTable6 = { 4500, 13500, 27000, 54000 };
	public static final int[] priceTable7 = { 5000, 15000, 30000, 60000 };
	public static final int[] priceTable8 = { 5500, 16500, 33000, 66000 };
	public static final int[] priceTable9 = { 6000, 18000, 36000, 72000, 144000 };
	public static final int[] priceTable10 = { 6500, 19500, 39000, 78000, 156000 };

	/**
	 * 按类型和档位取价格，未知类型为 50000
	 *
	 * @param typeId 类型
	 * @param priceId 档位
	 * @return int
	 */
	public static int getPriceTier(int typeId, int priceId) {
		int[] updateArray = null;
		// Type ids 0 to 10 select a table, and priceId indexes it directly. priceId must therefore
		// lie from 0 to that table's length minus 1 (2 entries for type 0, up to 5 for types 9 and
		// 10), or an ArrayIndexOutOfBoundsException is thrown. Example: type 5 with priceId 3
		// gives 36000.
		switch (typeId) {
		case 0:
			updateArray = priceTable0;
			break;
		case 1:
			updateArray = priceTable1;
			break;
		case 2:
			updateArray = priceTable2;
			break;
		case 3:
			updateArray = priceTable3;
			break;
		case 4:
			updateArray = priceTable4;
			break;
		case 5:
			updateArray = priceTable5;
			break;
		case 6:
			updateArray = priceTable6;
			break;
		case 7:
			updateArray = priceTable7;
			break;
		case 8:
			updateArray = priceTable8;
			break;
		case 9:
			updateArray = priceTable9;
			break;
		case 10:
			updateArray = priceTable10;
			break;
		}
		// Any other type id skips the indexing and keeps 50000, whatever priceId is.
		int cost = 50000;
		if (updateArray != null) {
			cost = updateArray[priceId];
		}
		return cost;
	}


	/**
	 * 当前携带
	 *
	 * @param vip 类型
	 * @return int
	 */
	public static int getMaxSlots(boolean vip) {
		return vip ? 10 : 5;
	}

	/**
	 * 等级不超过 2 时为 1，否则为 2
	 *
	 * @param level 等级
	 * @return int
	 */
	public static int getLevelGroup(int level) {
		// Level 0 and negative levels also fall in group 1.
		return level <= 2 ? 1 : 2;
	}

	/**
	 * Reward type for each threshold index in buildTreasureList. It must hold at least as many
	 * entries as thresholdValues (34), as must rewardAmounts, because all three are read at one
	 * index.
	 */
	private static final int[] rewardTypes = { 3, 3, 4, 3, 4, 3, 8, 3, 6, 3, 4, 3, 9,
			5, 4, 3, 9, 3,
			3, 4, 3, 8, 4,
			3, 6, 4, 3, 9,
			4, 4, 3, 6, 9,
			4
	};
	/**
	 * Amount granted at the matching index. For type 5 it is still stored as the gift count,
	 * though the treasure name leaves it out.
	 */
	private static final int[] rewardAmounts = { 3000, 3000, 30, 5000, 50, 10000, 2, 15000, 50, 15000, 100, 15000, 5,
			5, 50, 15000, 5, 15000,
			20000, 200, 50000, 5, 200,
			50000, 50, 200, 50000, 10,
			200, 500, 100000, 100, 15,
			500
	};

	/**
	 * 获取圈数
	 *
	 * @param round 编号
	 * @return integer
	 */
	public static int getLapCount(int round) {
		int n = 12;
		// Rounds 0, 1 and 3 keep the default 12, rounds 2, 4 and 10 give 16, and any other round
		// gives 0.
		switch (round) {
		case 1:
		case 0:
		case 3:
			break;
		case 2:
		case 4:
		case 10:
			n = 16;
			break;
		default:
			n = 0;
			break;
		}
		return n;
	}

	/**
	 * 各关卡礼包
	 *
	 * @param stage 关卡数
	 * @return List
	 */
	public static List buildEventReward(int stage) {
		List eventList = new ArrayList();
		// Stage 2 grants 150 of type 3, which this class labels gold. Every other stage, including
		// 0 and negatives, grants 500.
		int gold = (stage == 2) ? 150 : 500;
		Gift event = new Gift();
		event.setType(3);
		event.setCount(gold);
		eventList.add(event);
		return eventList;
	}

	public static final int staminaCosts[] = { 25, 80, 160, 240, 320, 400, 0 };

	/**
	 * 默认道具：金币 150
	 *
	 * @return List
	 */
	public static List defaultRacerItems() {
		List itemList = new ArrayList();
		Gift item = new Gift();
		item.setType(3);
		item.setCount(150);
		itemList.add(item);
		return itemList;
	}

	/**
	 * 初始道具：金币 150
	 *
	 * @return List
	 */
	public static List starterRacerItems() {
		// Builds the same single 150-gold entry as defaultRacerItems, in a separate new list.
		List itemList3 = new ArrayList();
		Gift item = new Gift();
		item.setType(3);
		item.setCount(150);
		itemList3.add(item);
		return itemList3;
	}

	/**
	 * Score thresholds for buildTreasureList, rising from 10 to 50000. Entry i pairs with
	 * rewardTypes[i] and rewardAmounts[i].
	 */
	private static final int[] thresholdValues = { 10, 20, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650,
			700, 750, 800, 900, 1000, 1500, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000, 20000, 30000, 40000,
			50000 };

	/**
	 * 随机系数，0.1 或 0.2
	 *
	 * @return double
	 */
	public static double randomFactor() {
		Random random = new Random();
		// nextInt(2) returns 0 or 1, so ranInt is 1 or 2. A new Random is created on each call.
		int ranInt = random.nextInt(2) + 1;
		return ranInt * 0.1;
	}

	/**
	 * 判断类型是否有效
	 *
	 * @param type 类型
	 * @return 有效为 1，否则为 0
	 */
	public static int isValidType(int type) {
		boolean isValid = false;
		// Accepts exactly the ids 0, 1, 2, 3, 4 and 10, the same set that getUpgradeCost prices.
		// Any other id returns 0.
		switch (type) {
		case 3:
			isValid = true;
			break;
		case 0:
			isValid = true;
			break;
		case 1:
			isValid = true;
			break;
		case 2:
			isValid = true;
			break;
		case 4:
			isValid = true;
			break;
		case 10:
			isValid = true;
			break;
		}
		return isValid ? 1 : 0;
	}


	/**
	 * 按类型取成本
	 *
	 * @param typeId 类型id
	 * @return int
	 */
	public static int getUpgradeCost(int typeId) {
		int j = 0;
		// Ids other than 0 to 4 and 10 leave j at 0, so a cost of 0 also results from an unknown
		// type.
		switch (typeId) {
		case 0:
			j = 320;
			break;
		case 1:
			j = 70;
			break;
		case 2:
			j = 582;
			break;
		case 3:
			j = 60;
			break;
		case 4:
			j = 588;
			break;
		case 10:
			j = 19;
			break;
		}
		return j;
	}


	/**
	 * 随机奖励 整数0-100 “0-74”为金币，“75-94”为武器，“95 -99”为钻石
	 *
	 * @param playerLevel 类型id
	 * @return List
	 */
	public static List rollRandomRewards(int playerLevel) {
		List gifts = new ArrayList();
		// nextInt(100) yields 0 to 99, and the three ranges below cover it without overlap.
		// Exactly one branch therefore runs, and the list always holds one gift.
		int number = new Random().nextInt(100);
		if (number >= 0 && number <= 74) {
			Gift gift = new Gift();
			gift.setType(3);//金币
			int rate = getTierIndex(playerLevel);
			int base = goldRewards[rate];
			// Adds up to 20% of base on top of it. Tier 0 (base 2000) gives 2000 + nextInt(400),
			// so 2000 to 2399 gold.
			int golds = base + new Random().nextInt((int) (base * 0.2));
			gift.setName(golds + "金币");
			gift.setCount(golds);
			gifts.add(gift);
		}
		if (number >= 75 && number <= 94) {
			Gift gift = new Gift();
			gift.setType(9);//武器
			// The weapon's type becomes the gift subtype, and its name is appended to the count to
			// form the gift name.
			Weapon arms = WeaponManager.getInstance().getWeapon();
			gift.setSubType(arms.getType());
			int level = getTierIndex(playerLevel);
			double probability = rewardMultipliers[level];
			// The bound is 1.5 × multiplier truncated. Tiers 0 and 1 give bound 1, so nextInt
			// returns 0 and the count is 1. Tiers 2 and 3 give bound 2, so the sum is 1.5 or 2.5
			// (tier 2) or 1.75 or 2.75 (tier 3), which truncates to 1 or 2.
			int outcome = (int) (probability + new Random().nextInt((int) (1.5 * probability)));
			gift.setCount(outcome);
			gift.setName(outcome + arms.getName());
			gifts.add(gift);
		}
		if (number >= 95 && number <= 99) {
			Gift gift = new Gift();
			gift.setType(4);//钻石
			int group = getTierIndex(playerLevel);
			// The diamond count is fixed per tier with no random part: 5 for tiers 0 and 1, 10 for
			// tiers 2 and 3.
			int table = diamondRewards[group];
			gift.setName(table + "钻石");
			gift.setCount(table);
			gifts.add(gift);
		}
		return gifts;
	}

	/**
	 * These three tables are indexed by getTierIndex, which returns 0 to 3, so each needs four
	 * entries.
	 */
	public static final int[] goldRewards = { 2000, 3000, 4000, 5000 };
	public static final double[] rewardMultipliers = { 1.0D, 1.25D, 1.5D, 1.75D };
	public static final int[] diamondRewards = { 5, 5, 10, 10 };

	/**
	 * 按类型取档位下标
	 *
	 * @param playerLevel 类型
	 * @return int
	 */
	private static int getTierIndex(int playerLevel) {
		// Negative levels match no branch and keep tier 0, so the result is always 0 to 3.
		// Example: level 12 falls in 11 to 18 and gives 2.
		int count = 0;
		if (playerLevel >= 0 && playerLevel <= 4) {
			count = 0;
		} else if (playerLevel >= 5 && playerLevel <= 10) {
			count = 1;
		} else if (playerLevel >= 11 && playerLevel <= 18) {
			count = 2;
		} else if (playerLevel >= 19) {
			count = 3;
		}
		return count;
	}

	public static final int intervals[] = { 200, 150, 125, 100, 90, 80, 70, 60, 50, 40 };

	public static final int costs[] = { 50000, 40000, 30000, 26000, 25000, 24000, 23000, 22000, 21000, 20000 };
	public static final int cooldowns[] = { 100, 80, 60, 50, 45, 40, 35, 30, 25, 20 };

	/**
	 * 道具列表：金币 5000，零件 10
	 *
	 * @return List
	 */
	public static List buildShopItems() {
		// Gold (type 3, 5000) is added before parts (type 6, 10), which fixes the list order.
		List itemList = new ArrayList();
		Gift item = new Gift();
		item.setType(3);
		item.setCount(5000);
		Gift item2 = new Gift();
		item2.setType(6);
		item2.setCount(10);
		itemList.add(item);
		itemList.add(item2);
		return itemList;
	}

	/**
	 * 定义赠送的道具
	 *
	 * @return List
	 */
	public static List buildGifts(int level, int gold) {
		List gifts = new ArrayList();
		// Levels below 4 get 5 parts (type 6) and all others get 2. The 500-gold entry is always
		// first in the list.
		int parts = (level < 4) ? 5 : 2;
		Gift gift_1 = new Gift();
		gift_1.setType(3);
		gift_1.setCount(500);
		Gift gift = new Gift();
		gift.setType(6);
		gift.setCount(parts);
		gifts.add(gift_1);
		if (gift.getCount() > 0) {
			gifts.add(gift);
		}
		return gifts;
	}

	public static final int stars[] = { 0, 1, 2, 3, 4 };

	/**
	 * 始终返回 1
	 *
	 * @return int
	 */
	public static int alwaysOne(int failed) {
		return 1;
	}

	/**
	 * Builds one Treasure per entry of thresholdValues, each holding a one-gift list whose type
	 * and count come from rewardTypes and rewardAmounts at the same index. Example: index 0 gives
	 * threshold 10, a type 3 gift of 3000 and the name 金币*3000. Index 13 gives threshold 600 with
	 * type 5, count 5 and a name without an amount.
	 */
	public static List buildTreasureList() {
		List treasureList = new ArrayList();
		for (int i = 0, j = thresholdValues.length; i < j; i++) {
			Treasure treasure = new Treasure();
			List gifts = new ArrayList();
			Gift gift = new Gift();
			int treasureValue = thresholdValues[i];
			int rewardType = rewardTypes[i];
			int amount = rewardAmounts[i];
			treasure.setThreshold(treasureValue);
			// Each chained if tests one type. Type 9 is always given subtype 2, the subtype
			// buildRewardMap names 冲刺. A type matching none of them would set neither the gift
			// type nor the treasure name.
			if (rewardType == 9) {//冲刺
				gift.setType(9);
				gift.setSubType(2);
				treasure.setName("冲刺*" + amount);
			}
			if (rewardType == 3) {//金币
				gift.setType(3);
				treasure.setName("金币*" + amount);
			}
			if (rewardType == 4) {//钻石
				gift.setType(4);
				treasure.setName("钻石*" + amount);
			}
			if (rewardType == 8) {//赏金令
				gift.setType(8);
				treasure.setName("赏金令*" + amount);
			}
			if (rewardType == 6) {//零件
				gift.setType(6);
				treasure.setName("零件*" + amount);
			}
			if (rewardType == 5) {//法拉利V4
				gift.setType(5);
				treasure.setName("法拉利V4");
			}
			// The count is set for every type, type 5 included.
			gift.setCount(amount);
			gifts.add(gift);
			treasure.setGifts(gifts);
			treasureList.add(treasure);
		}
		return treasureList;
	}

	/**
	 * 按编号 0-11 的奖励内容
	 *
	 * @return Map
	 */
	public static Map buildRewardMap() {
		// Twelve keys, 0 to 11, share four list objects. Keys 0, 2 and 10 map to the first list,
		// keys 1, 3 and 11 to the second, keys 4 to 6 to the diamond list, and keys 7 to 9 to the
		// fourth. Changing the list under one key therefore changes it for the others. Keys are
		// autoboxed Integers, and each call builds a new map and new lists.
		Map rewarMap = new HashMap();
		List leve1List = new ArrayList();
		Gift gift_1 = new Gift();
		Gift gift_2 = new Gift();
		Gift gift_3 = new Gift();
		gift_1.setType(3);
		gift_1.setName("金币*5000");
		gift_1.setCount(5000);
		leve1List.add(gift_1);
		// The sprint gift is added before the rocket, so the list order is gold, sprint, rocket.
		gift_3.setType(9);
		gift_3.setSubType(2);
		gift_3.setName("冲刺*1");
		gift_3.setCount(1);
		leve1List.add(gift_3);
		gift_2.setType(9);
		gift_2.setSubType(0);
		gift_2.setName("火箭弹*1");
		gift_2.setCount(1);
		leve1List.add(gift_2);
		List leve2List = new ArrayList();
		Gift gift_21 = new Gift();
		Gift gift_22 = new Gift();
		Gift gift_23 = new Gift();
		gift_21.setType(3);
		gift_21.setName("金币*5000");
		gift_21.setCount(5000);
		leve2List.add(gift_21);
		gift_23.setType(9);
		gift_23.setSubType(2);
		gift_23.setName("冲刺*1");
		gift_23.setCount(1);
		leve2List.add(gift_23);
		gift_22.setType(9);
		gift_22.setSubType(1);
		gift_22.setName("车载武装*1");
		gift_22.setCount(1);
		leve2List.add(gift_22);
		List leve3List = new ArrayList();
		Gift gift_31 = new Gift();
		gift_31.setType(4);
		gift_31.setName("钻石*100");
		gift_31.setCount(100);
		leve3List.add(gift_31);
		List leve4List = new ArrayList();
		Gift gift_41 = new Gift();
		Gift gift_42 = new Gift();
		Gift gift_43 = new Gift();
		gift_41.setType(3);
		gift_41.setName("金币*5000");
		gift_41.setCount(5000);
		leve4List.add(gift_41);
		gift_43.setType(9);
		gift_43.setSubType(2);
		gift_43.setName("冲刺*1");
		gift_43.setCount(1);
		leve4List.add(gift_43);
		gift_42.setType(6);
		gift_42.setName("零件*20");
		gift_42.setCount(20);
		leve4List.add(gift_42);
		rewarMap.put(0, leve1List);
		rewarMap.put(1, leve2List);
		rewarMap.put(2, leve1List);
		rewarMap.put(3, leve2List);
		rewarMap.put(4, leve3List);
		rewarMap.put(5, leve3List);
		rewarMap.put(6, leve3List);
		rewarMap.put(7, leve4List);
		rewarMap.put(8, leve4List);
		rewarMap.put(9, leve4List);
		rewarMap.put(10, leve1List);
		rewarMap.put(11, leve2List);
		return rewarMap;
	}

	public static final int[] expThresholds = { 0, 0, 0, 0, 1582, 1974, 2366, 2758, 3645, 4533, 4926, 5320 };

	/**
	 * This table and the rate and step tables below each hold 11 entries.
	 * expThresholds holds 12, and the two bonus tables hold 13.
	 */
	public static final int[] earthquakeSteps = { 10, 10, 10, 10, 20, 20, 20, 20, 30, 40, 40 };

	public static final double dropRates[] = { 0.05D, 0.05D, 0.06D, 0.08D, 0.1D, 0.12D, 0.14D, 0.16D, 0.18D, 0.2D, 0.22D };
	public static final double decayRates[] = { 0.00194D, 0.00206D, 0.00216D, 0.00224D, 0.00231D, 0.00238D, 0.00243D, 0.00252D, 0.00264D, 0.00275D, 0.00287D };
	public static final double growthRates[] = { 0.01614D, 0.01716D, 0.01798D, 0.01867D, 0.01927D, 0.0198D, 0.02028D, 0.02102D, 0.02199D, 0.02292D, 0.02394D };

	public static final int[] powerSteps = { 150, 150, 252, 342, 424, 502, 575, 645, 714, 779, 843 };
	public static final double[] manipulationSteps = { 0.9, 1.0, 1.0, 1.0, 1.1, 1.1, 1.1, 1.2, 1.2, 1.3, 1.3 };
	public static final double[] accelerationSteps = { 1.65D, 1.74D, 1.85D, 1.98D, 2.11D, 2.24D, 2.38D, 2.52D, 2.64D, 2.75D, 2.87D };
	public static final int[] speedSteps = { 9, 6, 6, 5, 5, 4, 6, 8, 8, 7, 9 };

	public static final int levelSteps[] = { 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5 };

	/**
	 * bonusPoints is zero through index 9, and levelMultipliers is zero through index 4.
	 */
	public static final int bonusPoints[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 10, 15 };
	public static final int levelMultipliers[] = { 0, 0, 0, 0, 0, 2, 3, 4, 5, 6, 7, 8, 9 };

}
