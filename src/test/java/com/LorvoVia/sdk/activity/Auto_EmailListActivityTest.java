/*
 * Robolectric test of the community SDK's mail flow against StubServer. One user adds another on a
 * profile screen and writes a mail. The receiver then opens the mail list through the home menu,
 * checks the list and its counter, and opens and deletes a mail. Each screen is built from the
 * intent the previous one started, read from shadowOf(app). The steps must stay in order, because
 * each login call decides who acts next and the server holds the mail in between.
 */
package com.LorvoVia.sdk.activity;

import static com.LorvoVia.sdk.fragment.contact.Auto_ContactFragmentTest.login;
import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.jallatro.moto3d2_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Mail: written from a friend's profile (mid 1010), read in the receiver's mail list (mid 1009), opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class Auto_EmailListActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before any activity is built, so every SDK request in the test goes to this
		// server's "/community" path.
		Auto_UrlHelper.serverUrl = StubServer.start() + "/community";
		app = RuntimeEnvironment.getApplication();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The mails a mail list shows. */
	public static List<Auto_EmailBean> mails(ListView list) {
		List<Auto_EmailBean> mails = new ArrayList<Auto_EmailBean>();
		// The adapter is checked on every pass, so a list with no adapter yields an empty result.
		// Items that are not Auto_EmailBean are skipped, so the size counts mails only.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Auto_EmailBean) {
				mails.add((Auto_EmailBean) list.getAdapter().getItem(i));
			}
		}
		return mails;
	}

	/** The mail list as the SDK home's title-bar menu opens it. */
	Auto_EmailListActivity openMailList() {
		// Reaches the list the way a user does. The menu click only records an intent;
		// getNextStartedActivity takes it, and the list is built from it with whatever extras the
		// home supplied.
		Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class).setup().get();
		home.findViewById(R.id.auto_id_home_menu_email).performClick();
		return Robolectric.buildActivity(Auto_EmailListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aMailSentToAnotherUserIsInTheirListOpensAndIsDeleted() throws Exception {
		// The returned value serves below as Bee's user id, both as the profile's "user_id" extra
		// and as the key for her local mails. Ann logs in last, so she is the one who acts.
		String bee = login("1033", "m-bee", "小蜜蜂");
		login("1033", "m-ann", "安妮");
		// Ann adds Bee on her profile (mid 1006, mid 1013), which lets her write to Bee
		Auto_FriendActivity profile = Robolectric.buildActivity(Auto_FriendActivity.class, new Intent().putExtra("user_id", bee)).setup().get();
		Button add = profile.findViewById(R.id.auto_id_friend_add_btn);
		// Waits for the profile to finish loading before its name is checked and the button is
		// clicked.
		await(add::isEnabled);
		assertEquals("小蜜蜂", text(profile, R.id.auto_id_friend_name));
		add.performClick();
		Button write = profile.findViewById(R.id.auto_id_friend_send_btn);
		// The write button is awaited only after add, because adding is what allows writing.
		await(write::isEnabled);
		write.performClick();
		Auto_EmailSendActivity sender = Robolectric.buildActivity(Auto_EmailSendActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("TO:小蜜蜂", text(sender, R.id.auto_title_bar_title));
		((EditText) sender.findViewById(R.id.auto_id_email_content_edit)).setText("周末一起比赛？");
		sender.findViewById(R.id.auto_id_email_send_btn).performClick();
		// Waiting until the sender finishes ensures the send is done before Bee logs in and
		// fetches her list.
		await(sender::isFinishing);

		// Bee reads her mail on her own device, which has no copy of Ann's
		login("1033", "m-bee", "小蜜蜂");
		// Clears Bee's stored mails for game "1033", so every mail in her list must come from the
		// server.
		Auto_c_db_help_email.deleteAllEmail(app, "1033", bee);
		Auto_EmailListActivity list = openMailList();
		ListView listView = list.findViewById(R.id.auto_id_email_listview);
		// Four mails: Ann's new one first, then a red and a system mail, then one more. The
		// counter shows count/99.
		await(() -> mails(listView).size() == 4);
		assertEquals("4/99", text(list, R.id.auto_id_email_list_right));
		Auto_EmailBean mail = mails(listView).get(0);
		assertEquals("周末一起比赛？", mail.getEmailContent());
		assertEquals("安妮", mail.getSenderName());
		assertEquals(Auto_EmailBean.EMAIL_TYPE_RED, mails(listView).get(1).getEmailType());
		assertEquals(Auto_EmailBean.EMAIL_TYPE_SYSTEM, mails(listView).get(2).getEmailType());

		// Item positions include header views, so the first mail's position equals the header
		// count; with one header it is position 1.
		int first = listView.getHeaderViewsCount();
		listView.performItemClick(null, first, 0);
		Auto_EmailActivity opened = Robolectric.buildActivity(Auto_EmailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("安妮", text(opened, R.id.auto_title_bar_title));
		assertEquals("周末一起比赛？", text(opened, R.id.auto_id_email_content));

		// The long-click listener is called directly to select the first mail without a touch, and
		// the del button then removes it. The counter drops to 3/99 and the red mail moves up to
		// index 0.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, first, 0);
		list.findViewById(R.id.auto_id_email_list_del).performClick();
		assertEquals("3/99", text(list, R.id.auto_id_email_list_right));
		assertEquals(Auto_EmailBean.EMAIL_TYPE_RED, mails(listView).get(0).getEmailType());
		// the server's list does not bring it back
		Auto_EmailListActivity again = openMailList();
		// A new list is opened through the home again and loaded afresh; the wait ends only when
		// it shows three mails.
		await(() -> mails((ListView) again.findViewById(R.id.auto_id_email_listview)).size() == 3);
	}
}
