/*
 * Buys coins with diamonds twice on a freshly loaded profile that has 300 extra diamonds: once
 * before the VIP flag is set and once after.
 */
package com.jallatro.balance;

import static org.junit.Assert.assertEquals;

import com.core.StatsTracker;
import com.game.GameContext;
import com.game.data.store.UserData;
import com.game.data.store.UserDataTest;
import com.jallatro.prefs.GamePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coins are bought with diamonds, 20% more with the VIP bonus. */
@RunWith(RobolectricTestRunner.class)
public class CoinCostTableTest {

	@Test
	public void buysCoinsWithAndWithoutTheBonus() throws Exception {
		GamePrefs.init(RuntimeEnvironment.getApplication());
		GameContext.getInstance().setUserProfile(null);
		UserDataTest.load();
		UserData user = UserData.getInstance();
		user.addDiamonds(300);
		long gold = user.getGold();
		// Without the bonus, 100 diamonds buy 10000 gold.
		CoinCostTable.getInstance().purchaseCoins(100);
		assertEquals(200, user.getDiamonds());
		assertEquals(gold + 10000, user.getGold());
		StatsTracker.setVipBought();
		// With the flag set, the same 100 diamonds buy 12000 gold, so gold ends 10000 + 12000 =
		// 22000 above the start.
		CoinCostTable.getInstance().purchaseCoins(100);
		assertEquals(100, user.getDiamonds());
		assertEquals(gold + 22000, user.getGold());
	}
}
