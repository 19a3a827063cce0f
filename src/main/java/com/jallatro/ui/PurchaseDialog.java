/*
 * A TextDialog with caller-chosen button texts and listeners. A null cancelText hides that button,
 * and a null listener makes its button dismiss.
 */
package com.jallatro.ui;

import android.app.Activity;
import android.view.View;

/**
 * 活动购买对话框 with the given button texts and listeners.
 */
public class PurchaseDialog extends TextDialog {

	public PurchaseDialog(Activity activity, int style, String title, String message, String cancelText, View.OnClickListener cancel, String okText, View.OnClickListener ok) {
		super(activity, style, title, message, cancelText, cancel, okText, ok);
	}
}
