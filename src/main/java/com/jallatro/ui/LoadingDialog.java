/*
 * Non-cancellable loading dialog. Every construction makes the new instance the static current
 * one. show reuses that instance, building one only when none exists, then sets its text and shows
 * it.
 */
package com.jallatro.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jallatro.moto3d2_new.R;

/**
 * 加载对话框: show(context, text) shows the last one made (or a new one) with the text.
 */
public class LoadingDialog extends Dialog {
	private static LoadingDialog current;
	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.l_alert_dialog_DialogAlert);
		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.dialog_message);
		setCancelable(false);
		// Setting current here is how show finds the dialog it just built with new. The static
		// field then keeps the dialog and its context alive.
		current = this;
	}

	public static void show(Context context, String text) {
		if (current == null) {
			new LoadingDialog(context);
		}
		// When current already exists, the context passed to show is not used, and the existing
		// dialog is shown again with the new text.
		current.messageView.setText(text);
		current.show();
	}
}
