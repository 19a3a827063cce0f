/*
 * Checks how Auto_EmailAdapter binds an unread mail of type 0 and a read mail of type 2. It reads
 * each row's views by resource name through Auto_UserInfoAdapterTest.find, so the expected titles,
 * texts, relative time and colours come only from the adapter.
 */
package com.LorvoVia.sdk.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.LorvoVia.sdk.bean.email.Auto_EmailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Auto_EmailAdapterTest {

	/**
	 * Builds a mail with only the fields the adapter shows.
	 */
	private static Auto_EmailBean mail(int type, int isRead, String content) {
		Auto_EmailBean bean = new Auto_EmailBean();
		bean.setEmailType(type);
		bean.setIsread(isRead);
		bean.setEmailContent(content);
		// A send time of now is what makes the time label read "刚刚".
		bean.setSendTime(System.currentTimeMillis());
		return bean;
	}

	/**
	 * Resolves views by name, so no R class import is needed here.
	 */
	private static TextView text(View row, String id) {
		return (TextView) Auto_UserInfoAdapterTest.find(row, id);
	}

	@Test
	public void readAndUnreadMailsShowTheirTitlesTextsAndColours() {
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<Auto_EmailBean> mails = new ArrayList<Auto_EmailBean>();
		mails.add(mail(0, 0, "欢迎来到社区"));
		mails.add(mail(2, 1, "恭喜获得红包"));
		Auto_EmailAdapter adapter = new Auto_EmailAdapter(context, mails);
		FrameLayout list = new FrameLayout(context);

		View unread = adapter.getView(0, null, list);
		assertEquals("系统邮件", text(unread, "auto_id_email_item_title").getText().toString());
		assertEquals("欢迎来到社区", text(unread, "auto_id_email_item_content").getText().toString());
		assertEquals("刚刚", text(unread, "auto_id_email_item_time").getText().toString());
		// An unread mail's title is drawn in 0xff1a1a1a.
		assertEquals(0xff1a1a1a, text(unread, "auto_id_email_item_title").getCurrentTextColor());

		View read = adapter.getView(1, null, list);
		assertEquals("系统红包", text(read, "auto_id_email_item_title").getText().toString());
		assertEquals("恭喜获得红包", text(read, "auto_id_email_item_content").getText().toString());
		// A read mail's content is drawn in 0xff999999.
		assertEquals(0xff999999, text(read, "auto_id_email_item_content").getCurrentTextColor());
	}
}
