/*
 * Builds a vertical drop-down menu with one fixed-height text row per PopupItem and shows it below
 * an anchor view. The constructor creates all rows and the PopupWindow once, and show can then be
 * called any number of times. Tapping a row first dismisses the window and then hands that row's
 * item to the listener, if one was given.
 */
package com.LorvoVia.sdk.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.List;

/**
 * 下拉选择菜单：每项一行文字，点一项即关闭并回调
 */
public class Auto_PopupWindowHelper {

	public static class PopupItem {
		public int id;
		public String name;

		public PopupItem(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public interface OnPopupItemClickListener {
		void onPopupItemClick(PopupItem item);
	}

	/**
	 * Assigned at the end of the constructor and read later by the row click handlers. This works
	 * because rows can only be tapped after show.
	 */
	private PopupWindow popupWindow;
	private OnPopupItemClickListener listener;

	/**
	 * @param itemHeight 每项高度（像素）
	 * @param width 菜单宽度（像素）
	 */
	public Auto_PopupWindowHelper(Activity activity, List<PopupItem> items, int itemHeight, int width,
			OnPopupItemClickListener listener) {
		this.listener = listener;
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(activity, "auto_popwindow_background"));
		// The color name must resolve: a missing name gives id 0, and getColor throws for id 0.
		int textColor = activity.getResources().getColor(Auto_ResourceUtils.getColorResId(activity, "auto_default_text_color"));
		for (final PopupItem item : items) {
			TextView itemView = new TextView(activity);
			itemView.setText(item.name);
			itemView.setGravity(Gravity.CENTER);
			itemView.setTextColor(textColor);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					if (Auto_PopupWindowHelper.this.listener != null) {
						Auto_PopupWindowHelper.this.listener.onPopupItemClick(item);
					}
				}
			});
			// Each row fills the menu width and is exactly itemHeight pixels tall, so 3 items at
			// 90 px make the rows 270 px in total.
			content.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		popupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击菜单外面才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public OnPopupItemClickListener getListener() {
		return listener;
	}

	public void show(View anchor, int xoff, int yoff) {
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
}
