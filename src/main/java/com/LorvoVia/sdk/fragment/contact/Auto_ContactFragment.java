/*
 * Shows the user's friends as a sorted list with a side letter bar that jumps to each letter's
 * first entry. onActivityCreated builds the list and indexer, loads locally stored friends and
 * listens for a local friend-update broadcast that reloads them; loadServerData fetches from the
 * server, passing the current list along. Both paths end in refreshData or refreshSrvData, which
 * sort with comparator, replace the friends list given to the adapter, rebuild indexerMap and show
 * the list. The server path also notifies its load listener and, after a delay,
 * onContactLoadCompleteListener with the friend count.
 */
package com.LorvoVia.sdk.fragment.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.LorvoVia.sdk.activity.Auto_FriendActivity;
import com.LorvoVia.sdk.adapter.Auto_UserInfoAdapter;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.contact.Auto_ContactLoader;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ContactRightView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Auto_ContactFragment extends Auto_BaseMenuFragment implements
		Auto_ContactRightView.OnIndexerChangedListener {
	protected static final String TAG = Auto_ContactFragment.class
			.getSimpleName();
	public Auto_ContactRightView indexerView;
	private Auto_QuickReturnListViewOnScrollListener listener;
	private View footer;
	Auto_UserInfoAdapter adapter;
	ListView mList;
	List friends = new ArrayList();
	/**
	 * Maps each alpha label to the list index of its first friend; filled by the refresh methods
	 * and read by OnIndexerChanged.
	 */
	private HashMap indexerMap;
	onContactLoadCompleteListener LoadCompleteListener;
	/**
	 * Pairs where either nickname is null compare as equal. When both sort keys are non-empty, a
	 * key that Auto_CharHelper counts as a letter sorts before one it does not, and keys of the
	 * same kind compare as strings; otherwise the nicknames are compared.
	 */
	public static Comparator<Auto_BeanFriend> comparator = new Comparator<Auto_BeanFriend>() {
		public int compare(Auto_BeanFriend lhs, Auto_BeanFriend rhs) {
			int result = 0;
			if (lhs.getNickname() != null && rhs.getNickname() != null) {
				if (!TextUtils.isEmpty(lhs.getSortKey())
						&& !TextUtils.isEmpty(rhs.getSortKey())) {
					boolean lhsIsLetter = Auto_CharHelper.isLetter(lhs.getSortKey());
					boolean rhsIsLetter = Auto_CharHelper.isLetter(rhs.getSortKey());
					if (lhsIsLetter == rhsIsLetter) {
						result = lhs.getSortKey().compareTo(rhs.getSortKey());
					} else if (lhsIsLetter && !rhsIsLetter) {
						result = -1;
					} else if (!lhsIsLetter && rhsIsLetter) {
						result = 1;
					}
				} else {
					result = lhs.getNickname().compareTo(rhs.getNickname());
				}

			}
			return result;
		}

	};

	private void initView() {
		mList = (ListView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(getActivity(),
						"auto_contact_listview"));
		if (Auto_PhoneHelper.isLandscape(getActivity())) {
			footer = new View(getActivity());
			// In landscape a blank footer is added before setAdapter and removed right after, so
			// it does not stay in the list.
			mList.addFooterView(footer);
		}
		adapter = new Auto_UserInfoAdapter(getActivity(), friends, 207);
		mList.setAdapter(adapter);
		if (Auto_PhoneHelper.isLandscape(getActivity()) && footer != null) {
			mList.removeFooterView(footer);
		}
		adapter.setItemOnClickListener(new Auto_UserInfoAdapter.ItemOnClickLister() {
			@Override
			public void onItemOnClick(int position) {
				Intent intent = new Intent(getActivity(),
						Auto_FriendActivity.class);
				intent.putExtra("user_id", adapter.getItem(position)
						.getUserid());
				startActivity(intent);
			}
		});
		// The list stays hidden until a refresh method has filled it.
		mList.setVisibility(View.INVISIBLE);

		indexerMap = new HashMap();
		indexerView = (Auto_ContactRightView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(getActivity(),
						"auto_contact_right_bar"));
		indexerView.setOnIndexerChangedListener(this);
	}

	final void loadLocalData() {
		Auto_ContactLoader.getInstance().loadLoaclFriends(getActivity(),
				Auto_UserHelper.getUserid(getActivity()),
				new Auto_ContactLoader.LoaderCallback() {
					@Override
					public void loaderFriend(List friends, int state) {
						// An empty or missing result clears friends and refreshes with that empty
						// list, so stale entries disappear.
						if (friends == null || friends.size() <= 0) {
							Auto_ContactFragment.this.friends.clear();
							refreshData(Auto_ContactFragment.this.friends);
						} else {
							refreshData(friends);
						}
					}
				});
	}

	/**
	 * Sorts the given list in place. It is copied into sortedCopy before friends is cleared because
	 * callers may pass friends itself.
	 */
	final void refreshData(List list) {
		if (list == null)
			list = new ArrayList();
		Collections.sort(list, comparator);
		List sortedCopy = new ArrayList();
		sortedCopy.addAll(list);
		indexerMap.clear();
		if (sortedCopy.size() > 0) {
			friends.clear();
			friends.addAll(sortedCopy);
			for (int i = 0; i < friends.size(); i++) {
				String alpha1 = ((Auto_BeanFriend) sortedCopy.get(i)).getAlpha();
				// The first entry compares against a blank sentinel, so it gets a map entry unless
				// its own alpha is a single space; for example alphas A, A, B give A to 0 and B to
				// 2.
				String alpha2 = i - 1 < 0 ? " "
						: ((Auto_BeanFriend) sortedCopy.get(i - 1)).getAlpha();
				if (!alpha2.equals(alpha1)) {
					this.indexerMap.put(((Auto_BeanFriend) sortedCopy.get(i)).getAlpha(), Integer.valueOf(i));
				}
			}
			adapter.notifyDataSetChanged();
			initNullBottomViewHeight(this.mList);
		} else {
			friends.clear();
			friends.addAll(sortedCopy);
			adapter.notifyDataSetChanged();
			initNullBottomViewHeight(mList);
		}
		mList.setVisibility(View.VISIBLE);
	}

	final void refreshSrvData(List list) {
		if (list == null)
			list = new ArrayList();
		Collections.sort(list, comparator);
		List sortedCopy = new ArrayList();
		sortedCopy.addAll(list);
		indexerMap.clear();
		if (sortedCopy.size() > 0) {
			friends.clear();
			friends.addAll(sortedCopy);
			for (int i = 0; i < friends.size(); i++) {
				String alpha1 = ((Auto_BeanFriend) sortedCopy.get(i)).getAlpha();
				String alpha2 = i - 1 < 0 ? " "
						: ((Auto_BeanFriend) sortedCopy.get(i - 1)).getAlpha();
				if (!alpha2.equals(alpha1)) {
					this.indexerMap.put(((Auto_BeanFriend) sortedCopy.get(i)).getAlpha(), Integer.valueOf(i));
				}
			}
			adapter.notifyDataSetChanged();
			initNullBottomViewHeight(this.mList);
		} else {
			friends.clear();
			friends.addAll(sortedCopy);
			adapter.notifyDataSetChanged();
			initNullBottomViewHeight(mList);
		}
		mList.setVisibility(View.VISIBLE);
		// The count is captured now, so the listener gets the size from this refresh even if
		// friends changes during the 500 ms delay.
		final int friendSize = friends.size();
		mList.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (LoadCompleteListener != null) {
					LoadCompleteListener.onLoadComplete(friendSize);
				}
			}
		}, 500);
	}

	@Override
	public void OnIndexerChanged(String indexer, int position) {
		// The up-arrow entry scrolls to the top of the list.
		if (indexer.equals("↑"))
			this.mList.setSelection(0);
		if (indexer != null && indexer.trim().length() > 0
				&& this.indexerMap.get(indexer) != null) {
			// The stored index counts only friends, so header views are added to reach the
			// matching row; for example index 5 with one header selects row 6.
			int i = ((Integer) this.indexerMap.get(indexer)).intValue()
					+ this.mList.getHeaderViewsCount();
			this.mList.setSelection(i);
		}
	}

	public Auto_QuickReturnListViewOnScrollListener getListener() {
		return listener;
	}

	public void hideIndexView() {
		if (indexerView != null) {
			indexerView.hideIndexView();
		}
	}

	@Override
	protected void loadServerData(final Auto_BaseMenuFragment.ILoadServerDataListener listener) {
		super.loadServerData(listener);
		Auto_ContactLoader.getInstance().loadServerFriends(getActivity(),
				Auto_UserHelper.getUserid(getActivity()), friends,
				new Auto_ContactLoader.LoaderCallback() {
					@Override
					public void loaderFriend(List friends, int state) {
						// Results arriving after the activity is gone are dropped without
						// refreshing or notifying.
						if (isActivityNull()) {
							return;
						}
						refreshSrvData(friends);
						// The list is refreshed for every state, but only success and failure
						// notify listener, and failure also shows a tip to the user.
						if (state == Auto_ContactLoader.TYPE_SUCCEED && !isActivityNull()) {
							if (listener != null) {
								listener.onSucceed();
							}
						} else if (state == Auto_ContactLoader.TYPE_FAIL && !isActivityNull()) {
							Auto_WindowHelper.showTips(getActivity(),
									"加载好友失败");
							if (listener != null) {
								listener.onFailed();
							}
						}
					}
				});

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			// Only reloads while the fragment is added, since loadLocalData uses getActivity().
			if (intent.getAction().equals("LORVOVIA_FRIEND_UPDATE")) {
				if (isAdded()) {
					loadLocalData();
					initNullBottomViewHeight(mList);
				}
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initView();
		loadLocalData();
		IntentFilter intentFilter = new IntentFilter("LORVOVIA_FRIEND_UPDATE");
		// Registered here and unregistered in onDestroy, so updates reach the list between those
		// two callbacks.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, intentFilter);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(
						Auto_ResourceUtils.getLayoutResId(getActivity(),
								"auto_slidingmenu_contact_fragment"),
						container, false);
	}

	public void onDestroy() {
		super.onDestroy();
		if (indexerView != null) {
			// Besides the receiver, the indexer bar and the adapter are told to release their own
			// resources here.
			indexerView.destory();
		}
		if (receiver != null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		if (adapter != null) {
			adapter.removeAutoUpdateInfoReceiver();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * This listener is only called from refreshSrvData, so local loads never trigger it.
	 */
	public void setLoadCompleteListener(
			onContactLoadCompleteListener loadCompleteListener) {
		LoadCompleteListener = loadCompleteListener;
	}

	public interface onContactLoadCompleteListener {
		public void onLoadComplete(int friendSize);
	}
}
