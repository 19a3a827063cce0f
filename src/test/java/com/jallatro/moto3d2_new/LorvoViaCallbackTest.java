package com.jallatro.moto3d2_new;

import static com.LorvoVia.sdk.activity.Auto_EmailListActivityTest.mails;
import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.LorvoVia.sdk.activity.Auto_EmailActivity;
import com.LorvoVia.sdk.activity.Auto_EmailListActivity;
import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.game.data.store.UserData;
import com.jallatro.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The game's LorvoViaCallback: a red packet claimed in the SDK's mail (mid 1020) is credited to the player and shown on the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LorvoViaCallbackTest {

	@Test
	public void aRedPacketClaimedInTheMailCreditsTheGameOnceAndTheMenuShowsIt() throws Exception {
		// MainActivity logs in to the community and registers its LorvoViaCallback
		new GameRun().menu();
		Application app = RuntimeEnvironment.getApplication();
		await(() -> Auto_UserHelper.isLogin(app));
		int diamonds = UserData.getInstance().getDiamonds();
		// the community opens over the game's menu
		ActivityController<?> game = ReflectionHelpers.getField(shadowOf(MainActivity.instance), "controller");
		game.pause().stop();

		Auto_EmailListActivity list = Robolectric.buildActivity(Auto_EmailListActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.auto_id_email_listview);
		await(() -> mails(listView).size() == 3);
		assertEquals(Auto_EmailBean.EMAIL_TYPE_RED, mails(listView).get(0).getEmailType());
		listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		Auto_EmailActivity mail = Robolectric.buildActivity(Auto_EmailActivity.class, open).setup().get();
		Button claim = mail.findViewById(R.id.auto_id_email_red_btn);
		assertEquals("领取红包", claim.getText().toString());
		claim.performClick();
		await(() -> UserData.getInstance().getDiamonds() == diamonds + 10);
		// credited once, though MainActivity registers a callback twice
		await(mail::isFinishing);
		Thread.sleep(200);
		assertEquals(diamonds + 10, UserData.getInstance().getDiamonds());

		// back on the menu, its top line shows the new count
		game.restart().start().resume();
		assertEquals("钻石 " + (diamonds + 10), GameState.status);
	}
}
