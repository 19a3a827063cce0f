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
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Auto_StoresTest {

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
		assertEquals(1, Auto_c_db_help_email.queryEmailNumType(ctx, "1033", "7", 0, 1));
		Auto_c_db_help_email.setEmailRead(ctx, "1033", "7", "e1", "0");
		assertEquals(0, Auto_c_db_help_email.queryEmailNumType(ctx, "1033", "7", 0, 1));
		assertEquals(1, Auto_c_db_help_email.queryEmailNumType(ctx, "1033", "7", 1, 1));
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
		assertEquals("摩托", ((Auto_GameBean) Auto_c_db_help_game.getGame(ctx).get(0)).getGameName());

		Auto_NoticeBean notice = new Auto_NoticeBean();
		notice.setGameId("1033");
		notice.setNoticeID("n1");
		notice.setNoticeTitle("公告");
		Auto_c_db_help_notice.addNotice(ctx, notice);
		assertEquals(1, Auto_c_db_help_notice.queryNotice(ctx, "1033", "n1"));
		assertEquals("公告", ((Auto_NoticeBean) Auto_c_db_help_notice.getNotice(ctx).get(0)).getNoticeTitle());

		Auto_c_group_bean group = new Auto_c_group_bean();
		group.setGroup_id("12");
		group.setGroup_name("车友会");
		Auto_c_group_data.get_group_db().saveGroup(ctx, null, "7", group);
		assertEquals("车友会", Auto_c_group_data.get_group_db().getGroup(ctx, "12", "7").getGroup_name());
		assertNull(Auto_c_group_data.get_group_db().getGroup(ctx, "12", "8"));

		Auto_UserHelper.saveLoginSuccess(ctx, new Auto_BeanSimpleUser("{\"userid\":\"7\"}"));
		Auto_BeanFriend friend = new Auto_BeanFriend("{\"userid\":\"9\",\"nickname\":\"小明\",\"relation\":1}");
		Auto_FriendDao.saveToDB(ctx, "7", friend);
		Auto_FriendDao.saveToDB(ctx, "7", friend);
		List friends = Auto_FriendDao.queryAllFriends(ctx, "7");
		assertEquals(1, friends.size());
		assertEquals("小明", ((Auto_BeanFriend) friends.get(0)).getNickname());
		assertEquals(1, Auto_FriendDao.friend_get_info(ctx, "9").getRelationFlag());
		Auto_FriendDao.deleteFriend(ctx, "7", "9");
		assertEquals(0, Auto_FriendDao.queryAllFriends(ctx, "7").size());
	}
}
