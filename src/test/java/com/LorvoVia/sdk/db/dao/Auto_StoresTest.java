/*
 * Tests the SQLite helpers for mail, games, notices, groups and friends, using the application
 * context. Counts are read back through each helper's own queries. Mails and groups are kept per
 * receiver or user, and notices per game. Trimming of old mails and notices must stay within one
 * receiver or one game. The group test shows that Auto_GroupInfoListHelper returns the row of the
 * user who is signed in at the time.
 */
package com.LorvoVia.sdk.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.helper.Auto_GroupInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Auto_StoresTest {

	/**
	 * Each test gets a new instance and the same application context.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void mailIsCountedUnreadMarkedReadAndDeleted() {
		Auto_EmailBean mail = new Auto_EmailBean();
		mail.setGameId("1033");
		mail.setReceiverId("7");
		mail.setSenderId("8");
		mail.setEmailIndex("e1");
		mail.setReplyIndex("0");
		mail.setEmailType(1);
		mail.setEmailContent("你好");
		mail.setSendTime(1000L);
		mail.setEndTime("0");
		Auto_c_db_help_email.addEmail(ctx, mail);
		// The fourth argument picks the read state, 0 here, and the last one the mail type, 1.
		assertEquals(1, Auto_c_db_help_email.queryEmailNumType(ctx, "1033", "7", 0, 1));
		// Marks mail e1 read, with reply index "0".
		Auto_c_db_help_email.setEmailRead(ctx, "1033", "7", "e1", "0");
		// The mail now counts under read state 1 and no longer under 0.
		assertEquals(0, Auto_c_db_help_email.queryEmailNumType(ctx, "1033", "7", 0, 1));
		assertEquals(1, Auto_c_db_help_email.queryEmailNumType(ctx, "1033", "7", 1, 1));
		// The delete uses the same game, receiver, index and reply index keys, plus type 1.
		Auto_c_db_help_email.deleteEmailIndex(ctx, "1033", "7", "e1", "0", 1);
		assertEquals(0, Auto_c_db_help_email.getALLEmail(ctx, "1033", "7").size());
	}

	@Test
	public void gamesNoticesGroupsAndFriendsAreStoredAndListed() {
		Auto_GameBean game = new Auto_GameBean();
		game.setGameId("g1");
		game.setGameName("摩托");
		game.setGameUpdateTime("5");
		Auto_c_db_help_game.addGame(ctx, game);
		// getGame returns every stored game, and this one is first.
		assertEquals("摩托", ((Auto_GameBean) Auto_c_db_help_game.getGame(ctx).get(0)).getGameName());

		Auto_NoticeBean notice = new Auto_NoticeBean();
		notice.setGameId("1033");
		notice.setNoticeID("n1");
		notice.setNoticeTitle("公告");
		Auto_c_db_help_notice.addNotice(ctx, notice);
		// queryNotice returns the number of rows for that game and notice id.
		assertEquals(1, Auto_c_db_help_notice.queryNotice(ctx, "1033", "n1"));
		assertEquals("公告", ((Auto_NoticeBean) Auto_c_db_help_notice.getNotice(ctx).get(0)).getNoticeTitle());

		Auto_c_group_bean group = new Auto_c_group_bean();
		group.setGroup_id("12");
		group.setGroup_name("车友会");
		// Groups are saved per user id, here 7.
		Auto_c_group_data.get_group_db().saveGroup(ctx, null, "7", group);
		assertEquals("车友会", Auto_c_group_data.get_group_db().getGroup(ctx, "12", "7").getGroup_name());
		// The same group id looked up for user 8 gives null.
		assertNull(Auto_c_group_data.get_group_db().getGroup(ctx, "12", "8"));

		Auto_UserHelper.saveLoginSuccess(ctx, new Auto_BeanSimpleUser("{\"userid\":\"7\"}"));
		Auto_BeanFriend friend = new Auto_BeanFriend("{\"userid\":\"9\",\"nickname\":\"小明\",\"relation\":1}");
		// Saving the same friend twice must leave a single row.
		Auto_FriendDao.saveToDB(ctx, "7", friend);
		Auto_FriendDao.saveToDB(ctx, "7", friend);
		List friends = Auto_FriendDao.queryAllFriends(ctx, "7");
		assertEquals(1, friends.size());
		assertEquals("小明", ((Auto_BeanFriend) friends.get(0)).getNickname());
		// Friend info is found by the friend's own id and keeps relation 1.
		assertEquals(1, Auto_FriendDao.friend_get_info(ctx, "9").getRelationFlag());
		Auto_FriendDao.deleteFriend(ctx, "7", "9");
		assertEquals(0, Auto_FriendDao.queryAllFriends(ctx, "7").size());
	}

	@Test
	public void trimmingTakesTheOldestMailsOfThisReceiverAndNoticesOfThisGame() throws Exception {
		// org.json accepts these unquoted keys and single-quoted values.
		Auto_EmailBean other = new Auto_EmailBean(new JSONObject("{gameid:'1033',indexid:'o1',email_type:0,send_time:1000}"));
		// The older mail belongs to receiver 8, so it must not be picked for receiver 7.
		other.setReceiverId("8");
		Auto_c_db_help_email.addEmail(ctx, other);
		Auto_EmailBean mine = new Auto_EmailBean(new JSONObject("{gameid:'1033',indexid:'m1',email_type:1,send_time:2000}"));
		mine.setReceiverId("7");
		Auto_c_db_help_email.addEmail(ctx, mine);
		// m1 is returned although o1 is older, because only receiver 7's mails are considered.
		List early = Auto_c_db_help_email.getTimeEarlyEmail(ctx, "1033", "7", 1);
		assertEquals("m1", ((Auto_EmailBean) early.get(0)).getEmailIndex());

		// Game 1033 has n1 (older) and n2, and game 2001 has n3, the oldest of all.
		String[][] notices = {{"1033", "n1", "1700000100"}, {"1033", "n2", "1700000300"}, {"2001", "n3", "1700000050"}};
		for (String[] n : notices) {
			Auto_c_db_help_notice.addNotice(ctx, new Auto_NoticeBean(new JSONObject(
					"{gameid:'" + n[0] + "',id:'" + n[1] + "',updateTime:'" + n[2] + "'}")));
		}
		// Trims game 1033 only: n1 is removed, while n2 and the older n3 of game 2001 remain.
		Auto_c_db_help_notice.deleteNoticeNum(ctx, "1033", 1);
		assertEquals(0, Auto_c_db_help_notice.queryNotice(ctx, "1033", "n1"));
		assertEquals(1, Auto_c_db_help_notice.queryCountNotice(ctx, "1033"));
		assertEquals(1, Auto_c_db_help_notice.queryCountNotice(ctx, "2001"));
	}

	@Test
	public void groupInfoIsCachedForEachUser() {
		// Both users save group 12, with different names.
		for (String user : new String[]{"7", "8"}) {
			Auto_c_group_bean group = new Auto_c_group_bean();
			group.setGroup_id("12");
			group.setGroup_name("车友会" + user);
			Auto_c_group_data.get_group_db().saveGroup(ctx, null, user, group);
		}
		Auto_UserHelper.saveLoginSuccess(ctx, new Auto_BeanSimpleUser("{\"userid\":\"7\"}"));
		// With user 7 signed in, the helper returns 车友会7.
		assertEquals("车友会7", Auto_GroupInfoListHelper.get_instance().getGroupInfo(ctx, "12").getGroup_name());
		// After user 8 signs in, the same group id gives 8's row, not the one returned for 7
		// before.
		Auto_UserHelper.saveLoginSuccess(ctx, new Auto_BeanSimpleUser("{\"userid\":\"8\"}"));
		assertEquals("车友会8", Auto_GroupInfoListHelper.get_instance().getGroupInfo(ctx, "12").getGroup_name());
	}
}
