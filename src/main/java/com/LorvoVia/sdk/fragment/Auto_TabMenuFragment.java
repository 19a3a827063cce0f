/*
 * Shows a four-item tab bar and reports which item is tapped. The layout is inflated in
 * onCreateView, then onActivityCreated runs init, which looks up the four text views, stores them
 * in views in a fixed order and gives them all one shared click handler. A tap passes the tapped
 * view's position in that list to the registered IMenuListener and highlights that item;
 * setCheckedPosition applies the same highlight from code.
 */
package com.LorvoVia.sdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Auto_TabMenuFragment extends Fragment {

	private Context mContext;
	private TextView homeView;
	private TextView formView;
	private TextView friendView;
	private TextView meView;
	/**
	 * The order of this list fixes the indices handed out: 0 home, 1 form, 2 friend, 3 me.
	 */
	List views;
	IMenuListener listener;

	private void init() {
		homeView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_tab_menu_home"));
		formView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_tab_menu_form"));
		friendView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_tab_menu_friend"));
		meView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_me"));
		views = new ArrayList();
		views.add(homeView);
		views.add(formView);
		views.add(friendView);
		views.add(meView);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a tap changes nothing, not even the highlight.
				if (listener != null) {
					listener.onMenuItemClick(views.indexOf(v));
					for (Iterator iterator = views.iterator(); iterator
							.hasNext();) {
						TextView view = (TextView) iterator.next();
						if (view == v) {
							view.setSelected(true);
						} else {
							view.setSelected(false);
						}
						// The selected item gets the orange text colour and every other item grey.
						if (view.isSelected()) {
							view.setTextColor(Color.parseColor("#ff6600"));
						} else {
							view.setTextColor(Color.parseColor("#666666"));
						}
					}
				}
			}
		};
		homeView.setOnClickListener(clickListener);
		formView.setOnClickListener(clickListener);
		friendView.setOnClickListener(clickListener);
		meView.setOnClickListener(clickListener);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// init needs getView(), so it can only run after onCreateView has returned the layout.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater
				.inflate(
						Auto_ResourceUtils.getLayoutResId(mContext,
								"auto_tab_menu_fragment"), container, false);
	}

	public void setCheckedPosition(int index) {
		// Calls made before init has run find views null and are ignored; an index outside 0 to 3
		// deselects all four items.
		if (isDetached()) {
			return;
		}
		if (views != null) {
			for (Iterator iterator = views.iterator(); iterator.hasNext();) {
				TextView view = (TextView) iterator.next();
				if (view == null) {
					continue;
				}
				if (views.indexOf(view) == index) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
				if (view.isSelected()) {
					view.setTextColor(Color.parseColor("#ff6600"));
				} else {
					view.setTextColor(Color.parseColor("#666666"));
				}
			}
		}
	}

	public void setOnMenuListener(IMenuListener listener) {
		this.listener = listener;
	}

	public interface IMenuListener {
		public void onMenuItemClick(int index);
	}
}
