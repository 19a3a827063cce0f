/*
 * Shows a discussion screen built from two child fragments, a middle list and an input area,
 * placed into containers of the inflated layout. onActivityCreated reads the group id from the
 * arguments, commits the child transaction and then wires the views, so initView relies on
 * add_fragment_view having already created both children. A broadcast receiver registered there,
 * and unregistered in onDestroy, moves the middle fragment to a new group id. The middle list's
 * scroll listener is handed to the input area after a delay and kept for getListener.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_DiscussionFragment extends Auto_BaseMenuFragment{

	Auto_DiscussionWindowMiddleFragment WindowMiddleLayout;
	Auto_DiscussionWindowInputFragment WindowInputLayout;
	private View WindowTitleLayout;
	private View WindowTopLayout;
	private View WindowBottomLayout;
	Auto_QuickReturnListViewOnScrollListener listener;
	/**
	 * Used when the fragment has no arguments; initData sets it to null if arguments exist but
	 * lack "group_id".
	 */
	String groupId = "0";
	private FragmentTransaction m_fragment_transtion;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "discussion_fragment_layout"), container, false);
	}

	/**
	 * Creates new child fragments on every call, even when the transaction is null; only the
	 * middle fragment receives the group id, under "group_id".
	 */
	private void add_fragment_view(FragmentTransaction ft)
	{		
		WindowMiddleLayout = new Auto_DiscussionWindowMiddleFragment();
		WindowInputLayout = new Auto_DiscussionWindowInputFragment();
		if(ft != null)
		{
			Bundle args = new Bundle();
			args.putString("group_id", groupId);
			WindowMiddleLayout.setArguments(args);
			ft.replace(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_discussion_main_window_middle_layout"), WindowMiddleLayout);
			ft.replace(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_discussion_main_window_bottom_input_layout"), WindowInputLayout);
			// This commit still goes through after the activity has saved its state, but the
			// change can then be lost if that state is restored.
			ft.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		// The bottom bar is shown here; initView later makes a click on it open the topic-sending
		// activity with the current group id.
		WindowBottomLayout = getView().findViewById(Auto_ResourceUtils.getIdsResId(
				getActivity(), "iv_discussion_main_bottom_layout"));
		WindowBottomLayout.setVisibility(View.VISIBLE);
		m_fragment_transtion = getChildFragmentManager().beginTransaction();
		add_fragment_view(m_fragment_transtion);
		// Must come after add_fragment_view, because initView dereferences WindowMiddleLayout
		// without a null check.
		initView();
		getActivity().registerReceiver(updateDiscussionInfo, 
				new IntentFilter(Auto_AppDefine.addPrefix(this.getActivity(), "define_activity_broadcast_action_update_discussion_info")));
		
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		if (getArguments() != null) {
			groupId = getArguments().getString("group_id");
		}
	}
	
	private void initView() {

		WindowTitleLayout = getView().findViewById(Auto_ResourceUtils.getIdsResId(
				this.getActivity(), "auto_id_discussion_main_window_titile_layout"));
		WindowTitleLayout.setVisibility(View.GONE);		
		WindowTopLayout = getView().findViewById(Auto_ResourceUtils.getIdsResId(
				this.getActivity(), "auto_id_view_1"));
		WindowTopLayout.setVisibility(View.GONE);
		
		WindowMiddleLayout.setWindowBottomView(WindowBottomLayout);
		
		WindowBottomLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),Auto_SendMainTopicActivity.class);
				intent.putExtra("key_group_id", groupId);
				startActivity(intent);			
			}
		});
		
		// Hand the middle list's scroll listener to the input area once it exists
		if(WindowInputLayout == null || WindowMiddleLayout == null || getView() == null)
			;
		else
			getView().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// If the middle fragment has no listener yet when this runs, nothing is handed
					// over and it is not retried, so getListener keeps returning null.
					if(WindowMiddleLayout.getListener() != null)
					{
						listener = WindowMiddleLayout.getListener();		
						WindowInputLayout.setListener(listener);
					}					
				}
			}, 500);
		
	}

	/**
	 * Null until the delayed hand-over in initView has found a listener.
	 */
	public Auto_QuickReturnListViewOnScrollListener getListener() {
		return listener;
	}

	private BroadcastReceiver updateDiscussionInfo = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null)
			{
				// The extra is used as it comes, so a broadcast without "group_id" sets groupId to
				// null and passes null to the middle fragment.
				String new_group_id = intent.getStringExtra("group_id");
				groupId = new_group_id;
				if(WindowMiddleLayout != null)
				{						
					WindowMiddleLayout.onSwitchDiscussionGroup(groupId);
					
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		
		// Matches the registration in onActivityCreated; it runs while the activity is still
		// reachable, before the superclass teardown.
		getActivity().unregisterReceiver(updateDiscussionInfo);
		super.onDestroy();
	}
	
	@Override
	protected void loadServerData(Auto_BaseMenuFragment.ILoadServerDataListener listener) {
		
		// Does nothing until onActivityCreated has created the middle fragment; its pending
		// transaction is run first, so the middle fragment has its views when it loads.
		if(WindowMiddleLayout != null) {
			getChildFragmentManager().executePendingTransactions();
			WindowMiddleLayout.loadServerData(listener);
		}
	}
}
