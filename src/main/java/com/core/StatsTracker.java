/*
 * A static facade over the player account: currency, parts, items, cars, purchase flags and
 * sign-in state. Each change is written to UserData, ItemStore, Garage or StatisticsData first.
 * When GameContext holds a loaded UserProfile, the stored total is then copied into it. init and
 * ensureReady load the profile through ProfileStore, and release clears it so later changes reach
 * storage only.
 */
package com.core;

import com.core.data.Garage;
import com.core.data.ItemStore;
import com.c.i.car.UserCar;
import com.game.GameContext;
import com.game.data.store.StatisticsData;
import com.game.data.store.UserData;
import com.game.model.UserProfile;
import com.game.util.DateUtils;
import com.jallatro.prefs.GamePrefs;
import com.jallatro.profile.ProfileStore;

import java.util.Date;
import java.util.Random;

/**
 * 玩家账号：钻石、金币、零件、道具、车、VIP、充值、首充、付费档位、签到和登录。
 * 数值记在 UserData（"moto2_user"）里，改动后同步到当前载入的玩家资料。
 */
public final class StatsTracker {

	private static final StatsTracker instance = new StatsTracker();
	/**
	 * Written by setChannel; no other shown method reads it.
	 */
	private static int channel;
	/**
	 * Cached by getDeviceId for the rest of the process.
	 */
	private static String deviceId;

	public static StatsTracker getInstance() {
		return instance;
	}

	private static UserData data() {
		return UserData.getInstance();
	}

	/** 载入玩家资料（设置尚未初始化时先不载入） */
	public static void init() {
		if (GamePrefs.getContext() != null) {
			// Store access needs the GamePrefs context, so loading is postponed until it exists.
			ensureReady();
		}
	}

	public static void release() {
		GameContext.getInstance().setUserProfile(null);
	}

	/** 当前没有载入的玩家资料时从存档载入 */
	public static void ensureReady() {
		// The sync is skipped when the profile is already synced, so repeated calls do not reload
		// it.
		if (!ProfileStore.get().isSynced()) {
			ProfileStore.get().sync();
		}
	}

	public static void setChannel(int type) {
		channel = type;
	}

	/** 本机没有 IMEI 时写入 moto3d.txt 的设备标识，每次启动生成一次 */
	public static String getDeviceId() {
		if (deviceId == null) {
			// The format is "moto", then the current time in milliseconds, then a random number
			// from 1000 to 9999.
			deviceId = "moto" + System.currentTimeMillis() + (1000 + new Random().nextInt(9000));
		}
		return deviceId;
	}

	/** 限时充值活动的结束时间（毫秒） */
	public static long getExpireTime() {
		return data().getChargeActivity();
	}

	public static int getMinPayLevel() {
		return data().getInt("minPayLevel", 0);
	}

	public static int getMaxPayLevel() {
		return data().getInt("maxPayLevel", 0);
	}

	/** VIP 充值多送 20% */
	public static boolean isBonusActive() {
		return data().isUserVip();
	}

	/** 首充的双倍钻石是否已用过 */
	public static boolean hasPendingPayment() {
		return data().isFirstPunch();
	}

	/** 首充双倍已用（打折购买也用掉首充） */
	public static void clearPending() {
		data().setFirstPunch();
	}

	/** 首充双倍发放后记下首充已用 */
	public static void save() {
		// This does the same as clearPending; both mark the first-charge flag.
		data().setFirstPunch();
	}

	public static void addRecharge(int amount) {
		// The total always grows; markCharged runs only while a profile is loaded.
		data().addTotalRecharge(amount);
		if (GameContext.getInstance().getUserProfile() != null) {
			data().markCharged();
		}
	}

	public static void setVipBought() {
		data().setUserVip();
	}

	public static void setHairUnlocked() {
		data().putBoolean("hairUnlocked", true);
	}

	public static void setLastBuy(int type) {
		data().putInt("lastBuy", type);
	}

	/** 1 表示今天还没签到 */
	public static int getCheckState() {
		// A missing "checkDate" gives "", which never equals a formatted date, so a player who has
		// never signed in gets 1.
		return DateUtils.formatDate(new Date()).equals(data().getString("checkDate", "")) ? 0 : 1;
	}

	/** 已签到的天数 */
	public static int getCheckCount() {
		return data().getInt("checkCount", 0);
	}

	/** 本机玩家登录：以 IMEI 定下玩家编号 */
	public void login(String imei, String model) {
		// The id is derived only while the stored userId is 0. imei must be non-null at that point
		// or hashCode throws.
		if (data().getInt("userId") == 0) {
			// Masking with 0x7fffffff clears the sign bit so the id is never negative. For
			// example, a hash of -5 becomes 2147483643.
			data().setUserId(imei.hashCode() & 0x7fffffff);
		}
		data().putString("model", model);
		UserProfile profile = GameContext.getInstance().getUserProfile();
		if (profile != null) {
			// The profile is given the stored id, so an earlier id wins over a new imei.
			profile.setUserId(data().getInt("userId"));
		}
	}

	/** 还没有存档时建立并载入玩家资料 */
	public void loadInfo() {
		ProfileStore.get().sync();
	}

	public static void addDiamond(int amount) {
		addDiamonds(amount);
	}

	/** 负数为花费，余额不足时不扣 */
	public static void addDiamonds(int amount) {
		// The profile gets the stored balance read back, not the amount added, so it always
		// mirrors UserData.
		data().addDiamonds(amount);
		UserProfile profile = GameContext.getInstance().getUserProfile();
		if (profile != null) {
			profile.setDiamond(data().getDiamonds());
		}
	}

	public static void addGold(int amount) {
		data().addGold(amount);
		UserProfile profile = GameContext.getInstance().getUserProfile();
		if (profile != null) {
			profile.setGold(data().getGold());
		}
	}

	public static void addParts(int amount) {
		data().addComponent(amount);
		UserProfile profile = GameContext.getInstance().getUserProfile();
		if (profile != null) {
			profile.setComponent(data().getComponent());
		}
	}

	public static void addRockets(int amount) {
		// Item counts live only in ItemStore; the profile is not touched.
		ItemStore.getInstance().add(ItemStore.ROCKET, amount);
	}

	public static void addAttackItems(int amount) {
		ItemStore.getInstance().add(ItemStore.ATTACK, amount);
	}

	public static void addSprints(int amount) {
		ItemStore.getInstance().add(ItemStore.SPRINT, amount);
	}

	public static void addBonusItems(int amount) {
		ItemStore.getInstance().add(ItemStore.BONUS, amount);
	}

	public static void grantRevive() {
		ItemStore.getInstance().add(ItemStore.REVIVE, 1);
	}

	public static void enableUnlimitedGold() {
		data().putBoolean("unlimitedGold", true);
	}

	/** 1 表示新得到这辆车，0 表示已经有了 */
	public static int addCar(int carId) {
		// An existing car, together with its status and levels, is left unchanged.
		if (Garage.getInstance().getCar(carId) != null) {
			return 0;
		}
		Garage.getInstance().add(carId, Garage.OWNED);
		return 1;
	}

	/** 试用车转为永久拥有 */
	public static void makeCarPermanent(int carId) {
		UserCar car = Garage.getInstance().getCar(carId);
		if (car == null) {
			// A missing car is created with the owned status and fresh levels; an existing car
			// keeps its levels and changes only its status.
			Garage.getInstance().add(carId, Garage.OWNED);
		} else {
			car.setCarStatus(Garage.OWNED);
		}
	}

	/** 记一次购买的升级 */
	public static void upgradeCar() {
		// This only adds 1 to the "upgrade" statistic; the car levels are changed by
		// UpgradeManager.
		StatisticsData.getInstance().record("upgrade", 1);
	}
}
