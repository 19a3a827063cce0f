package com.LorvoVia.sdk.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_HomeFragment;
import com.LorvoVia.sdk.fragment.Auto_TabMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_TabMenuFragment$IMenuListener;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;

/**
 * SDK首页:标题栏,下方的四个标签(首页、讨论区、好友、我),中间显示所选标签的页面。
 * 触摸事件先交给注册的MyOnTouchListener(首页公告的滑动和点击)。
 */
public class Auto_HomeActivity extends Auto_ActionbarBaseActivity implements Auto_TabMenuFragment$IMenuListener {

	/** 标签页,下标同Auto_TabMenuFragment:首页0,讨论区1,好友2,我3;为null的标签不切换 */
	private Auto_BaseMenuFragment[] fragments = new Auto_BaseMenuFragment[4];
	private Auto_TabMenuFragment tabMenu;
	private int current = 0;
	private ArrayList<Auto_HomeActivity$MyOnTouchListener> onTouchListeners = new ArrayList<Auto_HomeActivity$MyOnTouchListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_home_activity"));
		fragments[0] = new Auto_HomeFragment();
		tabMenu = new Auto_TabMenuFragment();
		tabMenu.setOnMenuListener(this);
		getSupportFragmentManager().beginTransaction()
				.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_content"), fragments[0])
				.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_tab_menu"), tabMenu)
				.commit();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		tabMenu.setCheckedPosition(current);
	}

	@Override
	public void onMenuItemClick(int index) {
		if (index == current || fragments[index] == null) {
			return;
		}
		fragments[current].unRigisterTouchListener();
		if (fragments[index].isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index]).commitNow();
		} else {
			getSupportFragmentManager().beginTransaction().hide(fragments[current])
					.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_content"), fragments[index]).commitNow();
		}
		current = index;
		fragments[index].rigisterTouchListener();
		fragments[index].onSelected();
	}

	public void registOnTouchListener(Auto_HomeActivity$MyOnTouchListener listener) {
		if (!onTouchListeners.contains(listener)) {
			onTouchListeners.add(listener);
		}
	}

	public void unregistOnTouchListener(Auto_HomeActivity$MyOnTouchListener listener) {
		onTouchListeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (Auto_HomeActivity$MyOnTouchListener listener : new ArrayList<Auto_HomeActivity$MyOnTouchListener>(onTouchListeners)) {
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected View inflateMenuView() {
		setTitlebarTitle(getString(Auto_ResourceUtils.getStringResId(this, "auto_home_title")));
		return null;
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
}
