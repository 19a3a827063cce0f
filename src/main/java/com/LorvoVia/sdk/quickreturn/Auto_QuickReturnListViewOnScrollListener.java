/*
 * Slides a header and/or footer off screen as a list scrolls forward, and back in as it scrolls
 * back. onScroll estimates the list's absolute offset from recorded row heights, turns the change
 * since the last call into a running translation clamped to each view's range, and applies it.
 * onScrollStateChanged can snap both views fully in or out when scrolling stops. Every event first
 * goes to the extra listeners.
 */
package com.LorvoVia.sdk.quickreturn;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表往下看时把头部/尾部移出屏幕，往回看时移回来（Quick Return）。
 * headerTranslation 为头部最多上移的距离（负数），footerTranslation 为尾部最多下移的距离（正数）。
 */
public class Auto_QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {
	private final Auto_QuickReturnType mQuickReturnType;
	private final View mHeader;
	private final int mMinHeaderTranslation;
	private final View mFooter;
	private final int mMinFooterTranslation;

	private int mPrevScrollY = 0;
	/**
	 * The header total stays in [headerTranslation, 0] and the footer total in
	 * [-footerTranslation, 0]; 0 means fully shown.
	 */
	private int mHeaderDiffTotal = 0;
	private int mFooterDiffTotal = 0;
	private boolean mCanSlideInIdleScrollState = false;
	private final List<AbsListView.OnScrollListener> mExtraOnScrollListeners = new ArrayList<AbsListView.OnScrollListener>();
	/** 已见过的各行高度，用来算出列表滚过的距离 */
	private final SparseIntArray mItemHeights = new SparseIntArray();

	public Auto_QuickReturnListViewOnScrollListener(Auto_QuickReturnType quickReturnType, View headerView,
			int headerTranslation, View footerView, int footerTranslation) {
		mQuickReturnType = quickReturnType;
		mHeader = headerView;
		mMinHeaderTranslation = headerTranslation;
		mFooter = footerView;
		mMinFooterTranslation = footerTranslation;
	}

	/**
	 * 为true时，停止滚动后头部/尾部按过半与否整个收起或整个露出
	 */
	public void setCanSlideInIdleScrollState(boolean canSlideInIdleScrollState) {
		mCanSlideInIdleScrollState = canSlideInIdleScrollState;
	}

	/**
	 * 列表只能有一个OnScrollListener，其他监听者由这里转发
	 */
	public void registerExtraOnScrollListener(AbsListView.OnScrollListener listener) {
		if (listener != null) {
			mExtraOnScrollListeners.add(listener);
		}
	}

	private boolean movesHeader() {
		return mHeader != null && mQuickReturnType != Auto_QuickReturnType.FOOTER;
	}

	private boolean movesFooter() {
		return mFooter != null && mQuickReturnType != Auto_QuickReturnType.HEADER;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for (AbsListView.OnScrollListener listener : mExtraOnScrollListeners) {
			listener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && mCanSlideInIdleScrollState) {
			if (movesHeader()) {
				// Snaps at the halfway point. With headerTranslation -120, a total of -80 is below
				// -60 and hides the header fully, while -30 returns to 0.
				mHeaderDiffTotal = mHeaderDiffTotal < mMinHeaderTranslation / 2 ? mMinHeaderTranslation : 0;
				mHeader.animate().translationY(mHeaderDiffTotal);
			}
			if (movesFooter()) {
				// The footer follows the same rule. With footerTranslation 100, a total of -70
				// gives 70 > 50 and snaps to -100, which is a translation of 100.
				mFooterDiffTotal = -mFooterDiffTotal > mMinFooterTranslation / 2 ? -mMinFooterTranslation : 0;
				mFooter.animate().translationY(-mFooterDiffTotal);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		for (AbsListView.OnScrollListener listener : mExtraOnScrollListeners) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		int scrollY = getScrollY(view);
		// 正数：内容往下移（往回看），负数：往下看
		int diff = mPrevScrollY - scrollY;
		if (diff != 0) {
			if (movesHeader()) {
				// With headerTranslation -120, scrolling 30 px forward gives diff -30 and a total
				// of -30. Further forward scrolling stops at -120, and scrolling back climbs
				// toward 0.
				mHeaderDiffTotal = Math.max(Math.min(mHeaderDiffTotal + diff, 0), mMinHeaderTranslation);
				mHeader.setTranslationY(mHeaderDiffTotal);
			}
			if (movesFooter()) {
				mFooterDiffTotal = Math.max(Math.min(mFooterDiffTotal + diff, 0), -mMinFooterTranslation);
				mFooter.setTranslationY(-mFooterDiffTotal);
			}
		}
		mPrevScrollY = scrollY;
	}

	private int getScrollY(AbsListView view) {
		View first = view.getChildAt(0);
		if (first == null) {
			return 0;
		}
		int firstPosition = view.getFirstVisiblePosition();
		mItemHeights.put(firstPosition, first.getHeight());
		// The offset is the hidden part of the first visible row plus the recorded heights of the
		// rows above it; rows never seen as first add 0. For example, first position 2 with two
		// 100 px rows above and top -40 gives 40 + 200 = 240.
		int scrollY = Math.max(-first.getTop(), 0);
		for (int i = 0; i < firstPosition; i++) {
			scrollY += mItemHeights.get(i);
		}
		return scrollY;
	}
}
