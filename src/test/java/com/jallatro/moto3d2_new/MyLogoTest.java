/*
 * Checks the update path: a release published on GameServer makes the started app show its version
 * dialog, and confirming that dialog hands one request to the system DownloadManager.
 */
package com.jallatro.moto3d2_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MyLogoTest {

	@Test
	public void newerVersionOnServerShowsUpdateDialogThatDownloadsIt() throws Exception {
		// The message is given with br inside and is expected back with a line break in its place.
		GameServer.release(2, "1", "新版本", "修复brbug", "moto.apk", new byte[] { 1 });
		try {
			GameRun run = new GameRun();
			run.menu();
			assertTrue(MainActivity.versionDialog.isShowing());
			assertEquals("新版本", ((TextView) run.find("dialog_title")).getText().toString());
			assertEquals("修复\nbug", MainActivity.versionDialog.messageView.getText().toString());
			run.command("click dialog_ok");
			// A short wait lets the click's request reach DownloadManager, whose shadow counts the
			// requests.
			run.command("wait 100");
			DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(1, shadowOf(downloads).getRequestCount());
			run.command("wait 500");
		} finally {
			// Withdraws the release even when an assert fails, so later tests find no newer
			// version.
			GameServer.release(0, null, null, null, null, null);
		}
	}
}
