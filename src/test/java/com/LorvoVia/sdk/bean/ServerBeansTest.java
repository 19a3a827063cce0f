/*
 * Each test builds a bean from hand-written server JSON and checks its getters. The mail bean is
 * also written to a Parcel and read back through CREATOR to check the fields it keeps. The game
 * test shows that reading stops at a field that can't be parsed. The notice test checks how
 * isDelete maps to the bean's constants.
 */
package com.LorvoVia.sdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's mail, game and notice beans read the server's JSON and survive a parcel. */
@RunWith(RobolectricTestRunner.class)
public class ServerBeansTest {

	@Test
	public void mailReadsServerFieldsAndSurvivesParcel() throws Exception {
		Auto_EmailBean mail = new Auto_EmailBean(new JSONObject(
				"{\"email_type\":\"2\",\"indexid\":12,\"send_user\":\"u7\",\"send_username\":\"小明\","
						+ "\"email_content\":\"你好\",\"is_read\":1,\"gameid\":\"1033\",\"redbag\":\"{}\"}"));
		// The string "2" is read as the int 2.
		assertEquals(2, mail.getEmailType());
		// The numeric indexid 12 comes back as the string "12".
		assertEquals("12", mail.getEmailIndex());
		assertEquals("小明", mail.getSenderName());
		assertEquals(1, mail.getIsread());

		Parcel parcel = Parcel.obtain();
		mail.writeToParcel(parcel, 0);
		// Rewinding to 0 lets CREATOR read from the start of what writeToParcel wrote.
		parcel.setDataPosition(0);
		Auto_EmailBean copy = (Auto_EmailBean) Auto_EmailBean.CREATOR.createFromParcel(parcel);
		assertEquals("u7", copy.getSenderId());
		assertEquals("你好", copy.getEmailContent());
		assertEquals("{}", copy.getRedbg_str());
	}

	@Test
	public void gameReadsServerFieldsAndStopsAtABadNumber() throws Exception {
		Auto_GameBean game = new Auto_GameBean(new JSONObject(
				"{\"gameid\":\"7\",\"name\":\"赛车\",\"iconUrl\":\"a.png\",\"down_num\":5,"
						+ "\"apkInfo\":\"http://127.0.0.1/g.apk\",\"apk_bag\":\"com.x\"}"));
		assertEquals("赛车", game.getGameName());
		assertEquals(5, game.getGameDownNum());
		assertEquals("http://127.0.0.1/g.apk", game.getGameDownURL());
		assertEquals("com.x", game.getGamePkg());

		Auto_GameBean broken = new Auto_GameBean(new JSONObject(
				"{\"gameid\":\"8\",\"down_num\":\"many\",\"apkInfo\":\"x\"}"));
		assertEquals("8", broken.getGameId());
		// gameid, read before down_num, is kept, but apkInfo after it stays null, so the bad
		// number ends the parsing.
		assertNull(broken.getGameDownURL());
	}

	@Test
	public void noticeReadsServerFieldsAndDefaultsToDeleted() throws Exception {
		Auto_NoticeBean notice = new Auto_NoticeBean(new JSONObject(
				"{\"id\":\"3\",\"name\":\"公告\",\"content\":\"内容\",\"backgroud_imgurl\":\"b.png\",\"isDelete\":1}"));
		assertEquals("公告", notice.getNoticeTitle());
		assertEquals("b.png", notice.getNoticeIamgeUrl());
		// isDelete 1 gives NOTICE_SHOW.
		assertEquals(Auto_NoticeBean.NOTICE_SHOW, notice.getisDelete());
		// Without isDelete the notice is NOTICE_DELETE.
		assertEquals(Auto_NoticeBean.NOTICE_DELETE,
				new Auto_NoticeBean(new JSONObject("{\"id\":\"4\"}")).getisDelete());
	}
}
