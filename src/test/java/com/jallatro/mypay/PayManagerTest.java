/*
 * Buys from the menu as a player would and checks what reached UserData, Garage, GameState and the
 * toasts. Each tap on a shop item is followed by confirm, and the outcome is fixed beforehand
 * through GameInterface.setBillingResult. The billing result and payQueued are static, so settle
 * sets the result back to failed and clears the queue after every test.
 */
package com.jallatro.mypay;

import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.core.data.Garage;
import com.game.data.store.UserData;
import com.jallatro.game.GameState;
import com.jallatro.moto3d2_new.GameRun;
import com.jallatro.moto3d2_new.UiMessageIds;
import com.jallatro.pay.BillingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.GameServer;

/** Purchases from the menu through the billing stand-in to the grants. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PayManagerTest {
	final GameRun run = new GameRun();

	@After
	public void settle() throws Exception {
		GameInterface.setBillingResult(GameInterface.BILLING_RESULT_FAILED);
		// payQueued is cleared both here and before menu, so a purchase left queued by one test is
		// never handed to billing in the next.
		GameState.payQueued = false;
		run.command("wait 500");
	}

	private void menu() throws Exception {
		GameState.payQueued = false;
		run.menu();
	}

	/** Confirms the confirmation that is up; the next frame hands the queued purchase to billing. */
	private void confirm() throws Exception {
		run.command("click dialog_ok");
		run.command("frames 1");
		// The wait lets the billing result, its grant and its toast arrive before the caller
		// checks.
		run.command("wait 100");
	}

	/** The menu's first shop item, 2元钻石 (200 diamonds), past the 400 ms debounce. */
	private void buyFromMenu() throws Exception {
		// The first wait lets the debounce from earlier taps run out.
		run.command("wait 500");
		run.command("tap 100 435");
		confirm();
	}

	private static int diamonds() {
		return UserData.getInstance().getDiamonds();
	}

	@Test
	public void notPaidShowsFailureAndGrantsNothing() throws Exception {
		menu();
		int before = diamonds();
		buyFromMenu();
		assertFalse(GameState.payQueued);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, diamonds());
	}

	@Test
	public void paidGrantsDiamondsDoubledOnTheFirstRechargeOnly() throws Exception {
		menu();
		GameInterface.setBillingResult(GameInterface.BILLING_RESULT_SUCCESS);
		int before = diamonds();
		buyFromMenu();
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// The 200-diamond item gives 400 on a first recharge.
		assertEquals(before + 400, diamonds());
		assertTrue(GameState.status.startsWith("钻石 " + diamonds()));
		// a later top-up by amount (300 diamonds: the 29元 tier, 3900) is not doubled
		ReflectionHelpers.setField(BillingManager.instance, "lastPayTime", 0L);
		run.command("wait 500");
		PayManager.payByAmount(300);
		// payByAmount sets the queued index to 5; the diamonds come only after the next frame and
		// a wait.
		assertEquals(5, GameState.queuedIndex);
		run.command("frames 1");
		run.command("wait 100");
		assertEquals(before + 400 + 3900, diamonds());
		// the purchase reaches the stats server
		await(() -> GameServer.events().stream().anyMatch(event -> UiMessageIds.lsShopD2.equals(event.get("name")) && "200".equals(event.get("value"))));
	}

	@Test
	public void carBoughtByRequestCodeIsInTheGarage() throws Exception {
		menu();
		assertNull(Garage.getInstance().getCar(7));
		GameInterface.setBillingResult(GameInterface.BILLING_RESULT_SUCCESS);
		run.command("wait 500");
		// The second shop item, at 280,435, is the car with request code 7.
		run.command("tap 280 435");
		confirm();
		assertNotNull(Garage.getInstance().getCar(7));
		assertEquals(7, GameState.selectedCar);
		assertEquals(18, GameState.currentStage);
		assertEquals(25, GameState.popupType);
		assertEquals(7, GameState.rewardCar);
	}

	@Test
	public void secondPurchaseWithinThreeSecondsIsRefused() throws Exception {
		menu();
		// This first purchase fails under the default result yet still starts the three-second
		// window, so the second, though billing now succeeds, is refused and grants nothing.
		buyFromMenu();
		GameInterface.setBillingResult(GameInterface.BILLING_RESULT_SUCCESS);
		int before = diamonds();
		buyFromMenu();
		assertTrue(ShadowToast.showedToast("亲~您的操作太频繁，请稍候再试."));
		assertEquals(before, diamonds());
	}
}
