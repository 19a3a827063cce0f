/*
 * Checks that StatsTracker's static grant methods write through to UserData, the current
 * UserProfile, ItemStore and the Garage save. setUp initialises GamePrefs, clears the profile and
 * loads a new one through UserDataTest.load. The grants depend on that loaded profile.
 */
package com.core;

import static org.junit.Assert.*;

import com.core.data.Garage;
import com.core.data.ItemStore;
import com.core.data.UpgradeManager;
import com.game.GameContext;
import com.game.data.store.UserData;
import com.game.data.store.UserDataTest;
import com.jallatro.prefs.GamePrefs;
import com.jallatro.storage.SaveManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account facade's grants land in UserData, ItemStore and the Garage save. */
@RunWith(RobolectricTestRunner.class)
public class StatsTrackerTest {

	@Before
	public void setUp() throws Exception {
		GamePrefs.init(RuntimeEnvironment.getApplication());
		GameContext.getInstance().setUserProfile(null);
		UserDataTest.load();
	}

	@Test
	public void grantsAreSeenThroughUserDataItemStoreAndGarage() {
		StatsTracker.addDiamonds(500);
		StatsTracker.addDiamonds(-200);
		// A spend larger than the 300 left is ignored, so the balance stays at 500 - 200 = 300.
		StatsTracker.addDiamonds(-1000);
		StatsTracker.addGold(50000);
		StatsTracker.addParts(150);
		assertEquals(300, UserData.getInstance().getDiamonds());
		assertEquals(300, GameContext.getInstance().getUserProfile().getDiamond());
		// A new profile starts with 1000 gold, so adding 50000 gives 51000.
		assertEquals(51000L, UserData.getInstance().getGold());
		assertEquals(150, UserData.getInstance().getComponent());

		StatsTracker.addRockets(10);
		StatsTracker.addAttackItems(15);
		StatsTracker.addSprints(5);
		// Rockets, attack items and sprints land in ItemStore slots 0, 1 and 2.
		assertEquals(10, ItemStore.getInstance().getCount(0));
		assertEquals(15, ItemStore.getInstance().getCount(1));
		assertEquals(5, ItemStore.getInstance().getCount(2));

		// addCar returns 1 for a newly added car and 0 when that car is already owned.
		assertEquals(1, StatsTracker.addCar(3));
		assertEquals(0, StatsTracker.addCar(3));
		UpgradeManager.upgrade(3);
		// Saving and reloading the Garage shows that both the ownership and the upgrade level
		// survive a round trip through SaveManager.
		SaveManager.getInstance().save(Garage.getInstance().getSaveData());
		Garage.getInstance().load();
		assertNotNull(Garage.getInstance().getCar(3));
		assertEquals(1, Garage.getInstance().getCar(3).getSpeedLevel());
		assertNull(Garage.getInstance().getCar(4));
	}
}
