/*
 * Builds the SDK home screen, where a tab bar fragment and a contact sub-menu fragment call back
 * into this activity. For each callback the activity swaps the matching content fragment in one
 * shared container by hiding the old fragment and then showing it or adding it. The index of the
 * visible tab is kept in current. Slot 2 of fragments is itself swapped between the two pages in
 * contacts. Every touch event goes first to the registered MyOnTouchListener objects and then
 * through normal dispatch, and tab switches move the touch registration from the old fragment to
 * the new one.
 */
package com.LorvoVia.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_ContactTabMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_HomeFragment;
import com.LorvoVia.sdk.fragment.Auto_TabMenuFragment;
import com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragment;
import com.LorvoVia.sdk.fragment.contact.Auto_ContactFragment;
import com.LorvoVia.sdk.fragment.contact.Auto_RecommendFragment;
import com.LorvoVia.sdk.fragment.uerinfo.Auto_UserInfoFragment;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;

/**
 * SDK首页:标题栏,下方的四个标签(首页、讨论区、好友、我),中间显示所选标签的页面。
 * 触摸事件先交给注册的MyOnTouchListener(首页公告的滑动和点击)。
 */
public class Auto_HomeActivity extends Auto_ActionbarBaseActivity implements Auto_TabMenuFragment.IMenuListener,
		Auto_ContactTabMenuFragment.IContactMenuListener {

	/** 标签页,下标同Auto_TabMenuFragment:首页0,讨论区1,好友2,我3;为null的标签不切换 */
	private Auto_BaseMenuFragment[] fragments = new Auto_BaseMenuFragment[4];
	/** 好友标签的两页,下标同Auto_ContactTabMenuFragment:推荐0,好友1 */
	private Auto_BaseMenuFragment[] contacts = { new Auto_RecommendFragment(), new Auto_ContactFragment() };
	/**
	 * Kept in a field so that onPostCreate can set the checked tab once the views exist.
	 */
	private Auto_TabMenuFragment tabMenu;
	/**
	 * An index into fragments, starting at 0 to match the home fragment that onCreate adds.
	 */
	private int current = 0;
	/**
	 * A list rather than a set; registOnTouchListener's contains check keeps entries unique.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_home_activity"));
		fragments[0] = new Auto_HomeFragment();
		fragments[1] = new Auto_DiscussionFragment();
		// This slot shares the same instance as contacts[0], so the identity check in
		// onContactMenuItemClick treats the recommend page as already shown.
		fragments[2] = contacts[0];
		fragments[3] = new Auto_UserInfoFragment();
		tabMenu = new Auto_TabMenuFragment();
		tabMenu.setOnMenuListener(this);
		Auto_ContactTabMenuFragment contactMenu = new Auto_ContactTabMenuFragment();
		contactMenu.setOnMenuListener(this);
		// Only the home fragment goes into the content container here; other tabs are added lazily
		// the first time onMenuItemClick selects them.
		getSupportFragmentManager().beginTransaction()
				.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_contact_menu"), contactMenu)
				.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_content"), fragments[0])
				.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_tab_menu"), tabMenu)
				.commit();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// If the tab menu reports this as a click, the index == current guard in onMenuItemClick
		// turns it into a no-op.
		tabMenu.setCheckedPosition(current);
	}

	@Override
	public void onMenuItemClick(int index) {
		// Reselecting the visible tab, or choosing a slot with no fragment, leaves the screen
		// unchanged.
		if (index == current || fragments[index] == null) {
			return;
		}
		// Unregistering before the switch means only the visible tab's fragment receives activity
		// touches.
		fragments[current].unRigisterTouchListener();
		// Hiding rather than removing keeps each tab's fragment and its state alive. commitNow
		// runs the transaction synchronously, so the fragment is attached before onSelected is
		// called below.
		if (fragments[index].isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index]).commitNow();
		} else {
			getSupportFragmentManager().beginTransaction().hide(fragments[current])
					.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_content"), fragments[index]).commitNow();
		}
		current = index;
		// The contact sub-menu is visible only while tab 2 is current and is gone on every other
		// tab.
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_contact_menu")).setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		fragments[index].rigisterTouchListener();
		fragments[index].onSelected();
	}

	/** 好友标签里推荐与好友两页的切换 */
	@Override
	public void onContactMenuItemClick(int position) {
		// This is an identity comparison: tapping the page that is already shown does nothing.
		if (fragments[2] == contacts[position]) {
			return;
		}
		// The hide must be recorded before fragments[2] is reassigned on the next line, because
		// the same slot then points to the new page.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(fragments[2]);
		fragments[2] = contacts[position];
		if (fragments[2].isAdded()) {
			transaction.show(fragments[2]);
		} else {
			transaction.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_content"), fragments[2]);
		}
		transaction.commitNow();
		fragments[2].onSelected();
	}

	/**
	 * The contains check prevents a listener from receiving every event twice.
	 */
	public void registOnTouchListener(MyOnTouchListener listener) {
		if (!onTouchListeners.contains(listener)) {
			onTouchListeners.add(listener);
		}
	}

	public void unregistOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Iterating over a copy lets a listener unregister itself inside onTouch without a
		// ConcurrentModificationException.
		for (MyOnTouchListener listener : new ArrayList<MyOnTouchListener>(onTouchListeners)) {
			// The boolean from onTouch is ignored, so every event still reaches the views below.
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected View inflateMenuView() {
		setTitlebarTitle(getString(Auto_ResourceUtils.getStringResId(this, "auto_home_title")));
		return getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(this, "auto_home_title_menu"), null);
	}

	/** 标题栏菜单:邮件、查找用户 */
	@Override
	protected void onTitlebarMenuClick(View view) {
		// Any menu view other than the email one opens user search.
		startActivity(new Intent(this, view.getId() == Auto_ResourceUtils.getIdsResId(this, "auto_id_home_menu_email")
				? Auto_EmailListActivity.class : Auto_UserSearchActivity.class));
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// 离开社区时停止首页游戏的下载
		if (((Auto_HomeFragment) fragments[0]).isDownLoading()) {
			((Auto_HomeFragment) fragments[0]).exitDownLoad();
		}
		super.onDestroy();
	}

	/**
	 * Receives every touch event of Auto_HomeActivity, before its views do.
	 */
	public interface MyOnTouchListener {
		boolean onTouch(MotionEvent event);
	}
}
