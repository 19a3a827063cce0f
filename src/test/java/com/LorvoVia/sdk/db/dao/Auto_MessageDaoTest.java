/*
 * Runs the message DAO against Robolectric's SQLite with the current user saved as signed in. The
 * first test saves a topic and a reply linked by the main sn "snA", lists topics and replies,
 * applies a like and deletes the topic by its row id. The second test checks that a just-saved
 * message survives the date trim.
 */
package com.LorvoVia.sdk.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Auto_MessageDaoTest {

	@Test
	public void topicWithReplyIsSavedListedLikedAndDeleted() {
		Context ctx = RuntimeEnvironment.getApplication();
		// User 7 is also the sender of the topic saved below.
		Auto_UserHelper.saveLoginSuccess(ctx, new Auto_BeanSimpleUser("{\"userid\":\"7\",\"nickname\":\"a\"}"));
		// the server's one_message form: send____recv____content____uuid____type____sn
		Auto_MessageItem main = new Auto_MessageItem(
				"7____12____{\"text\":\"hello world\",\"main_sn\":\"snA\",\"idx\":100}____1____2002____snA");
		// saveMessage2DB returns the new row id, and the later lookups and the delete use that id.
		int id = Auto_MessageDao.saveMessage2DB(ctx, main, true);
		assertTrue(id > 0);
		// The reply's last field is the topic's sn snA and its uuid is -2, which links it to the
		// topic and raises the topic's reply count.
		Auto_MessageDao.saveMessage2DB(ctx, new Auto_MessageItem(
				"8____12____{\"text\":\"re 1\",\"reply_sn\":\"snR\",\"idx\":101}____-2____2002____snA"), true);

		// Only the topic is listed here; the reply is not counted as a topic.
		ArrayList topics = Auto_MessageDao.getMainTopicMsgList(ctx, "12", Long.MAX_VALUE, false, 0, 1);
		assertEquals(1, topics.size());
		Auto_MessageItem topic = (Auto_MessageItem) topics.get(0);
		assertEquals(id, topic.getId());
		assertEquals("hello world", topic.getmMessageContent().getMessage_text());
		// The reply saved above shows up as the topic's reply count of 1.
		assertEquals(1, topic.getmMessageContent().getM_nums_reply());
		// Replies are found by the topic's sn.
		ArrayList replies = Auto_MessageDao.getReplyMessageList(ctx, "snA", false, "0", false);
		assertEquals(1, replies.size());
		assertEquals("re 1", ((Auto_MessageItem) replies.get(0)).getmMessageContent().getMessage_text());

		// After this call the stored topic reports 5 likes and that this user has liked it.
		Auto_MessageDao.updateGooBooValus(ctx, "snA", 5, 0, 1, 0, 0);
		Auto_MessageItem liked = Auto_MessageDao.message_get_one_chat_message(ctx, "snA");
		assertEquals(5, liked.getmMessageContent().getM_nums_goo());
		assertTrue(liked.getM_me_had_goo_bl());

		// Deleting by row id also removes the row found by sn.
		Auto_MessageDao.messageDeleteMessage(ctx, id);
		assertFalse(Auto_MessageDao.messageIsExist(ctx, id));
		assertNull(Auto_MessageDao.message_get_one_chat_message(ctx, "snA"));
	}

	@Test
	public void oldMessagesAreTrimmedByDate() {
		Context ctx = RuntimeEnvironment.getApplication();
		Auto_UserHelper.saveLoginSuccess(ctx, new Auto_BeanSimpleUser("{\"userid\":\"7\"}"));
		Auto_MessageDao.saveMessage2DB(ctx, new Auto_MessageItem("7____12____{\"main_sn\":\"s1\"}____1____2002____s1"), true);
		// orders by the adate column, which the schema fills in
		Auto_MessageDao.DelSessionTimeoutEX(ctx);
		assertEquals("s1", Auto_MessageDao.message_get_one_chat_message(ctx, "s1").getMessage_sn_ex());
	}
}
