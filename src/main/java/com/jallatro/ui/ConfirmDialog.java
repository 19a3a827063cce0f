/*
 * Passes no cancel text or ok listener, so only 确定 shows, and it dismisses the dialog.
 */
package com.jallatro.ui;

import android.content.Context;

/**
 * 确认对话框: a title, a message and 确定 (okButton), which closes it unless given another listener.
 */
public class ConfirmDialog extends TextDialog {

	public ConfirmDialog(Context context, int style, String title, String message) {
		super(context, style, title, message, null, null, "确定", null);
	}
}
