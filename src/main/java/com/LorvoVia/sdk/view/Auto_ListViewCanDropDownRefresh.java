/*
 * Turns a ListView into a list with a pull-down-to-refresh header and a load-more footer.
 * onTouchEvent moves the header through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING
 * by changing its top padding as the finger moves. On release from RELEASE_TO_REFRESH it calls the
 * refresh listener, and the caller must later call onRefreshComplete to collapse it. The footer is
 * added once a load listener is set or load-more is enabled, and it loads on a tap or, through the
 * scroll listener, when the list comes to rest at its end. The caller reports the end of a load
 * with onLoadMoreComplete. The scroll listener built in init is only handed out by
 * getmOnScrollListener and is never registered here, so the host must install it for the item
 * indices and bottom detection to update.
 */
package com.LorvoVia.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * The Context passed to any constructor must be an Activity, because init casts it to read the
 * status bar height and any other Context throws ClassCastException.
 */
public class Auto_ListViewCanDropDownRefresh extends ListView { 
		private static final String TAG = Auto_ListViewCanDropDownRefresh.class.getSimpleName();
    /** 下拉状态 */
    private static final int PULL_TO_REFRESH = 1;
    /** 释放立即刷新状态 */
    private static final int RELEASE_TO_REFRESH = 0;
    /** 刷新中状态 */
    private static final int REFRESHING = 2;
    /** 刷新完成 */
    private static final int DONE = 3;
    /** 加载中 */
    private static final int LOADING = 4;
    /**
     * Footer states kept in mEndState. Their values overlap the header constants (ENDINT_LOADING
     * and PULL_TO_REFRESH are both 1), so a value only has meaning together with the field that
     * holds it.
     */
    private static final int ENDINT_LOADING = 1;
    private static final int ENDINT_MANUAL_LOAD_DONE = 2;
    private static final int ENDINT_AUTO_LOAD_DONE = 3;
    
    /** 实际的padding的距离与界面上偏移距离的比例 */
    private final static int RATIO = 2;
    /** 加载更多 开始位置 */
    private int mLoadMoreStartY;
    /** 底部View 还原后的高度 */
    int mFooterHeight;
    /** 底部View 测量高度 */
    private int mFooterMeasuredHeight;
    private Context mContext = null;
    
    private LayoutInflater mInflater;
    /**
     * ListView 是否能 加载更多
     */
    boolean mCanLoadMore = false;
    /**
     * ListView 是否能下拉刷新
     */
    boolean mCanRefresh = false;
    private LinearLayout mHeadView;
    private TextView mTipsTextView;
    private TextView mLastUpdatedTextView;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private RotateAnimation mArrowAnim;
    private RotateAnimation mArrowReverseAnim;
    
    /** 是否自动加载更多（加载更多按钮是否自动加载数据） false 手动加载 */
    boolean mIsAutoLoadMore = true;
    
    /** 第一个Item的索引 */
    int mFirstItemIndex;
    /** 最后一个Item的索引 */
    int mLastItemIndex;
    /** 页面总Item数量 */
    int mCount;
    /** 是否回退 */
    private boolean mIsBack;
    /**
     * Set once a drag is tracked from a moment when the header row was the first visible item.
     * mStartY is then the anchor for every pull distance until ACTION_UP clears it.
     */
    private boolean mIsRecored;
    /**
     * Measured once in addHeadView. A top padding of minus this value hides the header fully, and
     * a padding of 0 shows it fully.
     */
    private int mHeadViewHeight;
    private int mStartY;
    /**
     * Holds one of the header constants. addHeadView sets it to DONE.
     */
    int mHeadState;
    /**
     * Holds a footer constant. Until addFooterView runs it keeps the default 0, which matches no
     * footer case.
     */
    int mEndState;
    private int title_bar_height = 0;
    
    private boolean mIsMoveToFirstItemAfterRefresh = false;// 是否在刷新完毕后，将ListView移至第一个Item，默认否
    
    /**
     * ListView 滚动
     */
    private OnScrollListener mOnScrollListener;
    
    /**
     * All three constructors run init, so the header is added before any adapter is set, which
     * older platform versions require for addHeaderView.
     */
    public Auto_ListViewCanDropDownRefresh(Context context) {
        super(context);
        init(context);
    }
    
    public Auto_ListViewCanDropDownRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public Auto_ListViewCanDropDownRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * 初始化头部View、箭头动画，并创建滑动监听
     */
    private void init(Context context) {
        this.mContext = context;
        // The cast throws for a non-Activity context.
        title_bar_height = Auto_PhoneHelper.getStatusHeight(((Activity)mContext));
        int color = context.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_transparent"));
        // A transparent cache color hint avoids a solid background fill while the list scrolls.
        setCacheColorHint(color);
        mInflater = LayoutInflater.from(context);
        
        addHeadView();
        
        // Passing 0 selects the 250 ms default.
        initPullImageAnimation(0);
        
        mOnScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            		// Only acts when scrolling stops with the last visible adapter item equal to
            		// the adapter item count, that is, at the end of the data.
            		if (mCanLoadMore) {
                    // 判断滚动到底部
                    if (mLastItemIndex == mCount && scrollState == SCROLL_STATE_IDLE) {
                        // Repeated idle events at the bottom are ignored while a load runs, so
                        // each bottom arrival starts at most one load.
                        if (mEndState != ENDINT_LOADING) {
                            if (mIsAutoLoadMore) {
                                // With refresh enabled, no load starts while the header is
                                // refreshing. A later idle at the bottom can then start it.
                                if (mCanRefresh) {
                                    if (mHeadState != REFRESHING) {
                                        mEndState = ENDINT_LOADING;
                                        onLoadMore();
                                        changeEndViewByState();
                                    }
                                } else {
                                    mEndState = ENDINT_LOADING;
                                    onLoadMore();
                                    changeEndViewByState();
                                }
                            } else {
                                // In manual mode the footer only shows its click-to-load prompt,
                                // and loading waits for a tap on footerMoreTipsArea.
                                mEndState = ENDINT_MANUAL_LOAD_DONE;
                                changeEndViewByState();
                            }
                        }
                    }
                } else {
                    // With load-more off, both footer areas are hidden. The footer root itself is
                    // hidden only when isShowFooter is true.
                    if (mEndRootView != null && mEndRootView.getVisibility() == View.VISIBLE) {
                    	if(isShowFooter){
                    		mEndRootView.setVisibility(View.GONE);
                    	}
                    	footerMoreTipsArea.setVisibility(View.GONE);
                    	footerMoreEndArea.setVisibility(View.GONE);
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Saves the first visible position for onTouchEvent, where 0 means the header row
                // is showing.
                mFirstItemIndex = firstVisibleItem;
                // Subtracting 2 removes the header and footer rows, so both values count adapter
                // items. Example: 10 data rows give totalItemCount 12 and mCount 10, and with all
                // 12 rows visible from position 0, mLastItemIndex is 0+12-2 = 10, which the idle
                // check treats as the bottom. The fixed 2 assumes exactly one header and one
                // footer.
                mLastItemIndex = firstVisibleItem + visibleItemCount - 2;
                mCount = totalItemCount - 2;
            }
        };
    }
    
    /**
     * 初始化箭头旋转动画，duration为动画时长，小于等于0时使用250毫秒
     */
    private void initPullImageAnimation(int duration) {
        if (duration <= 0) {    duration = 250; }
        
        final LinearInterpolator interpolator = new LinearInterpolator();
        // Turns the arrow 180 degrees around its own center. setFillAfter keeps it flipped after
        // the animation ends.
        mArrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(interpolator);
        mArrowAnim.setDuration(duration);
        mArrowAnim.setFillAfter(true);
        
        // Mirror of mArrowAnim, turning the arrow from -180 back to 0.
        mArrowReverseAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowReverseAnim.setInterpolator(interpolator);
        mArrowReverseAnim.setDuration(duration);
        mArrowReverseAnim.setFillAfter(true);
    }
    
    private void addHeadView() {
        // The layout and view ids are looked up by name through Auto_ResourceUtils.
        mHeadView = (LinearLayout) mInflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_listview_drop_down_head"), null);
        mArrowImageView = (ImageView) mHeadView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_img_list_drop_down_head_arrow"));
        mProgressBar = (ProgressBar) mHeadView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_pb_list_drop_down_head_progressBar"));
        mTipsTextView = (TextView) mHeadView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_list_drop_down_head_tips"));
        mLastUpdatedTextView = (TextView) mHeadView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_list_drop_down_head_lastUpdated"));
        // The header is measured before it is attached, so its height is known before the first
        // layout pass.
        measureView(mHeadView);
        mHeadViewHeight = mHeadView.getMeasuredHeight();
        // A negative top padding equal to its height pushes the header fully above the list.
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        mHeadView.invalidate();
        // Added as a header that cannot be selected, so it never acts as a clickable list item.
        addHeaderView(mHeadView, null, false);
        mHeadState = DONE;
    }
    
    /** 脚部View */
    View mEndRootView;
    private ProgressBar mEndLoadProgressBar;
    private TextView mEndLoadTipsTextView;
    /**点击加载更多区域**/
    LinearLayout footerMoreTipsArea;
    /**没有更多了区域**/
    RelativeLayout footerMoreEndArea;
    /**
     * 添加FooterView
     */
    private void addFooterView() {
        mEndRootView = mInflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_listview_footer_more"), null);
        mEndRootView.setVisibility(View.VISIBLE);
        mEndLoadProgressBar = (ProgressBar) mEndRootView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_pb_list_footer_more_refresh"));
        mEndLoadTipsTextView = (TextView) mEndRootView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_list_footer_more_tips"));
        footerMoreTipsArea = (LinearLayout) mEndRootView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_list_footer_more_tips_area"));
        footerMoreEndArea = (RelativeLayout) mEndRootView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_rl_list_footer_more_end_area"));
        // Only the load-more area shows at first. The end area appears when changeEndViewByState
        // runs with load-more off.
        footerMoreEndArea.setVisibility(View.GONE);
        // The tap uses the same gating as the scroll listener but skips changeEndViewByState.
        // onLoadMore sets the loading text and spinner itself.
        footerMoreTipsArea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCanLoadMore) {
                    if (mCanRefresh) {
                        // 不在加载中且头部不在刷新中时才加载更多
                        if (mEndState != ENDINT_LOADING &&
                                mHeadState != REFRESHING) {
                            mEndState = ENDINT_LOADING;
                            onLoadMore();
                        }
                    } else {
                        if (mEndState != ENDINT_LOADING) {
                            mEndState = ENDINT_LOADING;
                            onLoadMore();
                        }
                    }
                }
					}
				});
        // ListView.addFooterView, which also puts the footer in getFooterViewsCount and so blocks
        // a second footer from the callers' checks.
        addFooterView(mEndRootView);
        // The starting footer state follows the auto-load flag as it is at this moment.
        if (mIsAutoLoadMore) {
            mEndState = ENDINT_AUTO_LOAD_DONE;
        } else {
            mEndState = ENDINT_MANUAL_LOAD_DONE;
        }
    }
    
    /**
     * Syncs the footer widgets to mEndState when load-more is on, or swaps in the end area when it
     * is off.
     */
    final void changeEndViewByState() {
        if (mCanLoadMore) {
            switch (mEndState) {
                case ENDINT_LOADING:/** 加载数据中状态 */
                    if(!mEndLoadTipsTextView.getText().equals(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_doing_end_refresh"))){
                    	mEndLoadTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_doing_end_refresh"));
                    	mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                    	mEndLoadProgressBar.setVisibility(View.VISIBLE);
                    	footerMoreTipsArea.setVisibility(View.VISIBLE);
                    	footerMoreEndArea.setVisibility(View.GONE);
                    }
                    break;
                // The auto and manual done cases give the same view, a click prompt without a
                // spinner.
                case ENDINT_AUTO_LOAD_DONE:/** 自动加载更多按钮 */
                    mEndLoadTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_end_click_load_more"));
                    mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                    mEndLoadProgressBar.setVisibility(View.GONE);
                    footerMoreTipsArea.setVisibility(View.VISIBLE);
                    footerMoreEndArea.setVisibility(View.GONE);
                    mEndRootView.setVisibility(View.VISIBLE);
                    break;
                case ENDINT_MANUAL_LOAD_DONE:/** 手动加载更多按钮 */
                    mEndLoadTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_end_click_load_more"));
                    mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                    mEndLoadProgressBar.setVisibility(View.GONE);
                    mEndRootView.setVisibility(View.VISIBLE);
                    footerMoreTipsArea.setVisibility(View.VISIBLE);
                    footerMoreEndArea.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
        	// With load-more off and isShowFooter false, the end area replaces the load-more area.
        	if(!isShowFooter){
	        	footerMoreTipsArea.setVisibility(View.GONE);//加载更多区域
	    		footerMoreEndArea.setVisibility(View.VISIBLE);//没了区域
        	}
        }
    }
    
    /**
     * 更新当前HeaderView状态
     */
    private void changeHeaderViewByState() {
        // Syncs the header widgets, text and arrow animation to mHeadState. Only the REFRESHING
        // and DONE cases set the header padding; onTouchEvent sets it in the other two states.
        switch (mHeadState) {
        	case RELEASE_TO_REFRESH:/** 释放刷新状态 */
	            mArrowImageView.setVisibility(View.VISIBLE);
	            mProgressBar.setVisibility(View.GONE);
	            mLastUpdatedTextView.setVisibility(View.VISIBLE);
	            mTipsTextView.setVisibility(View.VISIBLE);
	            
	            mArrowImageView.clearAnimation();
	            // Flips the arrow on entering the release state.
	            mArrowImageView.startAnimation(mArrowAnim);
	            
	            mTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_release_refresh"));
	            break;
	        case PULL_TO_REFRESH:/** 下拉刷新状态 */
        			mProgressBar.setVisibility(View.GONE);
	            mLastUpdatedTextView.setVisibility(View.VISIBLE);
	            mTipsTextView.setVisibility(View.VISIBLE);
	            
	            mArrowImageView.clearAnimation();
	            mArrowImageView.setVisibility(View.VISIBLE);
	            
	            // The last-updated label comes from a preference under a fixed key, with the
	            // current server time as the default when the key is absent. This class reads that
	            // key but never writes it.
	            long serverTimeInMillis = Auto_ServerTimeHelper.getInstance(getContext()).getServerTimeInMillis();
	            String timeString = Auto_ServerTimeHelper.changeChatTime(Auto_PreferencesUtils.getLongValue(getContext(), "topic_drop_down_refresh_time", serverTimeInMillis));
	            mLastUpdatedTextView.setText(getResources().getString(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_refresh_lasttime")) + timeString);
	            // mIsBack is set when the header goes from PULL to RELEASE. Dropping back to PULL
	            // then plays the reverse flip once, and the flag is cleared so a later PULL does
	            // not replay it.
	            if (mIsBack) {
	                mIsBack = false;
	                mArrowImageView.clearAnimation();
	                mArrowImageView.startAnimation(mArrowReverseAnim);
	                
	                mTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_pull_to_refresh"));
	            } else {
	                mTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_pull_to_refresh"));
	                
	            }
	            break;
        	case REFRESHING:/** 刷新中状态 */
             // Padding 0 holds the header fully open while refreshing, whatever the last drag
             // distance was.
             mHeadView.setPadding(0, 0, 0, 0);
             
             mProgressBar.setVisibility(View.VISIBLE);
             mLastUpdatedTextView.setVisibility(View.VISIBLE);
             
             mArrowImageView.clearAnimation();
             mArrowImageView.setVisibility(View.GONE);
             
             mTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_doing_head_refresh"));
             
            break;
        	case DONE:/** 刷新完成状态 */
             // Collapses the header back above the list.
             mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
             
             mProgressBar.setVisibility(View.GONE);
             mArrowImageView.clearAnimation();
             mArrowImageView.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_listview_drop_down_arrow"));
             
             mTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_pull_to_refresh"));
             mLastUpdatedTextView.setVisibility(View.VISIBLE);
             break;
        	default:
        		break;
        }
    }
    
    /**
     * 设置OnLoadListener事件监听
     */
    public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
        // A null listener is ignored and leaves any earlier listener and flags unchanged. A
        // non-null one also turns load-more on.
        if (loadMoreListener != null) {
            mLoadMoreListener = loadMoreListener;
            mCanLoadMore = true;
            // The footer-count check stops repeated calls from adding a second footer.
            if (mCanLoadMore && this.getFooterViewsCount() == 0) {
                addFooterView();
            }
        }
    }
    
    /**
     * 刷新数据接口
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }
    
    /**
     * 加载更多数据接口
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
    
    /**
     * 设置刷新数据监听事件
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // A null listener is ignored and does not turn refresh off.
        if (refreshListener != null) {
            mRefreshListener = refreshListener;
            mCanRefresh = true;
        }
    }
    
    /** 刷新数据接口 */
    private OnRefreshListener mRefreshListener;
    /** 加载更多数据接口 */
    private OnLoadMoreListener mLoadMoreListener;
    
    /**
     * 测量View的宽高，用于在添加HeaderView前获取其高度
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is not limited by a parent
        // size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive layout height is measured exactly. WRAP_CONTENT and similar values let the
        // content choose the height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    /**
     * 刷新中 结束刷新 并收起刷新向导动画，用于业务请求完毕后调用此方法
     */
    public void onRefreshComplete() {
        // Must be called after a refresh, or the header stays open in REFRESHING and header drags
        // stay disabled.
        if (mIsMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
        
        mHeadState = DONE;
        changeHeaderViewByState();
    }
    
    /**
     * Without a listener nothing is shown or called.
     */
    final void onLoadMore() {
        if (mLoadMoreListener != null) {
        		// Text and spinner are set before the listener runs. A listener that calls
        		// onLoadMoreComplete synchronously therefore leaves the done view in place.
        		mEndLoadTipsTextView.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_p2refresh_doing_end_refresh"));
            mEndLoadTipsTextView.setVisibility(View.VISIBLE);
        		mEndLoadProgressBar.setVisibility(View.VISIBLE);
            mLoadMoreListener.onLoadMore();
        }
    }
    
    /**
     * 加载更多 结束加载动画 用于业务请求完毕后调用此方法
     */
    public void onLoadMoreComplete() {
    		// The done state follows the auto-load flag as it is now, so a setAutoLoadMore change
    		// takes effect here.
    		if (mIsAutoLoadMore) {
            mEndState = ENDINT_AUTO_LOAD_DONE;
        } else {
            mEndState = ENDINT_MANUAL_LOAD_DONE;
        }
        changeEndViewByState();
    }
    
    /**
     * Set by hideFooterMore. While true, the upward footer stretch, its restore on release and the
     * end-area swap are skipped.
     */
    boolean isShowFooter = false;
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // All custom gesture handling runs only when refresh is on. Otherwise the list behaves as
        // a plain ListView.
        if (mCanRefresh) {
            // While a load-more runs, header gestures are ignored so a refresh cannot start during
            // the load.
            if (mCanLoadMore && mEndState == ENDINT_LOADING) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getAction()) {
	            case MotionEvent.ACTION_DOWN:// 按下操作
	                // A drag anchor is recorded only when the header row is the first visible
	                // item.
	                if (mFirstItemIndex == 0 && !mIsRecored) {
	                    mIsRecored = true;
	                    mStartY = (int) ev.getY();
	                }
	                // Start point for the footer stretch, updated on each move.
	                mLoadMoreStartY = (int) ev.getY();
	                break;
	            case MotionEvent.ACTION_UP:// 抬起操作
	                // On release, PULL collapses the header and RELEASE starts a refresh. The two
	                // checks are sequential, so the first one's change to DONE never triggers the
	                // second.
	                if (mHeadState != REFRESHING && mHeadState != LOADING) {
	                    if (mHeadState == PULL_TO_REFRESH) {
	                        mHeadState = DONE;
	                        changeHeaderViewByState();
	                    }
	                    if (mHeadState == RELEASE_TO_REFRESH) {
	                        mHeadState = REFRESHING;
	                        changeHeaderViewByState();
	                        onRefresh();
	                    }
	                }
	                // Animates the stretched footer back, then clears mFooterHeight so the next
	                // stretch measures again.
	                if (!mCanLoadMore && !isShowFooter && mEndRootView != null) {// 还原FootView UI
	                	scrollToBottom(mEndRootView ,mFooterMeasuredHeight);
	                	mFooterHeight = 0;
	                }
	                mIsRecored = false;
	                mIsBack = false;
	                break;
	            case MotionEvent.ACTION_MOVE:// 滑动操作
	                int tempHeadY = (int) ev.getY();
	                // If the drag began below the top, the anchor is set at the first move where
	                // the list has reached its top.
	                if (!mIsRecored && mFirstItemIndex == 0) {
	                    mIsRecored = true;
	                    mStartY = tempHeadY;
	                }
	                if (mHeadState != REFRESHING && mIsRecored && mHeadState != LOADING) {
	                    // 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
	                    // 可以松手去刷新了
	                    if (mHeadState == RELEASE_TO_REFRESH) {
	                        // Keeps the list at position 0 so changing the padding does not also
	                        // scroll the rows.
	                        setSelection(0);// 推到顶了
	                        // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
	                        if (((tempHeadY - mStartY) / RATIO < mHeadViewHeight)
	                                && (tempHeadY - mStartY) > 0) {
	                            mHeadState = PULL_TO_REFRESH;
	                            changeHeaderViewByState();
	                        } else if ((tempHeadY - mStartY) <= 0) {// 一下子推到顶了
	                            mHeadState = DONE;
	                            changeHeaderViewByState();
	                        }
	                    }
	                    // 还没有到达显示松开刷新的时候，DONE或者是PULL_To_REFRESH状态
	                    if (mHeadState == PULL_TO_REFRESH) {
	                        // The switch to RELEASE needs the pull divided by RATIO to reach the
	                        // header height. Example: with a 60 px header the finger must travel
	                        // 120 px.
	                        setSelection(0);// 推到顶了
	                        // 下拉到可以进入RELEASE_TO_REFRESH的状态
	                        if (((tempHeadY - mStartY) / RATIO >= mHeadViewHeight)) {
	                            mHeadState = RELEASE_TO_REFRESH;
	                            mIsBack = true;
	                            changeHeaderViewByState();
	                        } else if (tempHeadY - mStartY <= 0) {// 上推到顶了
	                            mHeadState = DONE;
	                            changeHeaderViewByState();
	                        }
	                    }
	                    // done状态下
	                    if (mHeadState == DONE) {
	                        // Any downward pull from the anchor starts a visible pull.
	                        if (tempHeadY - mStartY > 0) {
	                            mHeadState = PULL_TO_REFRESH;
	                            changeHeaderViewByState();
	                        }
	                    }
	                    // 更新head的size
	                    if (mHeadState == PULL_TO_REFRESH) {
	                        // Example: 60 px header and 50 px travel give padding -60+25 = -35, so
	                        // 25 px of the header shows.
	                        mHeadView.setPadding(0, -1 * mHeadViewHeight + (tempHeadY - mStartY) / RATIO, 0, 0);
	                    }
	                    // 更新head的paddingTop
	                    if (mHeadState == RELEASE_TO_REFRESH) {
	                        // Example: 140 px travel gives 70-60 = 10 px, leaving the header fully
	                        // shown with 10 px of space above it.
	                        mHeadView.setPadding(0, (tempHeadY - mStartY) / RATIO - mHeadViewHeight, 0, 0);
	                    }
	                }else{
	                	// Reached when the header is not being dragged or is busy. With load-more
	                	// off and the footer not hidden, an upward drag stretches the footer.
	                	if (!mCanLoadMore && !isShowFooter && mEndRootView != null) {// 上拉时拉伸FootView
		                    // The natural height is captured at the first stretch and reused for
		                    // later restores.
		                    if (mFooterHeight == 0){
			                mFooterHeight = mEndRootView.getMeasuredHeight();
			                if (mFooterMeasuredHeight == 0) {
		                    	mFooterMeasuredHeight = mEndRootView.getMeasuredHeight();
		                	}
		                }
		                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) mEndRootView.getLayoutParams();
		                // A height of 0 or less, such as WRAP_CONTENT, is replaced with the
		                // measured height before adding the change.
		                if(layoutParams.height <= 0){
		                	layoutParams.height = mFooterMeasuredHeight;
		                }
		                // Upward travel grows the footer by half the distance: 30 px up adds 15
		                // px, and moving down shrinks it.
		                layoutParams.height += (mLoadMoreStartY - tempHeadY)/2;
		                mEndRootView.setLayoutParams(layoutParams);
		                // Moving the start point makes each step add only the latest movement.
		                mLoadMoreStartY = tempHeadY;
		            }
	                }
	                break;
            }
        }
        return super.onTouchEvent(ev);
    }
    
    /**
     * 刷新中 下拉后执行 刷新数据的方法，用于调用onRefreshListener接口的onRefresh()方法
     */
    private void onRefresh() {
        // With no refresh listener nothing happens and the header stays in REFRESHING until
        // onRefreshComplete.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
            
            // After a refresh the footer goes back from the end view to the load-more prompt. The
            // check covers lists that never added a footer.
            if (footerMoreTipsArea != null) {
                footerMoreTipsArea.setVisibility(View.VISIBLE);//加载更多区域
    			footerMoreEndArea.setVisibility(View.GONE);//没了区域
            }
        }
    }
    
    /**
     * 隐藏顶部区域
     */
    public void hideHeaderMore(){
    	// Hides the header and its parts. Touch handling still changes its state if refresh stays
    	// on.
    	mHeadView.setVisibility(View.GONE);
    	mArrowImageView.setVisibility(View.GONE);
    	mProgressBar.setVisibility(View.GONE);
    	mTipsTextView.setVisibility(View.GONE);
    	mLastUpdatedTextView.setVisibility(View.GONE);
    }
    
    /**
     * 隐藏底部区域
     */
    public void hideFooterMore(){
    	// The footer must exist first, through setOnLoadListener or setCanLoadMore(true). Before
    	// that mEndRootView is null.
    	mEndRootView.setVisibility(View.GONE);
    	footerMoreTipsArea.setVisibility(View.GONE);//加载更多区域
			footerMoreEndArea.setVisibility(View.GONE);//没了区域
			isShowFooter = true;
    }
    
    /**
     * 以动画方式将底部View的高度还原为mFooterHeight
     * @param v 底部View
     * @param endHeight 底部View测量高度
     */
    private void scrollToBottom(final View v, final int endHeight){
    	// The animation starts from the footer's current, stretched height and ends at endHeight.
    	// Example: stretched to 200 with endHeight 80, it animates from 200 down to 80. The end listener
    	// then sets mFooterHeight.
    	int startHeight = v.getHeight();
    	// ValueAnimator needs API 11. Older versions jump straight to mFooterHeight.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(400);
        final AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) mEndRootView.getLayoutParams();
    		valueAnimator.setInterpolator(new DecelerateInterpolator());
    		valueAnimator.addListener(new AnimatorListenerAdapter() {
    			@Override
    			public void onAnimationEnd(Animator animation) {
    				// Reads mFooterHeight when the animation ends, not endHeight. ACTION_UP clears
    				// that field right after starting this animation.
    				layoutParams.height = mFooterHeight;
    				mEndRootView.setLayoutParams(layoutParams);
    			}
    		});
    		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
    			@Override
    			public void onAnimationUpdate(ValueAnimator animation) {
    				// Each frame applies the animated height to the footer's layout params and
    				// sets them again so the list lays it out.
    				layoutParams.height = (Integer) animation.getAnimatedValue();
    				mEndRootView.setLayoutParams(layoutParams);
    			}
    		});
    		valueAnimator.start();
    	} else {
    		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) mEndRootView.getLayoutParams();
			layoutParams.height = mFooterHeight;
			mEndRootView.setLayoutParams(layoutParams);
    	}
    	
    }

		/**
		 * 加载更多 是否自动加载
		 */
		public boolean isAutoLoadMore() {
			return mIsAutoLoadMore;
		}
	
		/**
		 * 加载更多 是否自动加载 true 点击加载更多自动加载数据；false 为手动加载更多数据
		 * @param autoLoadMore
		 */
		public void setAutoLoadMore(boolean autoLoadMore) {
			// mEndState is not changed here. The new mode shows at the next load completion or
			// when the footer is created.
			mIsAutoLoadMore = autoLoadMore;
		}
	
		/**
		 * 是否显示加载更多
		 */
		public boolean isCanLoadMore() {
			return mCanLoadMore;
		}
	
		/**
		 * 设置是否可加载更多
		 * @param canLoadMore
		 */
		public void setCanLoadMore(boolean canLoadMore) {
			// Enabling adds the footer only when none exists. Disabling keeps the footer, and
			// later updates show its end area.
			mCanLoadMore = canLoadMore;
			if (mCanLoadMore && this.getFooterViewsCount() == 0) {
	        addFooterView();
	    	}
		}
		
		/**
		 * 是否显示下拉刷新
		 */
		public boolean isCanRefresh() {
			return mCanRefresh;
		}
	
		/**
		 * 设置是否可下拉刷新
		 * @param canRefresh
		 */
		public void setCanRefresh(boolean canRefresh) {
			// Enabling without a refresh listener still lets the header reach REFRESHING, with no
			// listener called.
			mCanRefresh = canRefresh;
		}
	
		/**
		 * ListView 是否每次刷新完毕后，移至首部
		 */
		public boolean isMoveToFirstItemAfterRefresh() {
			return mIsMoveToFirstItemAfterRefresh;
		}
	
		/**
		 * 设置 ListView 是否每次刷新完毕后，移至首部，默认为false
		 * @param mIsMoveToFirstItemAfterRefresh
		 */
		public void setMoveToFirstItemAfterRefresh(boolean mIsMoveToFirstItemAfterRefresh) {
			this.mIsMoveToFirstItemAfterRefresh = mIsMoveToFirstItemAfterRefresh;
		}
		
		/**
		 * 是否无更多
		 */
		public boolean isShowFooter(){
			return isShowFooter;
		}
		
		/**
		 * 设置无更多
		 * @param isShowFooter
		 */
		public void setShowFooter(boolean isShowFooter){
			// Only the flag changes. The footer views keep their visibility until the next state
			// update.
			this.isShowFooter = isShowFooter;
		}

		/**
		 * 获取滚动监听器
		 */
		public OnScrollListener getmOnScrollListener() {
			// The host must register this listener, since the view never registers it itself.
			return mOnScrollListener;
		}
	
}
