package com.LorvoVia.sdk.fragment;

/**
 * Position is the tab index: 0 for recommend, 1 for friend.
 */
public interface Auto_ContactTabMenuFragment$IContactMenuListener {
    void onContactMenuItemClick(int position);

}
