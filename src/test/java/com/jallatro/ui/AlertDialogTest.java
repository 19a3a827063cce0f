/*
 * Starts the game through GameRun and opens the purchase pop-up for item 1. It presses each button
 * with a run command and checks the dialog and the static purchase state in GameState after each.
 */
package com.jallatro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallatro.game.GameState;
import com.jallatro.moto3d2_new.GameRun;
import com.jallatro.moto3d2_new.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The purchase confirmation: pay_pop shows the price, the item and the question; 取消 closes it, 确定 starts the purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AlertDialogTest {
	final GameRun run = new GameRun();

	/**
	 * Clears the static payQueued flag so that a purchase queued here is not seen by later tests.
	 */
	@After
	public void settle() throws Exception {
		GameState.payQueued = false;
		run.command("wait 500");
	}

	@Test
	public void payPopShowsItsLinesAndCallsBothListeners() throws Exception {
		run.start();
		// Reset after start, so the checks below reflect only what the dialog's buttons do.
		GameState.payQueued = false;
		MainActivity.pay_pop("", 1, "");
		assertEquals("使用 6元 购买\n6元钻石\n确定购买吗?", MainActivity.dialog.messageView.getText().toString());
		run.command("click dialog_cancel");
		assertFalse(MainActivity.dialog.isShowing());
		assertFalse(GameState.payQueued);
		run.command("wait 500");
		MainActivity.pay_pop("", 1, "");
		run.command("click dialog_ok");
		assertFalse(MainActivity.dialog.isShowing());
		assertTrue(GameState.payQueued);
		assertEquals(1, GameState.queuedIndex);
		assertEquals("diamond", GameState.queuedType);
	}
}
