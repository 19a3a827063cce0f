/*
 * Tests UserData, the singleton store behind the player's profile in GamePrefs. Each test
 * initialises GamePrefs and clears GameContext's profile, so loadUserProfile starts over. The
 * static load helper is shared with other tests so that they start from a saved first profile.
 * Daily effects such as the monthly pack payout are applied on reload, so several tests reload in
 * order to observe them.
 */
package com.game.data.store;

import static org.junit.Assert.*;

import com.core.data.ItemStore;
import com.game.GameContext;
import com.game.model.LotteryReward;
import com.game.model.UserProfile;
import com.game.util.DateUtils;
import com.jallatro.prefs.GamePrefs;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile store: first load and reload, exchange, lottery, monthly pack, treasure claims. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

	/**
	 * The same singleton that the static helpers use.
	 */
	private final UserData user = UserData.getInstance();

	@Before
	public void setUp() {
		GamePrefs.init(RuntimeEnvironment.getApplication());
		GameContext.getInstance().setUserProfile(null);
	}

	/** Loads the profile; on a first launch waits for ProfileSaver to store it. */
	public static UserProfile load() throws InterruptedException {
		// On a first launch the profile is stored in the background. The loop polls isFirstLaunch
		// every 10 ms for up to about five seconds.
		UserProfile profile = UserData.getInstance().loadUserProfile();
		for (int i = 0; i < 500 && UserData.getInstance().isFirstLaunch(); i++) {
			Thread.sleep(10);
		}
		assertFalse(UserData.getInstance().isFirstLaunch());
		return profile;
	}

	@Test
	public void profileIsCreatedOnFirstLoadAndReadBack() throws Exception {
		assertTrue(user.isFirstLaunch());
		UserProfile first = load();
		assertSame(first, GameContext.getInstance().getUserProfile());
		assertEquals(1000L, first.getGold());
		// A new profile starts with 1000 gold and peck status 4.
		assertEquals(4, first.getPeckStatus());
		// A second load reads the stored profile back with the same nickname, the same gold and
		// level 1.
		UserProfile again = user.loadUserProfile();
		assertEquals(first.getNickname(), again.getNickname());
		assertEquals(1000L, again.getGold());
		assertEquals(1, again.getLevel());
	}

	@Test
	public void diamondsExchangeForGoldWithinBalance() throws Exception {
		UserProfile profile = load();
		user.addDiamonds(10);
		// 5 diamonds bring 500 gold, taking gold from 1000 to 1500, and the profile passed in is
		// updated too.
		user.exchangeDiamondsForGold(5, profile);
		assertEquals(5, user.getDiamonds());
		assertEquals(1500L, user.getGold());
		assertEquals(1500L, profile.getGold());
		// Asking to exchange 6 with only 5 diamonds left changes nothing.
		user.exchangeDiamondsForGold(6, profile);
		assertEquals(5, user.getDiamonds());
		assertEquals(1500L, user.getGold());
	}

	@Test
	public void lotteryDrawGrantsItsRewards() throws Exception {
		load();
		long gold = user.getGold();
		int diamonds = user.getDiamonds();
		ItemStore items = ItemStore.getInstance();
		int itemCount = items.getCount(0) + items.getCount(1) + items.getCount(2);
		// drawLottery(5) returns five rewards that are already granted. Gift type 3 counts as
		// gold, type 4 as diamonds and any other type as items spread over the three ItemStore
		// slots.
		List rewards = UserData.drawLottery(5);
		assertEquals(5, rewards.size());
		int goldWon = 0, diamondsWon = 0, itemsWon = 0;
		for (Object r : rewards) {
			com.c.i.gift.Gift gift = ((LotteryReward) r).getGift();
			assertTrue(gift.getCount() > 0);
			if (gift.getType() == 3) goldWon += gift.getCount();
			else if (gift.getType() == 4) diamondsWon += gift.getCount();
			else itemsWon += gift.getCount();
		}
		assertEquals(gold + goldWon, user.getGold());
		assertEquals(diamonds + diamondsWon, user.getDiamonds());
		assertEquals(itemCount + itemsWon, items.getCount(0) + items.getCount(1) + items.getCount(2));
	}

	@Test
	public void monthlyPackPaysOncePerDayUntilItEnds() throws Exception {
		load();
		// Starting the pack grants 2200 diamonds at once and leaves 29 days of payouts.
		user.startPeckPeriod();
		assertEquals(2200, user.getDiamonds());
		assertEquals(29, user.getPeckDays());
		// Moving the start date back one day makes the next load pay 200 diamonds for the day and
		// report status 1.
		user.putString("peckStartDate", DateUtils.formatDate(DateUtils.addDays(new Date(), -1)));
		UserProfile today = user.loadUserProfile();
		assertEquals(2400, today.getDiamond());
		assertEquals(1, today.getPeckStatus());
		// A second load on the same day reports status 3 and pays nothing more.
		assertEquals(3, user.loadUserProfile().getPeckStatus());
		assertEquals(2400, user.getDiamonds());
		// With start and end dates long past, the pack has ended: status is 2 and nothing is paid.
		user.putString("peckStartDate", "2000-01-01");
		user.putString("peckEndDate", "2000-01-30");
		assertEquals(2, user.loadUserProfile().getPeckStatus());
		assertEquals(2400, user.getDiamonds());
	}

	@Test
	public void changingTheBoxTypeResetsClaimedBoxes() throws Exception {
		// Claims are tracked per box type, and switching to a different type clears them; no
		// profile load is needed for this.
		user.setMotoUpBhType("a");
		user.setMotoBhReward(10, true);
		user.setMotoBhReward(20, true);
		user.setMotoUpBhType("b");
		assertFalse(user.isMotoBhRewardClaimed(10));
		assertFalse(user.isMotoBhRewardClaimed(20));
	}
}
