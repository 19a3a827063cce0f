/*
 * Builds an emotion panel, a four-column grid of icons plus a delete button, and attaches it to a
 * parent layout. A tap inserts the emotion code with an ImageSpan into the linked
 * Auto_CallOtherEditText. show and hide toggle the panel and report to an optional listener.
 * recycle detaches the panel and drops the listener.
 */
package com.LorvoVia.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_SmallEmotionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：加在输入栏下方，点表情把"[xx]"输入到输入框，带一个删除键
 */
public class Auto_ExpressView {

	public interface OnExpressionStatusChangeListener {
		/** 面板显示或隐藏 */
		void onChange(boolean isShow);

		/** 面板为显示自己而收起了输入法 */
		void onInputManagerChange(boolean isShow);
	}

	private Activity mActivity;
	private Auto_CallOtherEditText mEditText;
	private LinearLayout mParent;
	private LinearLayout mPanel;
	private Button mDeleteKey;
	private OnExpressionStatusChangeListener mListener;
	/**
	 * The grid order is the key order of mSmileyTextToName; the grid and getEmojiIconSrc both
	 * index into this list.
	 */
	private final List<String> mCodes = new ArrayList<String>(Auto_SmallEmotionDefine.mSmileyTextToName.keySet());

	public Auto_ExpressView(Activity activity, Auto_CallOtherEditText editText, LinearLayout parent) {
		mActivity = activity;
		mEditText = editText;
		mParent = parent;
		// This is 40dp converted to pixels and used as the side of each grid cell.
		final int size = (int) (40 * activity.getResources().getDisplayMetrics().density);

		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mCodes.size();
			}

			@Override
			public Object getItem(int position) {
				return mCodes.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused; each one is resized and gets the image for its
				// current position.
				ImageView image = convertView == null ? new ImageView(mActivity) : (ImageView) convertView;
				image.setLayoutParams(new GridView.LayoutParams(size, size));
				image.setImageResource(Auto_SmallEmotionUtils.getEmotionResId(mActivity, mCodes.get(position)));
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insertEmotion(mCodes.get(position));
			}
		});

		// 删除键默认按一次退格，输入框会把光标前的表情整个删掉
		mDeleteKey = new Button(activity);
		mDeleteKey.setText("删除");
		mDeleteKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Auto_PhoneHelper.simulateBackspacePressed(mEditText);
			}
		});

		mPanel = new LinearLayout(activity);
		mPanel.setOrientation(LinearLayout.VERTICAL);
		mPanel.addView(grid);
		mPanel.addView(mDeleteKey, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The panel is added to the parent as soon as the object is built, so it is visible until
		// hide is called.
		mParent.addView(mPanel);
	}

	/**
	 * 在光标处（替换选中的文字）输入表情
	 */
	final void insertEmotion(String code) {
		Drawable drawable = Auto_SmallEmotionDefine.getDrawable(mActivity, code);
		// The icon is sized from the edit text's text size so it lines up with the typed
		// characters.
		int size = Auto_SmallEmotionDefine.getEmotionSize(mActivity, mEditText.getTextSize());
		drawable.setBounds(0, 0, size, size);
		SpannableString emotion = new SpannableString(code);
		emotion.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, code.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A selection index of -1 (no cursor) is clamped to 0 so the insert lands at the start.
		int start = Math.max(mEditText.getSelectionStart(), 0);
		int end = Math.max(mEditText.getSelectionEnd(), 0);
		// min and max handle a backwards selection. For example, start 5 and end 2 replace the
		// range 2..5 with the emotion.
		mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emotion);
	}

	public boolean isShow() {
		return mPanel.getVisibility() == View.VISIBLE;
	}

	public void show() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// onInputManagerChange(false) fires only when the listener is set and
		// hideSoftInputFromWindow reports that it actually closed a keyboard.
		if (imm != null && imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0) && mListener != null) {
			mListener.onInputManagerChange(false);
		}
		mPanel.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onChange(true);
		}
	}

	public void hide() {
		mPanel.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.onChange(false);
		}
	}

	/**
	 * This replaces the default backspace behaviour set up in the constructor.
	 */
	public void setDeleteOnClickListener(View.OnClickListener listener) {
		mDeleteKey.setOnClickListener(listener);
	}

	/**
	 * 切换按钮的图标：面板显示时是回到键盘，隐藏时是表情
	 */
	public Drawable getEmojiIconSrc(Context context) {
		// When the panel is visible the icon is the system edit icon; otherwise it is the first
		// emotion's image.
		int resId = isShow() ? android.R.drawable.ic_menu_edit
				: Auto_SmallEmotionUtils.getEmotionResId(context, mCodes.get(0));
		return context.getResources().getDrawable(resId);
	}

	public void setOnExpressionStatusChangeListener(OnExpressionStatusChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 从输入栏移除面板
	 */
	public void recycle() {
		// After this, show and hide still change the detached panel but no listener is called.
		mParent.removeView(mPanel);
		mListener = null;
	}
}
