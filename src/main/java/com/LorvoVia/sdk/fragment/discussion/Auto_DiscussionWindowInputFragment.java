/*
 * Hides the hosting Activity's soft keyboard whenever an Auto_BeanIsShowImputCallback event is
 * posted on the default EventBus. The fragment registers in onCreate and unregisters in onDestroy,
 * so it receives events for its whole life, including while stopped.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.LorvoVia.sdk.bean.discussion.Auto_BeanIsShowImputCallback;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;

import de.greenrobot.event.EventBus;

/**
 * 讨论区底部的输入区:拖动话题列表时(Auto_BeanIsShowImputCallback)收起软键盘
 */
public class Auto_DiscussionWindowInputFragment extends Fragment {

	private Auto_QuickReturnListViewOnScrollListener listener;

	public void setListener(Auto_QuickReturnListViewOnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus finds this handler by its onEvent name and parameter type; getActivity is null once
	 * the fragment is detached, and the event is then ignored.
	 */
	public void onEvent(Auto_BeanIsShowImputCallback event) {
		if (getActivity() != null) {
			Auto_PhoneHelper.inputMethodHide(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
