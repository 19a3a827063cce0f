/*
 * Robolectric tests of the SDK home against StubServer. setUp marks the user as logged in for game
 * "1033", builds the home, and waits until the server's notices and games replace the
 * placeholders. The tests then tap a notice, a game tile and a game's button. Each opened screen
 * is built from the intent read with shadowOf(app), and the download, the archive info and the
 * installed launcher activity are arranged through Robolectric shadows.
 */
package com.LorvoVia.sdk.activity;

import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.LorvoVia.sdk.helper.Auto_AppHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.jallatro.moto3d2_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubserver.StubServer;

/** The SDK home with its home tab, fed by the stand-in community server (stubs/data/community.json). */
@RunWith(RobolectricTestRunner.class)
public class Auto_HomeActivityTest {
	private Application app;
	private Auto_HomeActivity home;
	private ViewFlipper notices;
	/**
	 * Filled in setUp; the child counts of notices and games are what show that the server data
	 * has arrived.
	 */
	private ViewGroup games;

	@Before
	public void setUp() throws Exception {
		Auto_UrlHelper.serverUrl = StubServer.start() + "/community";
		app = RuntimeEnvironment.getApplication();
		// Game id and login flag are set before the home is built, so it loads as a logged-in user
		// of that game without going through a login.
		Auto_UserHelper.setGameId(app, "1033");
		Auto_UserHelper.setIsLogin(app, true);
		home = Robolectric.buildActivity(Auto_HomeActivity.class).setup().get();
		notices = home.findViewById(R.id.auto_id_home_notice_vf);
		games = home.findViewById(R.id.auto_id_home_game_ly);
		// the placeholders ("暂时没有公告", one empty game) give way to the server's two notices and two other games
		await(() -> notices.getChildCount() == 2 && games.getChildCount() == 2);
	}

	/**
	 * Throws if the id is missing under parent or is not a TextView.
	 */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void homeTabShowsTheServersNoticesAndATapOpensTheNoticeShown() {
		// Children appear in the server's order: the first notice and the first game come first.
		assertEquals("新赛季开赛", text(notices.getChildAt(0), R.id.auto_id_home_notice_title));
		assertEquals("周末双倍金币", text(notices.getChildAt(1), R.id.auto_id_home_notice_title));
		assertEquals("极速飞车", text(games.getChildAt(0), R.id.auto_id_game_title));
		assertEquals("越野摩托", text(games.getChildAt(1), R.id.auto_id_game_title));

		View area = home.findViewById(R.id.auto_id_home_notice);
		int[] at = new int[2];
		area.getLocationInWindow(at);
		// getLocationInWindow gives the top-left corner; adding half the size gives the center, so
		// an area at (0, 100) measuring 400 by 200 is tapped at (200, 200).
		float x = at[0] + area.getWidth() / 2f, y = at[1] + area.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A real touch, a down and then an up 20 ms later at the same point, goes through the
		// home's own touch handling, which performClick would skip.
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Auto_NoticeActivity.class.getName(), opened.getComponent().getClassName());

		Auto_NoticeActivity notice = Robolectric.buildActivity(Auto_NoticeActivity.class, opened).setup().get();
		// The notice opened is the first one, the child shown when the test taps.
		assertEquals("新赛季开赛", text(notice.getWindow().getDecorView(), R.id.auto_title_bar_title));
		assertEquals("新赛季开赛，排行榜已清零，快来争夺第一名！", text(notice.getWindow().getDecorView(), R.id.auto_id_notice_content));
	}

	@Test
	public void aGameTileOpensTheGameWhoseDownloadWritesTheFile() throws Exception {
		// The first tile is 极速飞车, whose game screen opens from the recorded intent.
		games.getChildAt(0).findViewById(R.id.auto_id_game_iamge).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		Auto_GameActivity game = Robolectric.buildActivity(Auto_GameActivity.class, intent).setup().get();
		final Button button = game.findViewById(R.id.auto_id_game_btn);
		// 下载 shows because this game is neither installed nor downloaded yet.
		assertEquals("下载", button.getText().toString());
		// Registers 1000 free blocks of ShadowStatFs's 4096 bytes each, far more than the
		// 40000-byte file, so the free-space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // 4 MB free on the card

		button.performClick();
		// The label changes to 安装 once the download has finished.
		await(() -> "安装".equals(button.getText().toString()));
		// 40000 bytes in the download directory under speedcar.apk shows that the whole file was
		// written.
		assertEquals(40000, new File(Auto_FileHelper.getAppDownLoadDirForRoot(), "speedcar.apk").length());
	}

	@Test
	public void openingADownloadedGameThatIsNotInstalledStartsNothing() {
		PackageInfo apk = new PackageInfo();
		apk.applicationInfo = new ApplicationInfo();
		apk.packageName = apk.applicationInfo.packageName = "com.lorvovia.speedcar";
		// Makes a downloaded speedcar.apk parse as package com.lorvovia.speedcar, while the
		// package manager has no such package installed.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(Auto_FileHelper.getAppDownLoadDirForRoot() + "speedcar.apk", apk);

		Auto_AppHelper.openApp(home, "http://127.0.0.1/files/speedcar.apk");
		// Neither an installer nor the game is started for a package that is only downloaded.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anInstalledGameOpensFromItsButton() throws Exception {
		ComponentName main = new ComponentName("com.lorvovia.speedcar", "com.lorvovia.speedcar.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter on a registered activity makes the package count as installed,
		// with that activity as its entry point; the button therefore reads 打开.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		games.getChildAt(0).findViewById(R.id.auto_id_game_iamge).performClick();
		Auto_GameActivity game = Robolectric.buildActivity(Auto_GameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Button button = game.findViewById(R.id.auto_id_game_btn);
		assertEquals("打开", button.getText().toString());

		button.performClick();
		// The button starts exactly the launcher activity registered above.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}
}
