/*
 * Reuses the loading layout with a given style and tip text. Unlike LoadingDialog it stays
 * cancellable and is not tracked in any static field.
 */
package com.jallatro.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jallatro.moto3d2_new.R;

/**
 * 提示/加载画面 with a tip text.
 */
public class TipsDialog extends Dialog {

	public TipsDialog(Context context, int style, String tips) {
		super(context, style);
		setContentView(R.layout.dialog_loading);
		((TextView) findViewById(R.id.dialog_message)).setText(tips);
	}
}
