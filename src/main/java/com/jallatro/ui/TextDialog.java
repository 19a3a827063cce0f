/*
 * Base dialog that fills R.layout.dialog_text with a title, a message and up to two buttons; the
 * subclasses only choose the arguments. The ok button is always shown and is exposed as okButton.
 * The cancel button is hidden when its text is null.
 */
package com.jallatro.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatro.moto3d2_new.R;

/**
 * 文字对话框: a title, a message and one or two buttons (R.layout.dialog_text). A button without
 * a listener closes the dialog; an empty title is hidden.
 */
class TextDialog extends Dialog {
	public TextView messageView;
	public Button okButton;

	TextDialog(Context context, int style, String title, String message, String cancelText, View.OnClickListener cancel, String okText, View.OnClickListener ok) {
		super(context, style);
		setContentView(R.layout.dialog_text);
		TextView titleView = (TextView) findViewById(R.id.dialog_title);
		// setText runs even for a null title; the line below then hides the view in that case.
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		messageView = (TextView) findViewById(R.id.dialog_message);
		messageView.setText(message);
		okButton = button(R.id.dialog_ok, okText, ok);
		// The cancel button is wired before the hide check, so it still gets a listener when it is
		// not shown.
		Button cancelButton = button(R.id.dialog_cancel, cancelText, cancel);
		if (cancelText == null) {
			cancelButton.setVisibility(View.GONE);
		}
	}

	private Button button(int id, String text, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		// A null text keeps the label the layout already defines.
		if (text != null) {
			button.setText(text);
		}
		// The default listener only dismisses. A supplied listener replaces it entirely, so that
		// listener must close the dialog itself if the dialog should go away.
		button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		return button;
	}
}
