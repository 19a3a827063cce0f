/*
 * Tests the topic detail screen reached through the discussion tab of a home activity that setUp
 * builds for a signed-in user. open() posts another player's topic to the server, waits for its
 * row, taps it, and builds the detail activity from the captured intent. It then waits for the
 * like label to show "0赞", which means the server's copy has loaded. The post helper calls the
 * server's mids directly so tests can read or change server state: 1005 gives a topic's messages,
 * 1004 posts one, 1002 likes, and 1000 returns a user for a device MAC. Messages use the
 * "____"-separated one_message form.
 */
package com.LorvoVia.sdk.activity.discussion;

import static com.LorvoVia.sdk.activity.Auto_HomeActivityTest.text;
import static com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragmentTest.login;
import static com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragmentTest.openDiscussionTab;
import static com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragmentTest.position;
import static com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragmentTest.post;
import static com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragmentTest.postTopicOfOtherPlayer;
import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.bean.discussion.Auto_TopicDetailListViewReplyMsgItem;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.jallatro.moto3d2_new.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Map;

import stubserver.CommunityTopics;

/** A topic's detail screen: replies, like, report, and a topic the server no longer has. */
@RunWith(RobolectricTestRunner.class)
public class Auto_TopicDetailActivityTest {
	/**
	 * setUp sets app and home, but list is set only by open(), so it is null in tests that never
	 * call open().
	 */
	Application app;
	Auto_HomeActivity home;
	ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Login comes before the home activity is built, so the home screen starts with a
		// signed-in user.
		login(app);
		home = Robolectric.buildActivity(Auto_HomeActivity.class).setup().get();
	}

	/** Another player's topic, opened from its row in the discussion tab once the server's copy is loaded. */
	Auto_TopicDetailActivity open(String sn, String topic) throws Exception {
		// Player 20001 posts the topic, so it belongs to someone other than the signed-in user.
		postTopicOfOtherPlayer("20001", sn, topic);
		list = openDiscussionTab(home);
		// The discussion list fills asynchronously, so the test waits until the topic's row is
		// present before it finds its position.
		await(() -> position(list, topic) >= 0);
		list.getAdapter().getView(position(list, topic), null, list).findViewById(R.id.auto_id_main_topic_msg_txt).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The topic is passed to the detail screen only by its sn in the msg_sn extra.
		assertEquals(sn, intent.getStringExtra("msg_sn"));
		final Auto_TopicDetailActivity detail = Robolectric.buildActivity(Auto_TopicDetailActivity.class, intent).setup().get();
		// Waiting for "0赞" makes sure the like count comes from the loaded topic before a test
		// touches the screen.
		await(() -> "0赞".equals(detail.zan_nums.getText().toString()));
		return detail;
	}

	/** The topic's like count on the server. */
	static int serverLikes(String sn) throws Exception {
		// Asks mid 1005 for the topic and takes the first entry of its messages, which is the
		// topic itself.
		JSONObject topic = new JSONObject(post("mid", "1005", "group_id", "7", "v_message_current_id", sn)).getJSONObject("content")
				.getJSONObject("topic_info").getJSONArray("messages").getJSONObject(0);
		// Splitting on "____" puts the content JSON at index 2, as in
		// "20001____7____{…,\"goo\":1}____…", so this reads goo = 1.
		return new JSONObject(topic.getString("one_message").split("____")[2]).getInt("goo");
	}

	@Test
	public void replyFromTheInputShowsUnderTheTopicAndRaisesItsReplyCount() throws Exception {
		Auto_TopicDetailActivity detail = open("sn-reply-1", "今晚谁来比赛");
		((EditText) detail.findViewById(R.id.auto_id_reply_bottom_input_lobi_chat_box)).setText("我来");
		detail.findViewById(R.id.auto_id_reply_bottom_input_lobi_layout_send).performClick();

		// These checks run before any await, so the reply and the count are added to the screen at
		// once, not after the server answers.
		assertEquals(1, detail.adapter.getCount());
		assertEquals("我来", text(detail.adapter.getView(0, null, detail.listView), R.id.auto_id_reply_listview_msg_nomal_top_text));
		// The header count changes together with the list, from 评论(0) to 评论(1).
		assertEquals("评论(1)", text(detail.getWindow().getDecorView(), R.id.auto_tv_tow_reply_topic_number));
		await(() -> post("mid", "1005", "group_id", "7", "v_message_current_id", "sn-reply-1").contains("我来"));

		// Going back must carry the new reply count to the discussion tab that opened the screen.
		detail.onBackPressed();
		// Idling the main looper runs the queued work that refreshes the discussion list before
		// its row is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = list.getAdapter().getView(position(list, "今晚谁来比赛"), null, list);
		assertEquals("评论:1", text(row, R.id.auto_tv_main_topic_reply_number));
	}

	@Test
	public void tappingAnotherPlayersReplyAddressesTheNextReplyToThatPlayer() throws Exception {
		// Mid 1000 with a new MAC gives a second player whose id and nickname the reply is
		// addressed with.
		JSONObject other = new JSONObject(post("mid", "1000", "gameid", "1033", "MAC", "other-phone")).getJSONObject("content").getJSONObject("user_info");
		String id = other.getString("userid"), name = other.getString("nickname");
		Auto_MessageContent content = new Auto_MessageContent();
		content.setMessage_text("我也去");
		content.setMessage_main_sn("sn-reply-2");
		content.setMessage_reply_sn("sn-reply-2-a");
		// This is a reply to sn-reply-2 (uuid -2, type 2001), posted before the topic is opened so
		// that it loads together with the topic.
		post("mid", "1004", "group_id", "7", "userid", id, "gameid", "1033",
				"v_message", id + "____7____" + Auto_MessageContent.toJsonString(content) + "____-2____2001____sn-reply-2");
		final Auto_TopicDetailActivity detail = open("sn-reply-2", "明早谁来跑山路");
		// The other player's reply is row 0 once its sender name has been filled in.
		await(() -> name.equals(text(detail.adapter.getView(0, null, detail.listView), R.id.auto_id_reply_listview_msg_nomal_top_name)));

		// Tapping the reply's message area switches the input to a reply to that player, which the
		// hint shows.
		detail.adapter.getView(0, null, detail.listView).findViewById(R.id.auto_ll_reply_listview_msg_area).performClick();
		EditText input = detail.findViewById(R.id.auto_id_reply_bottom_input_lobi_chat_box);
		assertEquals("回复" + name + ":", input.getHint().toString());
		input.setText("好");
		detail.findViewById(R.id.auto_id_reply_bottom_input_lobi_layout_send).performClick();
		// The server's copy starts with a marker that holds the addressed player's id and name,
		// followed by the text 好.
		await(() -> post("mid", "1005", "group_id", "7", "v_message_current_id", "sn-reply-2").contains("{[^" + id + "_回复 _" + name + " ^]}好"));
	}

	@Test
	public void likeRaisesTheCountOnceAndReportIsRecordedByTheServer() throws Exception {
		final Auto_TopicDetailActivity detail = open("sn-like-1", "谁的摩托最快");
		// The like label changes at once, before the request is answered.
		detail.findViewById(R.id.auto_id_zan_layout).performClick();
		assertEquals("1赞", detail.zan_nums.getText().toString());
		// clickable turns true again when the like request has finished, so the server count is
		// only read after that.
		await(() -> detail.clickable);
		assertEquals(1, serverLikes("sn-like-1"));
		// the same player cannot like it twice
		assertTrue(post("mid", "1002", "v_message_id", "sn-like-1", "v_message_status_type", "1",
				"v_user_id", Auto_UserHelper.getUserid(app), "gameid", "1033").contains("\"id\":607"));
		// A direct second like by the same user answers with id 607 and leaves the server count at
		// 1.
		assertEquals(1, serverLikes("sn-like-1"));

		// The report is checked only through the server's recorded reports, matched by topic sn
		// and by the reporting user's id.
		detail.findViewById(R.id.auto_ll_tow_reply_report_btn).performClick();
		await(() -> {
			for (Map<String, String> report : CommunityTopics.reports) {
				if ("sn-like-1".equals(report.get("message_sn")) && Auto_UserHelper.getUserid(app).equals(report.get("usercode"))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void topicTheServerNoLongerHasClosesTheScreen() throws Exception {
		Auto_MessageContent content = new Auto_MessageContent();
		content.setMessage_text("已被删除的话题");
		content.setMessage_main_sn("sn-gone");
		// Only the local database holds sn-gone. The server never received it, so the fetch on
		// open cannot find it.
		Auto_MessageDao.saveMessage2DB(app, new Auto_MessageItem("20001____7____" + Auto_MessageContent.toJsonString(content)
				+ "____1____2002____sn-gone____0"), true);

		// Opened straight from an intent with the sn, as the discussion list would open it.
		final Auto_TopicDetailActivity detail = Robolectric.buildActivity(Auto_TopicDetailActivity.class,
				new Intent(app, Auto_TopicDetailActivity.class).putExtra("msg_sn", "sn-gone")).setup().get();
		// When the server lacks the topic, the screen ends itself with RESULT_OK and removes the
		// local copy.
		await(() -> detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertNull(Auto_MessageDao.message_get_one_chat_message(app, "sn-gone"));
	}

	/** Opened for a topic this device has not stored, whose fetch has not answered yet: a message sent meanwhile leaves the screen open. */
	@Test
	public void sendEndingWhileTheTopicIsFetchedLeavesTheScreenOpen() throws Exception {
		String server = Auto_UrlHelper.serverUrl;
		// Port 0 binds any free port. The socket accepts connections but never answers, so the
		// topic fetch stays pending.
		ServerSocket silent = new ServerSocket(0);
		Auto_UrlHelper.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/community";
		Auto_TopicDetailActivity detail = Robolectric.buildActivity(Auto_TopicDetailActivity.class,
				new Intent(app, Auto_TopicDetailActivity.class).putExtra("msg_sn", "sn-fetch-1")).setup().get();
		// The broadcast action gets the app's prefix through addPrefix. Message id 1 stands for a
		// send that finished while the fetch is still open.
		app.sendBroadcast(new Intent(Auto_AppDefine.addPrefix(app, "define_app_broadcast_message_send_ok")).putExtra("message_id", 1));
		// Idling delivers the broadcast on the main thread before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!detail.isFinishing());
		// Closes the socket and restores the server URL so later tests reach the server again.
		silent.close();
		Auto_UrlHelper.serverUrl = server;
	}

	/** A reply of this sender, as the server's list gives it. */
	static Auto_MessageItem reply(String sender, String text) {
		// A reply has no main sn, and its own sn is "sn-" plus the text, like the -2 / 2001
		// entries that the server lists.
		Auto_MessageContent content = new Auto_MessageContent();
		content.setMessage_text(text);
		return new Auto_MessageItem(sender + "____7____" + Auto_MessageContent.toJsonString(content) + "____-2____2001____sn-" + text);
	}

	@Test
	public void topicMenuIconKeepsTheScreenAndARecycledReplyRowDropsThePreviousSender() throws Exception {
		Auto_TopicDetailActivity detail = open("sn-menu-1", "菜单和回复");
		// The three-dot icon must not end the screen.
		detail.findViewById(R.id.auto_iv_tow_reply_three_icon).performClick();
		assertFalse(detail.isFinishing());

		// The row is inflated outside the list so that one holder can be bound twice, as a
		// recycled row would be.
		View row = LayoutInflater.from(detail).inflate(R.layout.auto_topic_detail_listview_reply_msg_item, detail.listView, false);
		Auto_TopicDetailListViewReplyMsgItem item = new Auto_TopicDetailListViewReplyMsgItem(detail, row);
		// A reply from the signed-in user fills the name view.
		item.setData(null, reply(Auto_UserHelper.getUserid(app), "我先"));
		assertTrue(text(row, R.id.auto_id_reply_listview_msg_nomal_top_name).length() > 0);
		// A sender this device doesn't know leaves the name empty rather than keeping 我先's sender
		// from the earlier bind.
		item.setData(null, reply("30303", "我后"));
		assertEquals("", text(row, R.id.auto_id_reply_listview_msg_nomal_top_name));
	}
}
