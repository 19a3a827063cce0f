/*
 * Drives the app through GameRun and checks the static game state it leaves behind: the stage
 * after logo and login, the car carried into a race, the gravity setting read by a fresh
 * MainActivity, and the exit confirmation. Each test builds its own GameRun and starts from
 * MyLogo. The game's fields are static, so a value one test changes stays changed for later tests
 * unless that test puts it back.
 */
package com.jallatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.StatsTracker;
import com.jallatro.moto3d2_new.GameRun;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.tools.GameConfig;
import com.threed.jpct.FrameBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStateTest {
	final GameRun run = new GameRun();

	/** Lets the SDK logins that MainActivity started end here rather than in a later test. */
	@After
	public void settle() throws Exception {
		// GameRun splits this into five 100 ms idle steps, each sleeping in real time and then
		// running the main looper.
		run.command("wait 500");
	}

	@Test
	public void startFromLogoReachesMenuAfterLoginPollAndCheckIn() throws Exception {
		run.start();
		assertEquals(0, GameState.currentStage);
		assertTrue(GameState.loadingDialog.isShowing());
		run.command("wait 600");
		assertFalse(GameState.loadingDialog.isShowing());
		assertEquals(18, GameState.currentStage);
		assertEquals(10, GameState.pendingScene);
		assertEquals(1, StatsTracker.getCheckState());
		// The tap is a game-surface touch on the 800x480 grid and answers the check state: the
		// state goes from 1 to 0 and the count becomes 1.
		run.command("tap 400 330");
		assertEquals(6, GameState.currentStage);
		assertEquals(0, StatsTracker.getCheckState());
		assertEquals(1, StatsTracker.getCheckCount());
		// One drawn frame is enough for FrameBuffer to record the expected label among the names
		// it drew.
		run.command("frames 1");
		assertTrue(FrameBuffer.drawnNames().toString().contains("开始比赛"));
	}

	@Test
	public void startEntersRaceAndBackReturnsToMenu() throws Exception {
		run.menu();
		run.command("tap 220 230");
		assertEquals(GameState.CAR_COUNT - 1, GameState.selectedCar);
		// The start tap carries the car chosen at 220,230, the last index, into GameClock.raceCar.
		run.command("tap 400 360");
		assertEquals(1, GameSurfaceView.mode);
		assertEquals(GameState.CAR_COUNT - 1, GameClock.raceCar);
		// With MainActivity in front and no dialog, back is sent as a key press and release.
		run.command("back");
		assertEquals(0, GameSurfaceView.mode);
		assertEquals(6, GameState.currentStage);
	}

	@Test
	public void gravitySettingIsReadByTheNextMainActivity() throws Exception {
		run.menu();
		boolean before = GameState.zhongliPre;
		run.command("tap 700 245");
		// Restoring the static value means the asserts below pass only if the new MainActivity
		// reads the toggled setting back, e.g. before true gives zhongliPre false and gravityMode
		// 0.
		GameState.zhongliPre = before;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(!before, GameState.zhongliPre);
		assertEquals(before ? 0 : 1, GameConfig.gravityMode);
	}

	@Test
	public void backOnMenuReachesExitAll() throws Exception {
		run.menu();
		run.command("back");
		// button1 is the framework's id for an alert's positive button, which find looks up in the
		// showing dialog first.
		run.command("click button1");
		assertTrue(MainActivity.exitHandler.hasCallbacks(MainActivity.exitRunnable));
		// The exit is only posted, so it is removed here before it can run.
		MainActivity.exitHandler.removeCallbacks(MainActivity.exitRunnable);
	}
}
