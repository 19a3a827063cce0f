/*
 * An EditText that holds two kinds of atomic tokens: emotion codes carrying an ImageSpan, and
 * "@nick " mentions carrying an Annotation with the user id. A delete key press removes a whole
 * token that ends at the cursor instead of removing one character.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.text.Annotation;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 可输入表情和@某人的输入框（Auto_CallOtherTextView 的输入版）。
 * 表情是带图片的"[xx]"，@某人是带用户id的"@昵称 "，删除键会把它们整个删掉。
 */
public class Auto_CallOtherEditText extends EditText {
	/**
	 * The Annotation key that marks mention spans; deleteAtStr uses it to pick out mentions among
	 * all annotations.
	 */
	private static final String AT_KEY = "at_user";

	public Auto_CallOtherEditText(Context context) {
		super(context);
	}

	public Auto_CallOtherEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 插入"@昵称 "
	 * @param atCursor true插在光标处，false接在末尾
	 */
	public void insertAtStr(String nickName, String userId, boolean atCursor) {
		SpannableString at = new SpannableString("@" + nickName + " ");
		// The span covers the trailing space too, so pressing delete right after a mention removes
		// the name and the space together.
		at.setSpan(new Annotation(AT_KEY, userId), 0, at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable text = getText();
		// getSelectionStart is -1 when there is no selection; in that case, or when atCursor is
		// false, the mention is appended at the end.
		int where = atCursor && getSelectionStart() >= 0 ? getSelectionStart() : text.length();
		text.insert(where, at);
	}

	/**
	 * 删除所有"@昵称 "
	 */
	public void deleteAtStr(String nickName) {
		Editable text = getText();
		String at = "@" + nickName + " ";
		// getSpans returns an array copy, so deleting text inside the loop does not upset the
		// iteration; each span's position is read again after earlier deletes.
		for (Annotation span : text.getSpans(0, text.length(), Annotation.class)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			// Both the key and the exact text must match, so a mention whose text the user has
			// edited is left alone.
			if (AT_KEY.equals(span.getKey()) && at.equals(text.subSequence(start, end).toString())) {
				text.delete(start, end);
			}
		}
	}

	/**
	 * 删除光标前刚输入的"@"
	 */
	public void deleteAtKey() {
		Editable text = getText();
		int cursor = getSelectionStart();
		// Only a single '@' directly before the cursor is removed; a cursor at position 0 is
		// skipped.
		if (cursor > 0 && text.charAt(cursor - 1) == '@') {
			text.delete(cursor - 1, cursor);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the superclass does not delete one more character
		// after the token is gone.
		if (keyCode == KeyEvent.KEYCODE_DEL && deleteSpanBeforeCursor()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 光标前是表情或@某人时整个删除
	 */
	private boolean deleteSpanBeforeCursor() {
		Editable text = getText();
		int end = getSelectionEnd();
		// Runs only for a collapsed cursor past position 0; a ranged selection falls through to
		// normal deletion.
		if (end <= 0 || end != getSelectionStart()) {
			return false;
		}
		// The query covers just the character before the cursor, and the end check below keeps
		// only spans that end exactly at the cursor. For example, with "@Tom " at 0..5 and the
		// cursor at 5, all five characters are removed.
		for (Object span : text.getSpans(end - 1, end, Object.class)) {
			if ((span instanceof ImageSpan || span instanceof Annotation) && text.getSpanEnd(span) == end) {
				text.delete(text.getSpanStart(span), end);
				return true;
			}
		}
		return false;
	}
}
