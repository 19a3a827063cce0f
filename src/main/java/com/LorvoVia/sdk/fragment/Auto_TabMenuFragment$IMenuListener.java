package com.LorvoVia.sdk.fragment;

/**
 * Receives tab clicks from Auto_TabMenuFragment.
 */
public interface Auto_TabMenuFragment$IMenuListener {
	/**
	 * index runs 0–3 in the order home, form, friend, me.
	 */
	public void onMenuItemClick(int index);
}
