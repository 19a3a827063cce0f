/*
 * Builds a confirm dialog whose layout is made in code: a bold title, a message and up to two
 * equal-width buttons in a row. The Builder stores the texts, resolved from resource ids, and the
 * listeners. create assembles the views into a fresh dialog, and each button forwards its click to
 * its listener with the matching DialogInterface button constant, or dismisses the dialog when no
 * listener was given. The same Builder can create more than one dialog from its settings.
 */
package com.LorvoVia.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、内容和两个按钮的确认对话框，由Builder创建
 */
public class Auto_CustomDialog extends Dialog {

	public Auto_CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Setters return the builder so calls can be chained; each one resolves its string resource id
	 * right away through the context.
	 */
	public static class Builder {
		private Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			title = context.getText(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			message = context.getText(messageId);
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			positiveText = context.getText(textId);
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			negativeText = context.getText(textId);
			negativeListener = listener;
			return this;
		}

		public Auto_CustomDialog create() {
			Auto_CustomDialog dialog = new Auto_CustomDialog(context);
			// The title feature must be turned off before setContentView, since window features
			// cannot be requested after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 16 dp in pixels: at density 2.0 this is 32 px, with the int cast truncating any
			// fraction.
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(padding, padding, padding, padding);
			TextView titleView = new TextView(context);
			// A title or message that was never set stays null, and TextView shows null text as
			// empty, so the view is still added.
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			root.addView(titleView);
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setPadding(0, padding, 0, padding);
			root.addView(messageView);
			LinearLayout buttons = new LinearLayout(context);
			// Negative is added before positive, so it sits on the left. A button whose text was
			// never set is left out, and a single button fills the row through its weight of 1.
			if (negativeText != null) {
				buttons.addView(createButton(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
						new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			if (positiveText != null) {
				buttons.addView(createButton(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
						new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			root.addView(buttons);
			dialog.setContentView(root);
			return dialog;
		}

		/**
		 * 按钮点击交给监听者；没有监听者时直接关闭对话框
		 */
		private Button createButton(final Auto_CustomDialog dialog, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the dialog and its button constant, but the dialog is not
					// dismissed for it, so the listener must dismiss it when needed.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return button;
		}
	}
}
