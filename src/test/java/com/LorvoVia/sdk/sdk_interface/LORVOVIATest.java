/*
 * Drives the SDK's public LORVOVIA entry points against a local StubServer: login, user info
 * updates and opening the home screen. setUp points Auto_UrlHelper at that server and empties the
 * private callback list held by the LORVOVIA_INTERFACE singleton. As a result, each test sees only
 * the callbacks it adds itself. Replies arrive through AsyncTask, so every test calls await to
 * pump the main looper until a counter moves. The user and login state kept by Auto_UserHelper are
 * then read back to check what each call stored.
 */
package com.LorvoVia.sdk.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.service.Auto_DiscussionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The SDK's public entry: login against the stand-in community server, and opening the SDK. */
@RunWith(RobolectricTestRunner.class)
public class LORVOVIATest {
	private Application app;
	/** onLoginSucceed and onLoginFailed calls */
	private final int[] logins = new int[2];
	/**
	 * Only increments counters, so a test can wait for either outcome by waiting on their sum.
	 */
	private final AUTOTHINKLOGIN_CB loginCallback = new AUTOTHINKLOGIN_CB() {
		public void onLoginSucceed() {
			logins[0]++;
		}

		public void onLoginFailed() {
			logins[1]++;
		}
	};

	@Before
	public void setUp() throws Exception {
		// start returns the base URL, and both the community and upload endpoints are built from
		// it, so every SDK request reaches the local server.
		String base = StubServer.start();
		Auto_UrlHelper.serverUrl = base + "/community";
		Auto_UrlHelper.uploadUrl = base + "/upload";
		app = RuntimeEnvironment.getApplication();
		// the game's callback that an earlier MainActivity registered would log in on onOpenLORVOVIAWithNoLogin
		Field listeners = LORVOVIA_INTERFACE.class.getDeclaredField("listeners");
		// listeners is private, so access has to be forced before the list can be read and
		// cleared.
		listeners.setAccessible(true);
		((List<?>) listeners.get(LORVOVIA_INTERFACE.getInstance())).clear();
	}

	/** Runs the main looper until done holds (the SDK's requests answer through AsyncTask). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Polls at most 1000 times with a 10 ms sleep, roughly ten seconds. Each pass idles the
		// main looper so that posted AsyncTask results get delivered.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so a timeout fails with "timed out"
		// instead of letting the test run on.
		assertTrue("timed out", done.getAsBoolean());
	}

	@Test
	public void loginStoresTheUserStartsTheServiceAndCallsOnLoginSucceed() throws Exception {
		LORVOVIA_LOGINBEAN bean = new LORVOVIA_LOGINBEAN();
		bean.nickName = "车神";
		// The game id "1033" is stored and read back below through getGameId.
		LORVOVIA.loginLORVOVIA(app, "1033", bean, loginCallback);
		await(() -> logins[0] + logins[1] > 0);

		assertEquals(1, logins[0]);
		assertTrue(Auto_UserHelper.isLogin(app));
		assertEquals("车神", Auto_UserHelper.getUser(app).getNickname());
		assertEquals("1033", Auto_UserHelper.getGameId(app));
		// A successful login starts Auto_DiscussionService, which shows up as the next started
		// service.
		assertEquals(Auto_DiscussionService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void refusedLoginCallsOnLoginFailed() throws Exception {
		// With an empty game id and no bean, onLoginFailed fires once, no user is marked logged in
		// and no service is started.
		LORVOVIA.loginLORVOVIA(app, "", loginCallback);
		await(() -> logins[0] + logins[1] > 0);

		assertEquals(1, logins[1]);
		assertFalse(Auto_UserHelper.isLogin(app));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void updateUserInfoBroadcastsOnSuccessAndReportsAFailure() throws Exception {
		LORVOVIA.loginLORVOVIA(app, "1033", new LORVOVIA_LOGINBEAN(), loginCallback);
		// The update below only runs after this login has finished.
		await(() -> logins[0] > 0);
		final int[] updated = new int[1];
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				updated[0]++;
			}
		}, new IntentFilter("WEME_UPDATE_USER_INFO"));
		LORVOVIA_LOGINBEAN bean = new LORVOVIA_LOGINBEAN();
		bean.nickName = "新名字";
		// Once the update succeeds, the new nickname is stored locally, as the read-back shows.
		LORVOVIA.updateUserInfo(app, "", bean, "心情");
		await(() -> updated[0] > 0);
		assertEquals("新名字", Auto_UserHelper.getUser(app).getNickname());

		final int[] failed = new int[1];
		LORVOVIA.addCallback(app, new LORVOVIA_CALLBACK() {
			public void onOpenLORVOVIAWithNoLogin() {
			}

			public void onUpdateLORVOVIAUserInfo(String exparam) {
			}

			public void onUpdateLORVOVIAUserInfoFail() {
				failed[0]++;
			}

			public void onRedBGReceive(String value) {
			}
		});
		// The thread is named "main", as a device's UI thread is, for the failing update, and the
		// original name is restored in finally.
		String name = Thread.currentThread().getName();
		Thread.currentThread().setName("main");
		try {
			// Replaces the stored user with id "nobody" so that the next update fails and
			// onUpdateLORVOVIAUserInfoFail is called.
			Auto_UserHelper.saveLoginSuccess(app, new Auto_BeanSimpleUser("{\"userid\":\"nobody\"}"));
			LORVOVIA.updateUserInfo(app, "", bean, "");
			await(() -> failed[0] > 0);
		} finally {
			Thread.currentThread().setName(name);
		}
		// The failed update sent no second broadcast.
		assertEquals(1, updated[0]);
	}

	@Test
	public void openShowsTheHomeScreenWhenLoggedInAndReportsNoLoginOtherwise() {
		// A bare Activity lets the test see which activity openLORVOVIA starts from it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] noLogin = new int[1];
		LORVOVIA.addCallback(app, new LORVOVIA_CALLBACK() {
			public void onOpenLORVOVIAWithNoLogin() {
				noLogin[0]++;
			}

			public void onUpdateLORVOVIAUserInfo(String exparam) {
			}

			public void onUpdateLORVOVIAUserInfoFail() {
			}

			public void onRedBGReceive(String value) {
			}
		});
		// On a device the UI thread is named "main", as openLORVOVIA expects.
		String name = Thread.currentThread().getName();
		Thread.currentThread().setName("main");
		try {
			LORVOVIA.openLORVOVIA(activity);
			// When not logged in, the no-login callback fires and no activity is started.
			assertEquals(1, noLogin[0]);
			assertNull(shadowOf(activity).getNextStartedActivity());

			// Setting the login flag directly, with no server round trip, is enough to make the
			// same call start Auto_HomeActivity without another no-login callback.
			Auto_UserHelper.setIsLogin(app, true);
			LORVOVIA.openLORVOVIA(activity);
			assertEquals(1, noLogin[0]);
			assertEquals(Auto_HomeActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} finally {
			Thread.currentThread().setName(name);
		}
	}
}
