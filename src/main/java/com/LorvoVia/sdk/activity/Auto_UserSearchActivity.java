/*
 * Lets the user search other users by text and a gender filter, and shows the results a page at a
 * time in a list with a load-more footer. A search from the keyboard or the button resets the
 * paging state and calls init_request. init_request posts the query to the server; on success it
 * parses checkUser_lists into Auto_BeanFriend rows, caches each one and hands the list to
 * init_list. Further pages come from loadMoreData, reached by tapping the footer or by the scroll
 * listener when the list rests at its end, and they share mPage, isLoading and isNoData with the
 * request callbacks. Tapping a row opens Auto_FriendActivity for that user id.
 */
package com.LorvoVia.sdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.adapter.Auto_UserInfoAdapter;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_PopupWindowHelper;
import com.LorvoVia.sdk.helper.Auto_PopupWindowHelper.PopupItem;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ClearableEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Auto_UserSearchActivity extends Auto_ActionbarBaseActivity {

	private Auto_ClearableEditText editLayout;
	private View searchBtn;
	private ListView resultList;

	/**
	 * Text of the last accepted search; page requests reuse it, so editing the box without
	 * searching again keeps paging on the old query.
	 */
	private String searhContent="";
	/**
	 * 1-based page number sent as pageNo.
	 */
	private int mPage=1;

	private Context mContext;
	public ProgressDialog progressDialog;
	private TextView noDataTex;
	private TextView searchTipsTex;

	/**
	 * Load-more footer, whose states are set by changeLoadMoreView.
	 */
	private View mMoreView;
	boolean isNoData;//是否到头了
	int lastVisableIndex;//最后一个可见索引
	int mLimit=8;//一页分几条
	TextView genderFilterTex;
	PopupItem genderItem;
	Auto_PopupWindowHelper genderPopup;

	/**
	 * True from the start of a page request until init_list(true) runs for it; a new search also
	 * clears it.
	 */
	private boolean isLoading;
	/** 改变加载更多显示布局*/
	final void changeLoadMoreView(int load_status){
		// Status 1 shows the footer with its text and spinner; 2 marks the end by hiding both and
		// tinting the bottom block; any other value, such as the 0 and 3 used below, hides the
		// whole footer.
		if(load_status==1){//加载中
			mMoreView.setVisibility(View.VISIBLE);
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iggl_vi_bottom_linear")).setVisibility(View.GONE);
			((TextView)mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_more_data_tv"))).setVisibility(View.VISIBLE);
			((TextView)mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_more_data_tv"))).setText("加载中...");
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_more_data_progress")).setVisibility(View.VISIBLE);

		}else if(load_status==2){//我是最底线
			mMoreView.setVisibility(View.VISIBLE);

			int color= Auto_ResourceUtils.getColorResId(mContext, "auto_inner_color");
			View btmView=mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iggl_vi_bottom_linear"));
			// getColorResId yields a resource id, so getColor turns it into the actual color
			// value.
			btmView.setBackgroundColor(getResources().getColor(color));

			((TextView)mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_more_data_tv"))).setVisibility(View.GONE);
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_more_data_progress")).setVisibility(View.GONE);

		}else{
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iggl_vi_bottom_linear")).setVisibility(View.GONE);
			mMoreView.setVisibility(View.GONE);
		}
	}

	//显示更多
	final void loadMoreData() {
		// isLoading blocks a second page request while one is in flight; it is cleared in init_list
		// once the page's answer (rows, none or a failure) arrives, and searchBtn stays disabled
		// until then.
		if(!isLoading){//防止刷新太快
			searchBtn.setEnabled(false);
			isLoading=true;
			this.changeLoadMoreView(1);
			// The page number is raised before the request, so the request sends the next page; a
			// failed request lowers it again.
			this.mPage++;
			this.init_request(true);
		}
	}

	@Override
	protected View inflateMenuView() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		this.setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_user_search_result"));
		this.setTitlebarTitle("查找用户");
		this.initView();
		// Runs after initView because the gender preselection writes to genderFilterTex, which
		// initView looks up.
		this.initGenderFilter();
	}

	private void initGenderFilter() {
		if (genderPopup == null) {
			final List<PopupItem> items = new LinkedList<PopupItem>();
			// genderItem starts at the unrestricted item (id -1), but the preselection below
			// replaces it at once.
			items.add(genderItem = new PopupItem(-1, "不限"));
			items.add(new PopupItem(0, "男"));
			items.add(new PopupItem(1, "女"));
			genderPopup = new Auto_PopupWindowHelper(this, items, 
					Auto_PhoneHelper.screenDpToPx(getApplicationContext(), 45), Auto_PhoneHelper.screenDpToPx(getApplicationContext(), 120),
					new Auto_PopupWindowHelper.OnPopupItemClickListener() {
						public void onPopupItemClick(PopupItem item) {
							genderItem = item;
							
							genderFilterTex.setText(item.name);
						}
					});
			// Calling the listener directly sets both genderItem and the label: a stored gender of
			// "1" picks the item with id 0, and any other value picks the item with id 1.
			if(Auto_UserHelper.getGender(this.getApplication()).equals("1"))
				genderPopup.getListener().onPopupItemClick(items.get(1));
			else
				genderPopup.getListener().onPopupItemClick(items.get(2));
		}
	}

	@Override
	protected boolean isCheckNetwork() {
		return true;
	}

	public void initView() {
		this.editLayout=(Auto_ClearableEditText)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_comm_search_edt"));
		editLayout.setHint("输入信息查找");
		// input is the plain EditText inside the clearable field; searches read it and the
		// keyboard is hidden through it.
		this.input=this.editLayout.getInput();
		this.input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		this.searchBtn=findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_comm_sure_search_btn"));
		this.resultList=(ListView)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_seach_result_listview"));
		resultList.setFooterDividersEnabled(true);//可以让FootDiv显示
		this.noDataTex=(TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_search_result_no_tx"));
		this.resultList.setOnScrollListener(new ListViewSrollListener());//监听列表事件，用于加载显示更多

		searchTipsTex=(TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_search_tips_tex"));

		// The footer is inflated here but is attached to the list only in init_list, once a full
		// page arrives.
		mMoreView = this.getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_more_data"), null);
		mMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMoreData();//显示更多
			}
		});

			/**搜索事件监听*/
			this.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						searchUserInfo();//搜索
					}
					// Returning false leaves the action to default handling after the search has
					// started.
					return false;
				}
			});

			genderFilterTex = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_search_gender_tex"));//性别筛选
			genderFilterTex.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int offsetX = 0;
					// In landscape the popup is shifted 30dp left; in both orientations it is
					// raised by the label's bottom padding.
					if (Auto_PhoneHelper.isLandscape(Auto_UserSearchActivity.this.getApplication()))	// 横屏适配
						offsetX += -Auto_PhoneHelper.screenDpToPx(Auto_UserSearchActivity.this.getApplication(), 30);
					genderPopup.show(genderFilterTex, offsetX, -genderFilterTex.getPaddingBottom());
				}
			});

			/**搜索按钮监听*/
			this.searchBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					searchUserInfo();//搜索
				}
			});
		noDataTex.setVisibility(View.GONE);

	}

	Auto_UserInfoAdapter resultAdapter;
	/**
	 * Rows of every loaded page of the current search, in the order the server sent them.
	 */
	List userInfos=new ArrayList();
	public void init_list(boolean isAdd){
		if(isAdd){
			// An appended page ends the pending load: the flag clears and the footer hides, though
			// the caller may then show it again as the end footer.
			this.isLoading=false;
			this.changeLoadMoreView(0);
			this.resultAdapter.notifyDataSetChanged();
		}else{
			if(resultAdapter == null){
				resultAdapter=new Auto_UserInfoAdapter(this,userInfos,127);
				resultAdapter.setItemOnClickListener(new Auto_UserInfoAdapter.ItemOnClickLister(){
					@Override
					public void onItemOnClick(int position) {
						Intent intent=new Intent(Auto_UserSearchActivity.this,Auto_FriendActivity.class);
						intent.putExtra("user_id", resultAdapter.getItem(position).getUserid());
						Auto_UserSearchActivity.this.startActivity(intent);
					}
				});

				// The footer is added once, by the first search whose first page comes back full
				// (8 rows with mLimit 8), whether or not it created the adapter.
				if(userInfos.size()==this.mLimit){//如果数据满一页显示更多
					resultList.addFooterView(mMoreView);//添加更多项
				}
				// setAdapter follows addFooterView because older ListView versions accept footers
				// only before an adapter is set.
				resultList.setAdapter(resultAdapter);
			}else{
				if(userInfos.size()==this.mLimit && resultList.getFooterViewsCount()==0){//如果数据满一页显示更多
					resultList.addFooterView(mMoreView);//添加更多项
				}
				resultAdapter.notifyDataSetChanged();
			}

		}
		// Every path re-enables the search button that loadMoreData disabled.
		searchBtn.setEnabled(true);
	}

	public void init_visiable(boolean isNoData){
		if(isNoData){
			resultList.setVisibility(View.GONE);
			noDataTex.setVisibility(View.VISIBLE);
		}else{
			noDataTex.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
		}
	}

	public void init_request(final boolean isAdd){
		if (Auto_PhoneHelper.checkNetworkAndPrompts(this)) {
			HashMap map = new HashMap();
			map.put("mid", 1019);
			map.put("usercode", Auto_UserHelper.getUserid(getApplicationContext()));
			// Only a non-empty saved text sends a request, so a search with a gender filter but no
			// text stops at the prompt below.
			if(!TextUtils.isEmpty(searhContent)){
				map.put("findcontent", searhContent);
				this.searchTipsTex.setText("搜索：昵称或者ID包含“"+this.searhContent+"”的用户");
				map.put("gameid", Auto_UserHelper.getGameId(this));
				map.put("pageNo", this.mPage);
				map.put("pageSize", this.mLimit);
				map.put("gender", genderItem.id);//性别筛选，-1 不限
				map.put("use_inner_account",Auto_UserHelper.getUse_inner_account(getApplicationContext()));//是否使用内嵌账号
				Auto_HttpClientEx.hcWaitPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_HttpSimpleAsyncCallback(this,true){
					@Override
					public void onSuccess(Object[] result) {
						try {
							super.onSuccess(result);
							JSONObject jsonObject = (JSONObject) result[0];
							if ((jsonObject != null) && (jsonObject.length() > 0)) {
								JSONArray jsonArray = jsonObject.getJSONArray("checkUser_lists");
								if ((jsonArray != null) && (jsonArray.length() > 0)) {
									// A first page clears the old rows only when new rows arrived;
									// if it comes back empty, the old rows stay in userInfos while
									// the no-data text covers the list.
									if (!isAdd)
										Auto_UserSearchActivity.this.userInfos.clear();
									Auto_UserSearchActivity.this.init_visiable(false);
									int listSize = jsonArray.length();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject tempjsonObject = jsonArray.getJSONObject(i);

										Auto_BeanFriend item = new Auto_BeanFriend();
										item.parse_data(tempjsonObject.toString());
										// The relation value is read from the raw object and
										// stored on the bean separately from parse_data.
										item.setRelationFlag(tempjsonObject.optInt("relation"));

										/**为了详情页面获取到该用户的实时状态*/
										Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(Auto_UserSearchActivity.this.getApplication(), item, true);// 缓存好友信息
										Auto_UserSearchActivity.this.userInfos.add(item);
									}
									Auto_UserSearchActivity.this.init_list(isAdd);
									// A short page ends paging: with mLimit 8, 5 rows set isNoData
									// and show the end footer, while 8 rows hide the footer and
									// leave paging open.
									if(listSize<mLimit){
										isNoData=true;
										changeLoadMoreView(2);//没有更多
									}else{
										changeLoadMoreView(3);//隐藏底部视图
									}
								} else if (!isAdd) {
									Auto_UserSearchActivity.this.init_visiable(true);
								} else {
									// An empty further page ends paging as a short page does.
									isNoData=true;
									Auto_UserSearchActivity.this.init_list(true);
									changeLoadMoreView(2);//没有更多
								}
							} else if (isAdd) {
								Auto_UserSearchActivity.this.init_visiable(true);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Object[] result) {
						super.onFailure(result);
						Auto_BeanHttpError error = (Auto_BeanHttpError) result[0];
						Auto_WindowHelper.showTips(Auto_UserSearchActivity.this, error.description);
						if (isAdd) {// 页码退回，可再次加载
							mPage--;
							// init_list(true) clears isLoading, hides the footer and re-enables
							// the search button so the page can be asked for again; for example, a
							// failed page 3 leaves mPage at 2, and the next load asks for 3.
							Auto_UserSearchActivity.this.init_list(true);
						}
					}
				});
			}else{
				Auto_WindowHelper.showTips(this.getApplicationContext(), "请输入内容！");
			}
		}
	}

	EditText input;

	/**搜索*/
	public void searchUserInfo() {
		String inputValue = input.getText().toString().trim();
		// The search is rejected only when the text is empty and the gender filter is unrestricted
		// (id -1); either a text or a gender choice is enough to continue.
		if (((inputValue == null) || ("".equals(inputValue)) || (inputValue.length() <= 0)) && (genderItem.id == -1))
			Auto_WindowHelper.showTips(getApplicationContext(), getResources().getString(Auto_ResourceUtils.getStringResId(getApplicationContext(), "auto_search_user_no_show")));
		else{
			// A new search restarts paging from page 1 and clears both flags so that scrolling and
			// the footer can load again.
			mPage = 1;
			searhContent = inputValue;
			this.isLoading=false;
			this.isNoData=false;
			this.noDataTex.setVisibility(View.GONE);
			init_request(false);
		}
	}

	
	@Override
	protected void onTitlebarBackIconClick(View view) {
		Auto_PhoneHelper.inputMethodHide(this, input);
		finish();
		super.onTitlebarBackIconClick(view);
	}

	@Override
	protected void onDestroy() {
		// The adapter exists only after a first search has returned rows, hence the null check.
		if(resultAdapter != null){
			resultAdapter.removeAutoUpdateInfoReceiver();
		}
		super.onDestroy();
	}

	class ListViewSrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index of the last visible list position, footer included: a first visible position
			// of 3 with 6 visible gives 8.
			lastVisableIndex=firstVisibleItem+visibleItemCount-1;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
	        // Image loading pauses while the list moves and resumes when it rests; a touch scroll
	        // also hides the keyboard.
	        case SCROLL_STATE_IDLE:
	            ImageLoader.getInstance().resume();
	            break;
	        case SCROLL_STATE_TOUCH_SCROLL:
	            ImageLoader.getInstance().pause();
				if(Auto_PhoneHelper.getInputState(getApplicationContext())){
					Auto_PhoneHelper.inputMethodHide(getApplicationContext(),input);
				}
	            break;
	        case SCROLL_STATE_FLING:
	            ImageLoader.getInstance().pause();
	            break;
			}
			if(!isNoData){//没有更多数据不管了
				if(scrollState==SCROLL_STATE_IDLE){//滚动停止
					// Since lastVisableIndex counts the footer, if the adapter reports 8 items the
					// footer sits at index 8, and resting with it in view loads the next page;
					// without a footer the last index is at most 7, so nothing loads.
					if(lastVisableIndex==resultAdapter.getCount()){//到底了 显示更多
						loadMoreData();//显示更多
					}
				}
			}
		}
	}
}
