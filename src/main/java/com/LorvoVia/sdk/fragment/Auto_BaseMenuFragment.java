/*
 * Menu fragment base that loads its server data lazily and pads its list in landscape. onSelected
 * calls loadServerData only while the state is not inited, and the shared callback moves the state
 * to inited on success or back on failure, so a failed load retries on the next selection.
 * initNullBottomViewHeight sizes an empty footer so content covered by bottomView can scroll
 * clear.
 */
package com.LorvoVia.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

public class Auto_BaseMenuFragment extends Auto_BaseFragment {
	protected final static int FLAG_NOT_INITED = 0;
	protected final static int FLAG_INITING = 1;
	protected final static int FLAG_INITED = 2;
	/**
	 * Load state read by onSelected and set by the shared callback; any value but FLAG_NOT_INITED
	 * makes onSelected do nothing.
	 */
	protected int initFlag = FLAG_NOT_INITED;
	public View bottomView;
	private int bottom_height, top_height, contentHeight, list_height;
	private View nullBottomView;

	public void setBottomView(View bottomView) {
		this.bottomView = bottomView;
	}

	public void rigisterTouchListener() {
	}

	public void unRigisterTouchListener() {
	}

	public boolean isActivityNull() {
		return getActivity() == null;
	}

	private ILoadServerDataListener listener = new ILoadServerDataListener() {
		@Override
		public void onSucceed() {
			initFlag = FLAG_INITED;
		}

		@Override
		public void onFailed() {
			initFlag = FLAG_NOT_INITED;
		}
	};

	public void onSelected() {
		switch (initFlag) {
		case FLAG_NOT_INITED:
			loadServerData(listener);
			break;
		}
	}

	protected void loadServerData(ILoadServerDataListener listener) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Does nothing unless attached, in landscape and with bottomView set, so any earlier footer
	 * stays as it was.
	 */
	public void initNullBottomViewHeight(ListView listView) {
		if (getActivity() != null
				&& Auto_PhoneHelper.isLandscape(getActivity())
				&& bottomView != null) {
			int[] heights = Auto_PhoneHelper.getListViewHeights(listView);
			list_height = heights[0] - top_height;
			contentHeight = heights[1];
			bottom_height = bottomView.getHeight();
			// Pads only when the content fits in the list but its end falls under bottomView: with
			// a list height of 1000 and bottomView 100 high, content of 950 gets a 200 footer,
			// while 800 or 1000 gets a zero-height one.
			if (contentHeight > list_height - bottom_height
					&& contentHeight < list_height)
				addNullBottomView(listView, bottom_height * 2);
			else
				addNullBottomView(listView, 0);
		}
	}

	// Replaces the empty spacer footer of the list with one of the given height
	private void addNullBottomView(ListView listView, int height) {
		if (height >= 0) {
			if (nullBottomView != null) {
				// Dropping the old footer first keeps repeated calls from stacking spacers.
				listView.removeFooterView(nullBottomView);
				nullBottomView = null;
			}
			nullBottomView = new View(getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			nullBottomView.setLayoutParams(params);
			if (listView != null) {
				listView.addFooterView(nullBottomView);
			}
		}
	}

	public interface ILoadServerDataListener {
		void onSucceed();

		void onFailed();
	}
}
