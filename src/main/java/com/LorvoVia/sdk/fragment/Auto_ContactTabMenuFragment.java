/*
 * Two-tab contact menu, recommend at index 0 and friend at index 1, that highlights the picked tab
 * in orange and grays the other. A tab click passes the tab's index to the registered listener and
 * re-highlights; setCheckedPosition applies the same highlighting from outside without calling the
 * listener. The tab views are looked up in onActivityCreated, once the layout inflated in
 * onCreateView is in place.
 */
package com.LorvoVia.sdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Auto_ContactTabMenuFragment extends Fragment {
	private TextView friendView, RecommondView;
	List views;
	IContactMenuListener listener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getView already returns the layout inflated in onCreateView here, which init needs for
		// its lookups.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	private void init() {
		friendView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(getActivity(),
						"auto_id_contact_tab_menu_friend"));
		RecommondView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(getActivity(),
						"auto_id_contact_tab_menu_recommond"));
		views = new ArrayList();
		// Recommend starts selected, but text colors are left to the layout until a click or
		// setCheckedPosition sets them.
		RecommondView.setSelected(true);
		// Adding order fixes the indexes reported to the listener and matched by
		// setCheckedPosition.
		views.add(RecommondView);
		views.add(friendView);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a click changes nothing, not even the highlight.
				if (listener != null) {
					listener.onContactMenuItemClick(views.indexOf(v));
					for (TextView tv : (List<TextView>) views) {
						boolean isSelected = tv == v;
						tv.setSelected(isSelected);
						tv.setTextColor(isSelected ? Color
								.parseColor("#ff6600") : Color
								.parseColor("#666666"));
					}
				}
			}
		};
		friendView.setOnClickListener(clickListener);
		RecommondView.setOnClickListener(clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(
						Auto_ResourceUtils.getLayoutResId(getActivity(),
								"auto_contact_tab_menu_fragment"), container,
						false);
	}

	public void setCheckedPosition(int position) {
		// Calls arriving before init has built the tab list are ignored.
		if (isDetached() || views==null)
			return;
		for (TextView tv : (List<TextView>) views) {
			if (tv != null) {
				// A position outside 0 to 1 leaves every tab unselected and gray.
				boolean isChecked = views.indexOf(tv) == position;
				tv.setSelected(isChecked);
				tv.setTextColor(isChecked ? Color.parseColor("#ff6600") : Color
						.parseColor("#666666"));
			}
		}
	}

	public void setOnMenuListener(IContactMenuListener listener) {
		this.listener = listener;
	}

	public interface IContactMenuListener {
		void onContactMenuItemClick(int position);

	}
}
