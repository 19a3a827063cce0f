/*
 * Base activity for SDK screens that share a title bar, with its views found by resource name at
 * run time. onCreate initialises the SDK singleton and may check the network. onPostCreate, once
 * the subclass has set its layout, wires the menu and back icon to overridable hooks. Subclasses
 * supply the menu view and may override the hooks and the network check.
 */
package com.LorvoVia.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.init.Auto_InitialSdk;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public abstract class Auto_ActionbarBaseActivity extends FragmentActivity {

	protected static final String TAG = Auto_ActionbarBaseActivity.class
			.getSimpleName();

	/**
	 * Falls back to the window's decor view when the layout has no view with the root id, so
	 * callers still get a view.
	 */
	public View getRootView() {
		View rootView = findViewById(Auto_ResourceUtils.getIdsResId(this,
				"auto_activity_root_view_id"));
		if (rootView == null)
			rootView = getWindow().getDecorView();
		return rootView;
	}

	protected CharSequence getTitlebarTitle() {
		// The layout must contain the title view; otherwise findViewById returns null and the
		// getText call fails.
		return ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(this,
				"auto_title_bar_title"))).getText();
	}

	protected void hideBackIcon(boolean hide) {
		findViewById(
				Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_back_icon"))
				.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
	
	protected void hideBottomLine(boolean hide) {
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_comm_divider"))
				.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
	
	protected void hideCompeleteTitle(boolean hide) {
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_comm_title_bar"))
				.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	protected void hideTitlebarTitle(boolean hide) {
		findViewById(
				Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_title"))
				.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	protected abstract View inflateMenuView();

	/**
	 * If the menu is a ViewGroup, each of its direct children gets a listener that forwards to
	 * onTitlebarMenuClick. A menu that is a single plain view gets no listener. A null menu leaves
	 * the menu layout hidden and unchanged.
	 */
	protected void initTitlebar() {
		View menuView = inflateMenuView();
		if ((menuView instanceof ViewGroup)) {
			int count = ((ViewGroup) menuView).getChildCount();
			for (int i = 0; i < count; i++) {
				((ViewGroup) menuView).getChildAt(i).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View view) {
								onTitlebarMenuClick(view);
							}
						});
			}
		}
		if (menuView != null) {
			FrameLayout menuLayout = (FrameLayout) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_menu_layout"));
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout.addView(menuView);
		}

		findViewById(
				Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_back_icon"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						onTitlebarBackIconClick(view);
					}
				});
	}

	protected boolean isActivityNull(){
		return this == null;
	}
	
	/**
	 * Returns false, so onCreate skips the network check unless a subclass overrides this.
	 */
	protected boolean isCheckNetwork() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Auto_InitialSdk.getinstance(this.getApplicationContext());
		if (isCheckNetwork()) {
			Auto_PhoneHelper.checkNetworkAndPrompts(this.getApplicationContext());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Runs after onCreate and onStart, when the subclass has already set its content view, so
		// the title bar views can be found.
		super.onPostCreate(savedInstanceState);
		initTitlebar();
	}

	protected void onTitlebarBackIconClick(View view) {
	}

	protected void onTitlebarMenuClick(View view) {
	}

	protected void setTitlebarTitle(CharSequence title) {
		((TextView) findViewById(
				Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_title")))
				.setText(title);
	}

	/**
	 * Does nothing if the layout lacks the extra icon; otherwise it shows the icon with the
	 * transparent color resource as its image.
	 */
	public void showExtraIcon() {
		ImageView extra_icon = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_extra_icon"));
		if (extra_icon == null)
			return;
		extra_icon.setVisibility(View.VISIBLE);
		extra_icon.setImageResource(Auto_ResourceUtils.getColorResId(this, "auto_color_transparent"));
	}

	/**
	 * The layout must contain the extra icon here. Hiding uses GONE, so the icon gives up its
	 * space.
	 */
	public void toggleExtraIcon(boolean isShow) {
		ImageView extra_icon = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_extra_icon"));
		if(!isShow){
			extra_icon.setVisibility(View.GONE);
		}else{
			extra_icon.setImageResource(Auto_ResourceUtils.getColorResId(this, "auto_color_transparent"));
			extra_icon.setVisibility(View.VISIBLE);
		}
		
	}

}
