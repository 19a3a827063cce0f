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

/**
 * Base for SDK screens with a shared title bar; subclasses supply the menu view and override the
 * click hooks.
 */
public abstract class Auto_ActionbarBaseActivity extends FragmentActivity {

	protected static final String TAG = Auto_ActionbarBaseActivity.class
			.getSimpleName();

	public View getRootView() {
		// Falls back to the window's decor view when the layout has no view with this id.
		View localView = findViewById(Auto_ResourceUtils.getIdsResId(this,
				"auto_activity_root_view_id"));
		if (localView == null)
			localView = getWindow().getDecorView();
		return localView;
	}

	protected CharSequence getTitlebarTitle() {
		return ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(this,
				"auto_title_bar_title"))).getText();
	}

	protected void hideBackIcon(boolean paramBoolean) {
		findViewById(
				Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_back_icon"))
				.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
	}
	
	protected void hideBottomLine(boolean paramBoolean) {
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_comm_divider"))
				.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
	}
	
	protected void hideCompeleteTitle(boolean paramBoolean) {
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_comm_title_bar"))
				.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
	}

	protected void hideTitlebarTitle(boolean paramBoolean) {
		findViewById(
				Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_title"))
				.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
	}

	protected abstract View inflateMenuView();

	protected void initTitlebar() {
		View localView = inflateMenuView();
		// Only direct children of a ViewGroup menu get listeners, all routed to
		// onTitlebarMenuClick; nested views get none.
		if ((localView instanceof ViewGroup)) {
			int count = ((ViewGroup) localView).getChildCount();
			for (int i = 0; i < count; i++) {
				((ViewGroup) localView).getChildAt(i).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View view) {
								onTitlebarMenuClick(view);
							}
						});
			}
		}
		// A null menu leaves the menu layout's visibility unchanged.
		if (localView != null) {
			FrameLayout localFrameLayout = (FrameLayout) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_menu_layout"));
			localFrameLayout.setVisibility(View.VISIBLE);
			localFrameLayout.addView(localView);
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
	
	protected boolean isCheckNetwork() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// SDK setup runs first; the network check is off unless a subclass returns true from
		// isCheckNetwork.
		Auto_InitialSdk.getinstance(this.getApplicationContext());
		if (isCheckNetwork()) {
			Auto_PhoneHelper.checkNetworkAndPrompts(this.getApplicationContext());
		}
	}

	@Override
	protected void onPostCreate(Bundle paramBundle) {
		super.onPostCreate(paramBundle);
		// Runs after onCreate, so the title bar views from the subclass's layout can be found.
		initTitlebar();
	}

	protected void onTitlebarBackIconClick(View paramView) {
	}

	protected void onTitlebarMenuClick(View paramView) {
	}

	protected void setTitlebarTitle(CharSequence paramCharSequence) {
		((TextView) findViewById(
				Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_title")))
				.setText(paramCharSequence);
	}

	public void showExtraIcon() {
		ImageView extra_icon = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_extra_icon"));
		// Screens without the extra icon are skipped.
		if (extra_icon == null)
			return;
		extra_icon.setVisibility(View.VISIBLE);
		extra_icon.setImageResource(Auto_ResourceUtils.getColorResId(this, "auto_color_transparent"));
	}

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
