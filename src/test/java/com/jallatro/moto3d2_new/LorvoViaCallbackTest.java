/*
 * Follows a red packet from the SDK's mail list to the player's diamonds and the menu line, using
 * GameRun to open the community screen over the menu and click through it. await holds each step
 * until its condition is true: the login, the three mails and the credit. mails gives the beans
 * behind the list, so the test can find the red packet by its type.
 */
package com.jallatro.moto3d2_new;

import static com.LorvoVia.sdk.activity.Auto_EmailListActivityTest.mails;
import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;
import android.widget.ListView;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.game.data.store.UserData;
import com.jallatro.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game's LorvoViaCallback: a red packet claimed in the SDK's mail (mid 1020) is credited to the player and shown on the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LorvoViaCallbackTest {

	@Test
	public void aRedPacketClaimedInTheMailCreditsTheGameOnceAndTheMenuShowsIt() throws Exception {
		// MainActivity logs in to the community and registers its LorvoViaCallback
		GameRun run = new GameRun();
		run.menu();
		Application app = RuntimeEnvironment.getApplication();
		await(() -> Auto_UserHelper.isLogin(app));
		// Read once the login is done, so the later checks compare against the count the callback
		// starts from.
		int diamonds = UserData.getInstance().getDiamonds();

		// the community opens over the game's menu, its mail list over the community
		run.command("tap 700 45");
		run.command("click auto_id_home_menu_email");
		ListView listView = (ListView) run.find("auto_id_email_listview");
		await(() -> mails(listView).size() == 3);
		assertEquals(Auto_EmailBean.EMAIL_TYPE_RED, mails(listView).get(0).getEmailType());
		// Positions count the list's header views, so the first mail sits at position
		// getHeaderViewsCount().
		run.command("item auto_id_email_listview " + listView.getHeaderViewsCount());
		assertEquals("领取红包", ((Button) run.find("auto_id_email_red_btn")).getText().toString());
		run.command("click auto_id_email_red_btn");
		await(() -> UserData.getInstance().getDiamonds() == diamonds + 10);
		// credited once, though MainActivity registers a callback twice
		run.command("wait 200");
		assertEquals(diamonds + 10, UserData.getInstance().getDiamonds());

		// back on the menu, its top line shows the new count
		run.command("back");
		// The first back closes the mail list and the second the community, leaving MainActivity
		// in front.
		run.command("back");
		assertTrue(run.top() instanceof MainActivity);
		assertEquals("钻石 " + (diamonds + 10), GameState.status);
	}
}
