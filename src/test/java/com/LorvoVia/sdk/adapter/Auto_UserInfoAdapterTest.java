/*
 * Tests three adapters by calling getView on a throwaway FrameLayout parent and reading the row's
 * views by resource name. The friend row test binds the same JSON user into two adapters and feeds
 * a success result straight to the callback, to show that a relation change reaches both lists.
 * The follower test goes through a real click and the server. The pager test replaces the pager's
 * views, and the avatar test checks that a click selects a bean. The find helper is shared with
 * Auto_EmailAdapterTest.
 */
package com.LorvoVia.sdk.adapter;

import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_HeadAvatarBean;
import com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragmentTest;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Auto_UserInfoAdapterTest {
	/**
	 * Relation 0 is what makes the row offer 加好友.
	 */
	private static final String FRIEND = "{\"userid\":\"42\",\"nickname\":\"小明\",\"gamelevel\":\"7\",\"popularity\":\"99\",\"relation\":0}";

	/**
	 * getIdentifier turns the id name into the resource id at run time in the app's own package.
	 */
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
		// Both image loaders are set up before any row is bound.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		Auto_ImageLoaderHelper.getInstance().init(context);
		List<Auto_BeanFriend> searched = new ArrayList<Auto_BeanFriend>();
		searched.add(new Auto_BeanFriend(FRIEND));
		List<Auto_BeanFriend> recommended = new ArrayList<Auto_BeanFriend>();
		recommended.add(new Auto_BeanFriend(FRIEND));
		// Two adapters hold separate bean objects for the same user 42, so only the relation
		// change, not a shared object, can update the second list.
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
		new Auto_UserInfoAdapter.AttentHttpCallback(searchAdapter, context, true, false, searched.get(0))
				.onSuccess(new Object[] { Auto_BeanFriend.RELATION_FRIEND });
		// Idling runs the queued work started by the success before either list is read again.
		shadowOf(Looper.getMainLooper()).idle();
		// Passing row back as convertView checks that a recycled row is rebound with the new
		// label.
		assertEquals("已添加", text(searchAdapter.getView(0, row, list), "auto_user_attent_tex"));
		assertEquals("已添加", text(recommendAdapter.getView(0, null, list), "auto_user_attent_tex"));
	}

	@Test
	public void addFriendOnAFollowerSendsTheRequest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Auto_DiscussionFragmentTest.login(app);
		JSONObject user = new JSONObject(Auto_DiscussionFragmentTest.post("mid", "1000", "gameid", "1033", "MAC", "follower-phone"))
				.getJSONObject("content").getJSONObject("user_info");
		List<Auto_BeanFriend> users = new ArrayList<Auto_BeanFriend>();
		// Relation 2 marks the user as a follower, which still offers 加好友.
		users.add(new Auto_BeanFriend(user.put("relation", 2)));
		Auto_UserInfoAdapter adapter = new Auto_UserInfoAdapter(app, users, 127);
		View row = adapter.getView(0, null, new FrameLayout(app));
		assertEquals("加好友", text(row, "auto_user_attent_tex"));

		// The click sends a real request to the server.
		find(row, "auto_user_attent_layout").performClick();
		// The bean's relation turns into RELATION_FRIEND only when the server's answer arrives, so
		// the test polls for it.
		await(() -> users.get(0).getRelationFlag() == Auto_BeanFriend.RELATION_FRIEND);
	}

	@Test
	public void pagerPagesAreRebuiltAfterAChangeOfData() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		View one = new View(activity), two = new View(activity), three = new View(activity);
		Auto_PagerAdapter adapter = new Auto_PagerAdapter(activity, new ArrayList<View>(Arrays.asList(one)));
		pager.setAdapter(adapter);
		// Idling lets the pager lay out its first page before the data changes.
		shadowOf(Looper.getMainLooper()).idle();
		// A change with the same list keeps the same view object as child 0.
		adapter.notifyDataSetChanged();
		assertSame(one, pager.getChildAt(0));

		// The new list has two views, and the pager must rebuild its children from it.
		adapter.setData(new ArrayList<View>(Arrays.asList(two, three)));
		adapter.notifyDataSetChanged();
		assertEquals(2, pager.getChildCount());
		// The old page is removed from the pager, so it has no parent any more.
		assertNull(one.getParent());
	}

	@Test
	public void avatarAdapterBuiltWithALayoutBindsAndSelects() {
		Context context = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		Auto_ImageLoaderHelper.getInstance().init(context);
		Auto_HeadAvatarBean avatar = new Auto_HeadAvatarBean();
		avatar.setPicName("avatar_01.png");
		// The layout id is looked up by name and handed to the adapter's layout constructor.
		Auto_UserAvatarSelectAdapter adapter = new Auto_UserAvatarSelectAdapter(context, Arrays.asList(avatar),
				context.getResources().getIdentifier("auto_selectedavatar", "layout", context.getPackageName()));
		// Clicking the bound row is what selects its avatar.
		adapter.getView(0, null, new FrameLayout(context)).performClick();
		assertSame(avatar, adapter.GetHeadAvatar());
	}
}
