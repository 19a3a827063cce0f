/*
 * A TextWatcher whose three callbacks do nothing, so a subclass overrides only the callback it
 * needs.
 */
package com.LorvoVia.sdk.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 空实现的TextWatcher，子类只覆盖需要的方法
 */
public class Auto_TextWatcherImpl implements TextWatcher {

	/**
	 * All three methods are left empty on purpose, so a subclass that skips a callback just
	 * ignores that event.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
