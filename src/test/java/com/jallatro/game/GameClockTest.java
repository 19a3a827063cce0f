/*
 * Plays the racing game through GameRun text commands, which drive the game with taps, waits,
 * single frames and tilts. GameClock's static fields are read back to check the countdown,
 * steering, pausing, items and the finish. As the assertions show, GameClock state 0 is the
 * countdown, 1 is running and 5 is paused. After each test, half a second is left to pass and
 * GameClock.leave resets the scene statics. The qualifiers fix an 800 by 480 landscape screen,
 * which all the tap coordinates assume.
 */
package com.jallatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.core.data.ItemStore;
import com.game.data.store.UserData;
import com.jallatro.moto3d2_new.GameRun;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.tools.GameConfig;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameClockTest {
	/**
	 * Takes the text commands used throughout; JUnit creates a new instance, and so a new GameRun,
	 * for each test.
	 */
	final GameRun run = new GameRun();

	@After
	public void settle() throws Exception {
		// Lets pending work finish before the statics are reset.
		run.command("wait 500");
		// the scenes' statics outlive the test's app, as they would a process
		GameClock.leave();
	}

	/** From the menu into the race; a player with a sprint goes straight from the countdown to running. */
	private void race(int sprints) throws Exception {
		run.menu();
		ItemStore.getInstance().add(ItemStore.SPRINT, sprints);
		// Tapping 400,360 on the menu starts a race, and the 3100 ms wait covers the countdown.
		run.command("tap 400 360");
		run.command("frames 1");
		assertEquals(0, GameClock.getState());
		run.command("wait 3100");
		run.command("frames 1");
	}

	private static String drawn() {
		// Joins the names of everything drawn into one string so that contains can look for
		// textures and labels.
		return FrameBuffer.drawnNames().toString();
	}

	private static float distance(SimpleVector a, SimpleVector b) {
		// Straight-line distance between two points in 3D.
		return (float) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y) + (a.z - b.z) * (a.z - b.z));
	}

	@Test
	public void raceCountsDownRunsAndTheCameraFollowsTheCar() throws Exception {
		run.menu();
		run.command("tap 400 360");
		run.command("frames 1");
		// Entering a race loads its item textures and race sounds.
		assertTrue(TextureManager.getInstance().containsTexture("it_jiasu"));
		assertTrue(GameClock.raceSoundsLoaded);
		// A drawn name containing "306" gives way to one containing "206" a second later, while
		// the state stays 0.
		assertTrue(drawn(), drawn().contains("start_line") && drawn().contains("306"));
		run.command("wait 1000");
		run.command("frames 1");
		assertTrue(drawn(), drawn().contains("206"));
		assertEquals(0, GameClock.getState());
		run.command("wait 2100");
		run.command("frames 1");
		// a player without items is offered the start package first, the race paused
		assertEquals(5, GameClock.getState());
		assertTrue(GameClock.newbieOfferActive);
		assertTrue(drawn(), drawn().contains("29元礼包"));
		// Tapping 400,160 dismisses the offer and the race runs in state 1; the pause test uses
		// the same tap to resume.
		run.command("tap 400 160");
		assertEquals(1, GameClock.getState());
		// Positions are taken just before half a second of running.
		SimpleVector car = GameClock.car.getTransformedCenter(), camera = GameClock.camera.getPosition();
		run.command("wait 500");
		run.command("frames 1");
		assertTrue(GameClock.trackTime > 0.4f && GameClock.elapsedTime >= 400);
		SimpleVector moved = GameClock.car.getTransformedCenter(), followed = GameClock.camera.getPosition();
		// The car moves more than 15 units, while the camera keeps the same distance from it and
		// travels the same distance within 1, so it follows rigidly.
		assertTrue(distance(car, moved) > 15);
		assertEquals(distance(car, camera), distance(moved, followed), 0.01f);
		assertEquals(distance(car, moved), distance(camera, followed), 1f);
	}

	@Test
	public void tiltTouchAndKeysSteerToEitherSide() throws Exception {
		race(1);
		assertEquals(1, GameClock.getState());
		// With gravityMode set to 1, a tilt of 5 steers to 1 and a tilt of 0 returns steering to
		// 0. Half a second of steering leaves lane above 0.
		GameConfig.gravityMode = 1;
		run.command("tilt 5");
		assertEquals(1, GameClock.steering());
		run.command("wait 500");
		run.command("frames 1");
		run.command("tilt 0");
		assertEquals(0, GameClock.steering());
		assertTrue(GameClock.lane > 0);
		// Key events go straight to GameRenderer.host, and holding left for 1.5 s carries lane
		// below 0.
		GameRenderer.host.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		run.command("wait 1500");
		run.command("frames 1");
		GameRenderer.host.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(0, GameClock.steering());
		assertTrue(GameClock.lane < 0);
		// Touch steers by screen position: pressing at x 100 gives -1, moving to x 700 gives 1 and
		// lifting gives 0.
		run.command("down 100 240");
		assertEquals(-1, GameClock.steering());
		run.command("move 700 240");
		assertEquals(1, GameClock.steering());
		run.command("up 700 240");
		assertEquals(0, GameClock.steering());
	}

	@Test
	public void pauseFreezesTheTimeAndResumeContinuesIt() throws Exception {
		race(1);
		// The pause button, back and an activity pause followed by a resume are each tried in turn
		// within the same race.
		for (String pause : new String[] { "tap 720 30", "back", "onPause" }) {
			run.command("wait 300");
			run.command("frames 1");
			long before = GameClock.elapsedTime;
			if (pause.equals("onPause")) {
				// After the activity is paused and resumed, the game stays paused instead of
				// running.
				InstrumentationRegistry.getInstrumentation().callActivityOnPause(MainActivity.instance);
				InstrumentationRegistry.getInstrumentation().callActivityOnResume(MainActivity.instance);
			} else {
				run.command(pause);
			}
			assertEquals(pause, 5, GameClock.getState());
			run.command("wait 1000");
			run.command("frames 1");
			// A full second of waiting while paused leaves elapsedTime unchanged.
			assertEquals(pause, before, GameClock.elapsedTime);
			run.command("tap 400 160");
			assertEquals(1, GameClock.getState());
			run.command("wait 300");
			run.command("frames 1");
			// After resuming, 300 ms of play adds at least 300 but less than 1000, so the paused
			// second was not counted.
			assertTrue(pause, GameClock.elapsedTime - before >= 300 && GameClock.elapsedTime - before < 1000);
		}
	}

	@Test
	public void itemsAreUsedFromTheirCountAndOfferedWhenNoneAreLeft() throws Exception {
		race(1);
		// The one sprint in ItemStore becomes GameClock's count for this race.
		assertEquals(1, GameClock.sprintCount);
		// Tapping the item button at 720,420 uses a sprint from both GameClock and ItemStore.
		run.command("tap 720 420");
		assertEquals(0, GameClock.sprintCount);
		assertEquals(0, ItemStore.getInstance().getCount(ItemStore.SPRINT));
		float before = GameClock.trackTime;
		run.command("wait 1000");
		run.command("frames 1");
		// While a sprint is active, one second advances trackTime by about 1.5.
		assertEquals(1.5f, GameClock.trackTime - before, 0.2f);
		// With no sprints left, the same tap pauses the race and shows the item pack offer, and
		// tapping 100,320 then opens a dialog.
		run.command("tap 720 420");
		assertTrue(GameClock.showItemOffer);
		assertEquals(5, GameClock.getState());
		run.command("frames 1");
		assertTrue(drawn(), drawn().contains("道具礼包"));
		run.command("tap 100 320");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void finishedRaceGrantsItsRewardShowsItsResultAndReturnsToTheMenu() throws Exception {
		race(1);
		long gold = UserData.getInstance().getGold();
		// the last tenth of a second of the last lap
		GameClock.trackTime = GameClock.track.totalDuration * GameClock.laps - 0.1f;
		run.command("wait 200");
		run.command("frames 1");
		assertEquals(GameConfig.stateFinish, GameClock.getState());
		// Finishing pays 500 gold and opens the game over offer together with the gift dialog.
		assertEquals(gold + 500, UserData.getInstance().getGold());
		assertTrue(GameClock.gameOverOfferActive && GameClock.giftDialogVisible);
		assertTrue(drawn(), drawn().contains("完成 金币+500") && drawn().contains(GameClock.time(true)));
		run.command("wait 100");
		// After 100 ms the latest dialog is GameState's purchase dialog, and confirming it shows a
		// screen with the price "0.1元".
		assertSame(GameState.purchaseDialog, ShadowDialog.getLatestDialog());
		run.command("click dialog_ok");
		assertTrue(run.command("screen"), run.command("screen").contains("0.1元"));
		run.command("click dialog_cancel");
		// Cancelling and then tapping 400,420 leaves the race: surface mode is 0, the stage is 6
		// and the game over offer is cleared.
		run.command("tap 400 420");
		assertEquals(0, GameSurfaceView.mode);
		assertEquals(6, GameState.currentStage);
		assertFalse(GameClock.gameOverOfferActive);
	}
}
