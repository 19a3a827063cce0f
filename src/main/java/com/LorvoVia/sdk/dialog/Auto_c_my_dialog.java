/*
 * Provides a loading dialog that shows only a ProgressBar on a transparent window with no title.
 * Touches outside do not close it, while the back key still cancels it because cancelable keeps
 * its default.
 */
package com.LorvoVia.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的转圈对话框
 */
public class Auto_c_my_dialog extends Dialog {

	public Auto_c_my_dialog(Context context) {
		super(context);
	}

	/**
	 * 只有一个转圈，返回键可取消，点击外部不消失
	 */
	public static Auto_c_my_dialog getWeakSpinnerDialog(Context context) {
		Auto_c_my_dialog dialog = new Auto_c_my_dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		// The transparent background removes the dialog frame so only the spinner shows.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
