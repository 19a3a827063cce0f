package com.LorvoVia.sdk.fragment;

/**
 * Callback run from Auto_BaseFragment.onActivityCreated once the host activity exists.
 */
public interface Auto_BaseFragment$IViewCreateListener {
	void onBarViewCreated();
}
