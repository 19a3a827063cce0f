/*
 * Wraps an EditText and a clear button inflated from a layout resource looked up by name, showing
 * the button only while the input has text. init wires a watcher that toggles the button and a
 * click handler that empties the input. It also posts a step that widens the button's touch area
 * once layout has sized it. Every constructor path sets mContext before init, since the resource
 * lookups need it.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_TextWatcherImpl;

/**
 * 带清除功能的输入框
 * 
 */
public class Auto_ClearableEditText extends LinearLayout implements View.OnClickListener {

	static final String TAG = Auto_ClearableEditText.class.getSimpleName();
	EditText input;
	ImageView close;
	Context mContext;

	public Auto_ClearableEditText(Context context) {
		// Delegates to the two-argument constructor, which already sets mContext and runs init.
		this(context, null);
		this.mContext = context;
	}

	public Auto_ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public Auto_ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(Auto_ResourceUtils.getLayoutResId(mContext,"auto_clearable_edit_text"), this);
		input = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext , "auto_id_clearable_input"));
		// Runs after every change, including programmatic ones, so clearing through the button
		// also hides it.
		input.addTextChangedListener(new Auto_TextWatcherImpl() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// A colour resource id is applied as the background resource on every change.
				setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_color_lightgray"));
				close.setVisibility(TextUtils.isEmpty(s) ? INVISIBLE : VISIBLE);
			}
		});
		close = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext , "auto_id_clearable_close"));
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText("");
			}
		});
		// Posted so the hit rect is read after layout has given the button a size.
		close.post(new Runnable() {
			@Override
			public void run() {
				Rect r = new Rect();
				close.getHitRect(r);
				AUTODEBUG.i(TAG, "ORIGIN RECT " +r);
				// Widens the touch area 30 px to the left and 10 px downward, in raw pixels with
				// no density scaling.
				r.left -= 30;
				r.bottom += 10;
				AUTODEBUG.i(TAG, "EXPANDED RECT " +r);
				TouchDelegate touchDelegate = new TouchDelegate(r, close);
				// The delegate must sit on the parent, which receives the touches and forwards
				// those inside the rect to the button.
				if (View.class.isInstance(close.getParent())) {
					((View) close.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	public void setHint(int hintResId) {
		if (input != null) {
			input.setHint(hintResId);
		}
	}

	public void setHint(CharSequence charSequence) {
		if (input != null) {
			input.setHint(charSequence);
		}
	}

	public void setText(CharSequence text) {
		if (input != null) {
			input.setText(text);
			close.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public EditText getInput() {
		return input;
	}

	/**
	 * Focuses the input, moves the caret to the end of the current text and asks the helper to
	 * show the soft keyboard.
	 */
	public void focusInput() {
		if (input != null) {
			input.requestFocus();
			Editable edit = input.getText();
			input.setSelection(edit == null ? 0 : edit.length());
			Auto_PhoneHelper.inputMethodShow(getContext(), input, true);
		}
	}

	/**
	 * Returns the input's live Editable, so edits made to it change the field.
	 */
	public Editable getText() {
		return input == null ? null : input.getText();
	}
}
