/*
 * Upgrade dialog whose ok button reads 更新. When force is true, the cancel text is null, so the
 * cancel button is hidden and back cannot dismiss the dialog either.
 */
package com.jallatro.ui;

import android.content.Context;
import android.view.View;

/**
 * 版本升级对话框: the new version's title and description; a forced upgrade offers no 取消 and
 * cannot be cancelled.
 */
public class VersionDialog extends TextDialog {
	public View updateButton;

	public VersionDialog(Context context, int style, View.OnClickListener dismiss, View.OnClickListener update, boolean force, String info, String title) {
		super(context, style, title, info, force ? null : "取消", dismiss, "更新", update);
		// The same Button as okButton, exposed under another name as a View.
		updateButton = okButton;
		setCancelable(!force);
	}
}
