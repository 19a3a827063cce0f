/*
 * Exercises the discussion tab of the home activity against StubServer. login resets
 * LocalBroadcastManager, points the server and upload URLs at StubServer, logs in game 1033 and
 * creates Auto_DiscussionService, which does the sending; setUp then builds the home activity.
 * Other players' topics go in as raw form posts through post and postTopicOfOtherPlayer. The tests
 * read the server back with mid 1005 posts and find rows by their topic text with position and
 * shownName. Failure tests swap the static Auto_UrlHelper URLs and restore them at the end, and
 * the next login resets both in any case.
 */
package com.LorvoVia.sdk.fragment.discussion;

import static com.LorvoVia.sdk.activity.Auto_HomeActivityTest.text;
import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopicMsgItem;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.bean.discussion.Auto_c_bean_message_main;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.jallatro.moto3d2_new.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;

import stubserver.StubServer;

/** The SDK home's discussion tab against the stand-in community server. */
@RunWith(RobolectricTestRunner.class)
public class Auto_DiscussionFragmentTest {
	Application app;
	/**
	 * Built fresh in setUp after login, so the activity starts with a logged-in player and the
	 * service already created.
	 */
	Auto_HomeActivity home;
	/**
	 * Set per test by openDiscussionTab; the await lambdas read this field.
	 */
	ListView list;

	/** Logs in as this device's player, with the service that sends the messages running. */
	public static void login(Application app) throws Exception {
		// a fresh LocalBroadcastManager: the one an earlier test made hands its receivers that test's application
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		// The static singleton is cleared before login, so the service and the activity both
		// register with a new instance bound to this test's application.
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		String base = StubServer.start();
		Auto_UrlHelper.serverUrl = base + "/community";
		// Both URLs share one StubServer base, so pictures and messages reach the same server.
		Auto_UrlHelper.uploadUrl = base + "/upload";
		final boolean[] done = new boolean[1];
		LORVOVIA.loginLORVOVIA(app, "1033", new AUTOTHINKLOGIN_CB() {
			// Only a success ends the wait; onLoginFailed leaves done false.
			public void onLoginSucceed() {
				done[0] = true;
			}

			public void onLoginFailed() {
			}
		});
		await(() -> done[0]);
		// The service is only created, after login, so it starts with this test's user already
		// set.
		Robolectric.buildService(Auto_DiscussionService.class).create();
	}

	/** A blocking form POST to the community server, as another client sends it. */
	public static String post(String... keyValues) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Arguments are read as key/value pairs: post("mid","1005","group_id","0") gives
		// {mid=1005, group_id=0}. A repeated key keeps its last value, and an odd count throws on
		// keyValues[i + 1].
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		// GetServerUrl reads the current static URL, so a test that swaps serverUrl also redirects
		// these blocking posts.
		return Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map);
	}

	/** Another player posts a topic in group 7 with mid 1004. */
	public static void postTopicOfOtherPlayer(String userId, String sn, String text) {
		Auto_MessageContent content = new Auto_MessageContent();
		content.setMessage_text(text);
		content.setMessage_main_sn(sn);
		// The send time is the message index. Later posts get larger indexes, which is why the
		// load-more test sleeps between posts.
		content.setMessage_idx(System.currentTimeMillis());
		// The message fields are joined by four underscores: sender id, group 7, the content JSON,
		// then 1, 2002 and the sn. Other tests build their items with the same layout.
		post("mid", "1004", "group_id", "7", "userid", userId, "gameid", "1033",
				"v_message", userId + "____7____" + Auto_MessageContent.toJsonString(content) + "____1____2002____" + sn);
	}

	/** Opens the SDK home on the discussion tab. */
	public static ListView openDiscussionTab(Auto_HomeActivity home) {
		home.findViewById(R.id.auto_id_tab_menu_form).performClick();
		return home.findViewById(R.id.discussion_mian_has_data_listview);
	}

	/** The list position of the row that shows this topic text, or -1 (the adapter's getItem gives null). */
	public static int position(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		// getView with a null convertView reaches every adapter position, not only rows on screen.
		// Positions include header views, which is why tests compare results with
		// getHeaderViewsCount().
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView shown = adapter.getView(i, null, list).findViewById(R.id.auto_id_main_topic_msg_txt);
			if (shown != null && text.equals(shown.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		login(app);
		home = Robolectric.buildActivity(Auto_HomeActivity.class).setup().get();
	}

	/** The name on the row that the list shows for this topic text, or null. */
	static String shownName(ListView list, String text) {
		// Only views the list has actually laid out are searched, so the result reflects what is
		// drawn and stays null until the row is on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView shown = list.getChildAt(i).findViewById(R.id.auto_id_main_topic_msg_txt);
			if (shown != null && text.equals(shown.getText().toString())) {
				return ((TextView) list.getChildAt(i).findViewById(R.id.auto_tv_main_topic_user_name)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void topicListShowsTheServersTopicsWithTheNamesOfPlayersNewToThisDevice() throws Exception {
		// A second player registers with mid 1000 under another MAC, and the reply's
		// content.user_info gives their id and nickname.
		JSONObject other = new JSONObject(post("mid", "1000", "gameid", "1033", "MAC", "list-phone")).getJSONObject("content").getJSONObject("user_info");
		String name = other.getString("nickname");
		postTopicOfOtherPlayer(other.getString("userid"), "sn-list-1", "周末一起跑山路");
		// The tab opens only after the post, so its first load already holds the topic while the
		// sender is still unknown to this device.
		list = openDiscussionTab(home);
		// the row was drawn before the player was known; it shows them once the service has fetched them
		await(() -> name.equals(shownName(list, "周末一起跑山路")));
	}

	/** Sends a topic with one picture from the discussion tab's bottom bar. */
	void sendTopicWithAPicture(String text) throws Exception {
		home.findViewById(R.id.iv_discussion_main_bottom_layout).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The bottom-bar button opens the send activity for group "0".
		assertEquals("0", intent.getStringExtra("key_group_id"));
		Auto_SendMainTopicActivity send = Robolectric.buildActivity(Auto_SendMainTopicActivity.class, intent).setup().get();
		((EditText) send.findViewById(R.id.auto_id_send_topic_content)).setText(text);

		// A real 8×8 PNG in the cache directory gives the picker result a file Uri that can
		// actually be read.
		File pic = new File(app.getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		send.findViewById(R.id.auto_id_send_topic_add_pic).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker result is fed back as though the user had chosen this file.
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		assertEquals(1, ((ViewGroup) send.findViewById(R.id.auto_id_send_topic_pics)).getChildCount());

		// The send button is the first child of the first child of the title bar's menu layout, so
		// a change to that layout breaks this lookup.
		ViewGroup menu = (ViewGroup) ((ViewGroup) send.findViewById(R.id.auto_title_bar_menu_layout)).getChildAt(0);
		menu.getChildAt(0).performClick();
		// The send activity finishes as soon as send is pressed; the upload and post then happen
		// in the service.
		assertTrue(send.isFinishing());
	}

	@Test
	public void newTopicWithAPictureAppearsInTheListAndOnTheServer() throws Exception {
		list = openDiscussionTab(home);
		sendTopicWithAPicture("新赛道求组队");
		// The row is in the list at once, before the server has it.
		assertTrue(position(list, "新赛道求组队") >= 0);

		// the service uploads the picture, then sends the topic; the server lists it with the uploaded picture
		await(() -> post("mid", "1005", "group_id", "0", "v_message_current_id", "0").matches("(?s).*新赛道求组队.*files.*upload_.*"));
		// The listed message starts with this device's user id and group 0, the send activity's
		// group.
		assertTrue(post("mid", "1005", "group_id", "0", "v_message_current_id", "0").contains(Auto_UserHelper.getUserid(app) + "____0____"));
	}

	/** The picture upload fails: the topic's row turns into the send-error row at the top; its detail resends it. */
	@Test
	public void failedTopicShowsInTheListAndIsResentFromItsRow() throws Exception {
		list = openDiscussionTab(home);
		String upload = Auto_UrlHelper.uploadUrl;
		// Binding port 0 gets a free port. Closing it right away leaves a port where connections
		// are refused.
		ServerSocket closed = new ServerSocket(0);
		Auto_UrlHelper.uploadUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/upload";
		closed.close();
		sendTopicWithAPicture("断网时发的帖");
		// The row with the topic text must be gone and the first row after the headers must have
		// view type 1, which is what the send-error row uses here.
		await(() -> position(list, "断网时发的帖") < 0 && list.getAdapter().getItemViewType(list.getHeaderViewsCount()) == 1);
		// Restored before the resend, so the second upload can succeed.
		Auto_UrlHelper.uploadUrl = upload;

		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.auto_rl_main_topic_msg_send_area).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		Auto_TopicDetailActivity detail = Robolectric.buildActivity(Auto_TopicDetailActivity.class, intent).setup().get();
		// Right after the resend click, with no waiting, the topic is back as a normal row at the
		// first position after the headers.
		detail.findViewById(R.id.auto_ll_tow_reply_send_error_item).performClick();
		assertEquals(list.getHeaderViewsCount(), position(list, "断网时发的帖"));
		await(() -> post("mid", "1005", "group_id", "0", "v_message_current_id", "0").contains("断网时发的帖"));
	}

	/** No network and no server: the first load's spinner goes away, and a later load tells its loader it failed. */
	@Test
	public void failedFirstLoadWithoutNetworkEndsTheSpinnerAndTellsTheLoader() throws Exception {
		String server = Auto_UrlHelper.serverUrl;
		ServerSocket closed = new ServerSocket(0);
		// Both the server is unreachable and the connectivity shadow reports no active network, so
		// the first load fails either way.
		Auto_UrlHelper.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/community";
		closed.close();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		list = openDiscussionTab(home);
		// The latest dialog is taken as the first load's spinner; the wait ends once it is
		// dismissed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());

		Auto_DiscussionWindowMiddleFragment middle = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof Auto_DiscussionFragment) {
				// The last Auto_DiscussionFragment found supplies the middle fragment. If there
				// were none, middle stays null and the call below throws.
				middle = ((Auto_DiscussionFragment) f).WindowMiddleLayout;
			}
		}
		final boolean[] failed = new boolean[1];
		middle.loadServerData(new Auto_BaseMenuFragment.ILoadServerDataListener() {
			public void onSucceed() {
			}

			public void onFailed() {
				failed[0] = true;
			}
		});
		// The listener's onFailed must be called for the second load, not only the spinner closed.
		await(() -> failed[0]);
		// Reached only when the wait succeeds.
		Auto_UrlHelper.serverUrl = server;
	}

	/** With an unsent topic of ours at the top, the next page starts right after the rows shown. */
	@Test
	public void loadMoreShowsTheNextTopicsAfterAnUnsentOne() throws Exception {
		Auto_MessageContent content = new Auto_MessageContent();
		content.setMessage_text("没发出去的帖");
		content.setMessage_main_sn("sn-unsent");
		content.setMessage_idx(System.currentTimeMillis());
		Auto_MessageItem unsent = new Auto_MessageItem(Auto_UserHelper.getUserid(app) + "____0____" + Auto_MessageContent.toJsonString(content) + "____1____2002____sn-unsent");
		// Send state 1 marks the item unsent. Saving it to the database before the tab opens puts
		// it at the top of the first load.
		unsent.setSendState(1);
		Auto_MessageDao.saveMessage2DB(app, unsent, true);
		for (int i = 1; i <= 12; i++) {
			// Sleeping 2 ms gives each topic a distinct millisecond index, so their order is
			// fixed: 第12个帖 is the newest and 第1个帖 the oldest.
			Thread.sleep(2);
			postTopicOfOtherPlayer("20001", "sn-page-" + i, "第" + i + "个帖");
		}
		list = openDiscussionTab(home);
		await(() -> position(list, "第12个帖") >= 0);

		// The footer's tips area loads the next page. The two oldest topics show only if that page
		// starts right after the rows already shown, unsent row included.
		list.findViewById(R.id.auto_ll_list_footer_more_tips_area).performClick();
		await(() -> position(list, "第1个帖") >= 0);
		assertTrue(position(list, "第2个帖") >= 0);
	}

	/** A group with no topics, chosen while the list shows all groups: the other groups' topics go. */
	@Test
	public void switchingToAGroupWithoutTopicsEmptiesTheList() throws Exception {
		postTopicOfOtherPlayer("20001", "sn-switch-1", "换组前的帖");
		list = openDiscussionTab(home);
		await(() -> position(list, "换组前的帖") >= 0);
		// The action is prefixed through Auto_AppDefine.addPrefix and sent as a global broadcast.
		// Group 9999 has no topics on the server.
		app.sendBroadcast(new Intent(Auto_AppDefine.addPrefix(app, "define_activity_broadcast_action_update_discussion_info")).putExtra("group_id", "9999"));
		await(() -> position(list, "换组前的帖") < 0);
	}

	@Test
	public void recycledTopicRowDropsThePreviousSender() throws Exception {
		AutoCenterListViewTopicMsgItem item = new AutoCenterListViewTopicMsgItem(home);
		// One item and its row view are reused for both fills, as a recycled list row would be.
		View row = item.GetView();
		Auto_c_bean_message_main topic = new Auto_c_bean_message_main();
		topic.setMainMsgItem(new Auto_MessageItem(Auto_UserHelper.getUserid(app) + "____7____{}____1____2002____sn-row-1"));
		item.fill_data(home, topic, null, 0);
		// The first fill uses this device's user id, for which a name is shown.
		assertTrue(text(row, R.id.auto_tv_main_topic_user_name).length() > 0);
		topic.setMainMsgItem(new Auto_MessageItem("30404____7____{}____1____2002____sn-row-2"));
		// User 30404 is unknown here, so the name from the first fill must be cleared, not left
		// showing.
		item.fill_data(home, topic, null, 1);
		assertEquals("", text(row, R.id.auto_tv_main_topic_user_name));
	}

	/** A topic whose picture upload gets an unreadable reply, and one whose send the server never answers, turn into send-error rows. */
	@Test
	public void topicsThatCannotBeSentTurnIntoSendErrorRows() throws Exception {
		list = openDiscussionTab(home);
		String upload = Auto_UrlHelper.uploadUrl, server = Auto_UrlHelper.serverUrl;
		// The upload goes to a path under /files, whose reply is not an upload answer, so the
		// picture step fails.
		Auto_UrlHelper.uploadUrl = upload.replace("/upload", "/files/notice_1.png");
		sendTopicWithAPicture("图片传不上的帖");
		await(() -> position(list, "图片传不上的帖") < 0 && list.getAdapter().getItemViewType(list.getHeaderViewsCount()) == 1);
		Auto_UrlHelper.uploadUrl = upload;
		// The picture upload works again, but the topic itself is posted to a path that gives no
		// community reply.
		Auto_UrlHelper.serverUrl = server.replace("/community", "/files/none");
		sendTopicWithAPicture("服务器不回的帖");
		// The second failure shows up as type 1 one row further down, so both send-error rows are
		// listed together after the headers.
		await(() -> position(list, "服务器不回的帖") < 0 && list.getAdapter().getItemViewType(list.getHeaderViewsCount() + 1) == 1);
		Auto_UrlHelper.serverUrl = server;
	}
}
