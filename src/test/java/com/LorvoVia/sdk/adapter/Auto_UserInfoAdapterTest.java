package com.LorvoVia.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Auto_UserInfoAdapterTest {
	private static final String FRIEND = "{\"userid\":\"42\",\"nickname\":\"小明\",\"gamelevel\":\"7\",\"popularity\":\"99\",\"relation\":0}";

	static View find(View row, String id) {
		Context context = row.getContext();
		return row.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
	}

	private static String text(View row, String id) {
		return ((TextView) find(row, id)).getText().toString();
	}

	@Test
	public void friendRowOffersAddFriendAndOtherListsFollowTheNewRelation() {
		Context context = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		Auto_ImageLoaderHelper.getInstance().init(context);
		List<Auto_BeanFriend> searched = new ArrayList<Auto_BeanFriend>();
		searched.add(new Auto_BeanFriend(FRIEND));
		List<Auto_BeanFriend> recommended = new ArrayList<Auto_BeanFriend>();
		recommended.add(new Auto_BeanFriend(FRIEND));
		Auto_UserInfoAdapter searchAdapter = new Auto_UserInfoAdapter(context, searched, 127);
		Auto_UserInfoAdapter recommendAdapter = new Auto_UserInfoAdapter(context, recommended, 127);
		FrameLayout list = new FrameLayout(context);

		View row = searchAdapter.getView(0, null, list);
		assertEquals("小明", text(row, "auto_user_nickname_tex"));
		assertEquals("等级：7", text(row, "auto_user_extra1"));
		assertEquals("人气：99", text(row, "auto_user_extra2"));
		assertEquals(View.VISIBLE, find(row, "auto_user_attent_layout").getVisibility());
		assertEquals("加好友", text(row, "auto_user_attent_tex"));

		// 加好友成功：关系存库并广播，另一个列表里的同一用户随之变为已添加
		new Auto_UserInfoAdapter$AttentHttpCallback(searchAdapter, context, true, false, searched.get(0))
				.onSuccess(new Object[] { Auto_BeanFriend.RELATION_FRIEND });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已添加", text(searchAdapter.getView(0, row, list), "auto_user_attent_tex"));
		assertEquals("已添加", text(recommendAdapter.getView(0, null, list), "auto_user_attent_tex"));
	}
}
