package com.LorvoVia.sdk.fragment.contact;

/**
 * Notified after a server friend refresh.
 */
public interface Auto_ContactFragment$onContactLoadCompleteListener {
	/**
	 * friendSize is the friend count right after refresh, delivered 500 ms later.
	 */
	public void onLoadComplete(int friendSize);
}
