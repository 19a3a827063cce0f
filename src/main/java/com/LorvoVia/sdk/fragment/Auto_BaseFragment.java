/*
 * Fragment base that calls one registered listener's onBarViewCreated once the activity's
 * onActivityCreated has run; a listener set after that point is not called.
 */
package com.LorvoVia.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class Auto_BaseFragment extends Fragment {

	private IViewCreateListener listener;

	public void setOnViewCreatedListener(IViewCreateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (listener != null) {
			listener.onBarViewCreated();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public interface IViewCreateListener {
		void onBarViewCreated();
	}
}
