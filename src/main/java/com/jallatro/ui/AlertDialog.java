/*
 * A TextDialog with no title and 取消/确定 buttons. A null listener makes its button dismiss the
 * dialog, and "a#b" shows as two lines.
 */
package com.jallatro.ui;

import android.content.Context;
import android.view.View;

/**
 * 购买确认对话框: each '#' in the message starts a new line; 取消 and 确定 call their listeners.
 */
public class AlertDialog extends TextDialog {

	public AlertDialog(Context context, int style, String message, View.OnClickListener cancel, View.OnClickListener ok) {
		super(context, style, null, message.replace('#', '\n'), "取消", cancel, "确定", ok);
	}
}
