/*
 * Shows the signed-in user's mail for the current game as a paged list backed by a local database.
 * On resume it draws the stored rows, then posts to the server for mail newer than the last saved
 * send time. New rows are stored, the oldest are pruned down to 99, and the list is redrawn. The
 * list, the adapter and the saved scroll position are shared fields. They are rebuilt or updated
 * by the load, load-more, long-press delete and cancel handlers.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.adapter.Auto_EmailAdapter;
import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ListViewCanDropDownRefresh;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_EmailListActivity extends Auto_ActionbarBaseActivity
{
	static final String TAG = Auto_EmailListActivity.class.getSimpleName();
	/**
	 * Cap on stored mail per game and user. Once a server sync leaves more than this, the earliest
	 * rows are deleted. The title shows the count against this cap, for example "42/99".
	 */
	private static final int EMAIL_MAX_NUM = 99;
	/**
	 * Page size for database reads. A page that comes back shorter than this ends paging.
	 */
	private static final int EMAIL_LOAD_NUM = 20;
	Context mContext;
	ArrayList emaillist;
	LinearLayout layout_btn;
	/**
	 * First visible position and its pixel offset. The scroll listener saves them and initData
	 * restores them, so a rebuilt adapter keeps the user's place.
	 */
	int index;
	int top;
	int selected_pos;
	private Button del_btn;
	private Button delALL_btn;
	private Button cancel_btn;
	TextView num;
	 String user_id,user_name;
	 String game_id;
	 String email_index;
	 /**
	  * When true, the next local reload reads a fresh first page. When false, it re-reads as many
	  * rows as are currently shown. setFootViewState clears it after each layout.
	  */
	 boolean hasNewEmail;
	 /**
	  * email_index, reply_index, email_type and selected_pos describe the row picked by a long
	  * press. The single-delete button reads them.
	  */
	 String reply_index;
	 int email_type;
	static Auto_c_my_dialog progressBar;
	RelativeLayout noMsgTips;
	Auto_EmailAdapter mAdapter;
	Auto_ListViewCanDropDownRefresh mListView;
 
	/**
	 * Reloads the list from the database and rebuilds the adapter. len is taken before clearing,
	 * so when hasNewEmail is false the reload keeps the same depth. For example, after two
	 * load-more pages it re-reads 40 rows rather than 20. It also dismisses the spinner and
	 * switches between the list and the empty-state layout.
	 */
	final void getEmailListformData() {
		int len = emaillist.size();
		if(len !=0 )
			emaillist.clear();
		if(hasNewEmail){
			emaillist = Auto_c_db_help_email.getEmailListFromSendtime(mContext, game_id, user_id, 0, EMAIL_LOAD_NUM);
		}else{
			emaillist = Auto_c_db_help_email.getEmailListFromSendtime(mContext, game_id, user_id, 0, len);
		}
		initData();
		if(progressBar.isShowing())progressBar.dismiss();
		if(emaillist.size()>0){
			noMsgTips.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// The last row's send time is the cursor that setFootViewState uses to probe for a
			// further page.
			long sendTime = ((Auto_EmailBean) emaillist.get(emaillist.size() -1)).getSendTime();
			setFootViewState(emaillist.size(), sendTime);
		}else{
			mListView.setVisibility(View.GONE);
			noMsgTips.setVisibility(View.VISIBLE);
		}
	}
	
	private void getEmailListfromServer() {
		HashMap params = new HashMap();
		// The send time saved by the previous sync. The server is asked only for mail after it,
		// with 0 on first use.
		long pretime = Auto_PreferencesUtils.getLongValue(mContext, "email_send_time", 0L);
		params.put("mid", 1009);
		params.put("gameid", this.game_id);
		params.put("usercode", this.user_id);
		params.put("click", "email");
		params.put("use_inner_account",Auto_UserHelper.getUse_inner_account(mContext));
		params.put("send_time", pretime);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
					// On a network error the screen falls back to whatever is already in the
					// database.
					public void hcpoError(String error) {
						AUTODEBUG.d(TAG, "hcpoError paramString="	+ error);
						getEmailListformData();
					}
					
					public void hcpoOk(String result) {
						try {
							JSONObject emailObj;
							JSONObject jsonObject = (JSONObject)Auto_JsonParseHelper.parse(result)[0];
							JSONArray emailArray = jsonObject.getJSONArray("email_info");
							// No new mail. The empty state is shown only if nothing was stored
							// locally either; otherwise the already drawn list stays as is.
							if (emailArray == null || emailArray.length() <= 0){
								if(emaillist.size() == 0){
									if(progressBar.isShowing())progressBar.dismiss();
									noMsgTips.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
								}	
								return;
							}
							hasNewEmail = true;
							for (int i = 0; i < emailArray.length(); ++i) {
								emailObj = (JSONObject) emailArray.get(i);
								Auto_EmailBean email = new Auto_EmailBean(emailObj);
								// The first array element's send time becomes the cursor for the
								// next request, so the server is expected to list newest first.
								if(i== 0){
									Auto_PreferencesUtils.setLong(mContext, "email_send_time", email.getSendTime());
								}

								email.setReceivername( user_name );
								email.setReceiverId( user_id );
								// A row is inserted only when no row with the same email and reply
								// index exists for this game. Repeated syncs therefore do not
								// duplicate mail.
								if(Auto_c_db_help_email.queryEmailIndex(mContext, game_id, email.getEmailIndex(),email.getReplyIndex()) == 0){
									Auto_c_db_help_email.addEmail(mContext,email);
								}
							}
							
							int size = Auto_c_db_help_email.queryEmailCount(mContext, game_id, user_id);
							// Trims storage back to the cap. For example, 105 stored rows give
							// del_count 6, and the 6 earliest are deleted one by one. The count is
							// then re-queried for the title.
							if(size > EMAIL_MAX_NUM){
								int del_count = size - EMAIL_MAX_NUM;
								ArrayList<Auto_EmailBean> email_del = Auto_c_db_help_email.getTimeEarlyEmail(mContext, game_id, user_id, del_count );
								for(Auto_EmailBean email_delbean :email_del){
									Auto_c_db_help_email.deleteEmailIndex(mContext, game_id, user_id, email_delbean.getEmailIndex(), email_delbean.getReplyIndex(), email_delbean.getEmailType());
								}
								Auto_WindowHelper.showTips(mContext,"邮箱容量已经达到最大值，系统将自动删除早期的邮件");
								size = Auto_c_db_help_email.queryEmailCount(mContext, game_id, user_id);
							}
							// hasNewEmail was set above, so this reload starts again from the
							// newest page.
							getEmailListformData();
							mAdapter.notifyDataSetChanged();
							num.setText(""+size+"/"+EMAIL_MAX_NUM);
						} catch (JSONException e) {
							e.printStackTrace();
							AUTODEBUG.d(TAG, "getEmailListfromServer JSONException "+e.toString());
							// Malformed JSON is treated like a network error and shows the stored
							// mail.
							getEmailListformData();
						}
					}
				});
		
	}
	
	/**
	 * Called on every reload. Because a new adapter is created each time, the saved index and top
	 * are reapplied to keep the scroll position.
	 */
	private void initData() {
		mAdapter = new Auto_EmailAdapter(mContext, emaillist);
		mListView.setAdapter(mAdapter);
		mListView.setSelectionFromTop(index, top);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header rows, so the header count is subtracted to get
                // the index into emaillist.
                int pos = position - mListView.getHeaderViewsCount();
                Auto_EmailBean email = (Auto_EmailBean) mAdapter.getItem(pos);
                email_index = email.getEmailIndex();
                reply_index = email.getReplyIndex();
                email_type = email.getEmailType();
                selected_pos = pos;
                mAdapter.setSelected(pos);
                // Disabling the list while the delete/cancel bar is shown stops other taps until
                // one of those buttons re-enables it.
                mListView.setEnabled(false);
                mAdapter.notifyDataSetChanged();
                layout_btn.setVisibility(View.VISIBLE);
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	int pos = position - mListView.getHeaderViewsCount();
                Auto_EmailBean email = (Auto_EmailBean) mAdapter.getItem(pos);
            	// The row is marked read in the database before the detail screen opens. The bean
            	// itself is passed as an extra.
            	Auto_c_db_help_email.setEmailRead(mContext, game_id, user_id, email.getEmailIndex(), email.getReplyIndex());
            	Intent intent = new Intent(mContext, Auto_EmailActivity.class);
				intent.putExtra("email", email);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
            }
        });
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position is saved only once scrolling settles.
				if (scrollState == SCROLL_STATE_IDLE){
					index = mListView.getFirstVisiblePosition();
					View v = mListView.getChildAt(0);
					top = (v == null) ? 0 : v.getTop();
				}
			}
		});
		mListView.setOnLoadListener(new Auto_ListViewCanDropDownRefresh.OnLoadMoreListener() {
			
			public void onLoadMore() {
				int len = emaillist.size();
				// Nothing to page from when the list is empty, since the cursor is the last row's
				// send time.
				if(len == 0)return;
				long sendTime = ((Auto_EmailBean) emaillist.get(emaillist.size() -1)).getSendTime();
				ArrayList email = Auto_c_db_help_email.getEmailListFromSendtime(mContext, game_id, user_id, sendTime, EMAIL_LOAD_NUM);
				emaillist.addAll(email);
				// The probe for a further page starts after the rows just loaded.
				sendTime = ((Auto_EmailBean) emaillist.get(emaillist.size() -1)).getSendTime();
				// Passing this batch's size, not the list total, lets a short batch end paging.
				setFootViewState(email.size(), sendTime);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initView() {
		
		noMsgTips = (RelativeLayout)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_list_no_data_layout"));
		// The spinner is a static field and is shared across instances of this screen.
		progressBar = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
		mListView = (Auto_ListViewCanDropDownRefresh)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_listview"));
		mListView.hideHeaderMore();
		layout_btn = (LinearLayout)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_btn"));
		del_btn = (Button)this.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_del"));
		delALL_btn = (Button)this.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_delall"));
		cancel_btn = (Button)this.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_cancel"));
		cancel_btn.setOnClickListener(mycancelOnClickListener);
        del_btn.setOnClickListener(mydelOnClickListener);
        delALL_btn.setOnClickListener(mydelallOnClickListener);
        emaillist = new ArrayList<Auto_EmailBean>();
        // The first reload reads a fresh first page.
        hasNewEmail = true;
	}
	
	  /**
	   * Sets the footer from a batch size. If size is below 20, there is nothing more and the
	   * footer hides. If size is exactly 20, one more page is read from pretime: an empty result
	   * hides the footer, otherwise load-more is re-armed without auto-loading. A size above 20,
	   * as from a deep reload, leaves the footer unchanged.
	   */
	  final void setFootViewState(int size ,long pretime){
		 if(size < EMAIL_LOAD_NUM ){
				mListView.hideFooterMore();
			}else if(size == EMAIL_LOAD_NUM){
				ArrayList email = Auto_c_db_help_email.getEmailListFromSendtime(mContext, game_id, user_id, pretime, EMAIL_LOAD_NUM);
				if(email.size() == 0){// a full page with nothing after it: no more to load
					mListView.hideFooterMore();
				}else{
					mListView.setAutoLoadMore(false);
					mListView.onLoadMoreComplete();
				}
			}
		 hasNewEmail = false; 
	  }
 
	private View.OnClickListener mydelallOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Clears every stored row for this game and user, resets the UI to the empty state and
			// ends selection mode. The count is then re-queried for the title.
			Auto_c_db_help_email.deleteAllEmail(mContext, game_id, user_id);
	        emaillist.clear();		        
	        noMsgTips.setVisibility(View.VISIBLE);
	        mListView.setVisibility(View.GONE);
	        mListView.setEnabled(true);
	        layout_btn.setVisibility(View.GONE);
	        mAdapter.notifyDataSetChanged();
	        int size = Auto_c_db_help_email.queryEmailCount(mContext, game_id, user_id);
	        num.setText(""+size+"/"+EMAIL_MAX_NUM);
		}
		
	};
	private View.OnClickListener mydelOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			Auto_c_db_help_email.deleteEmailIndex(mContext, game_id, user_id, email_index, reply_index,email_type);
	        // selected_pos indexes emaillist directly, because the long-press handler already
	        // subtracted the header rows.
	        emaillist.remove(selected_pos);
	        mAdapter.setSelected(-1);
	        if(emaillist.size()>0){
	        	noMsgTips.setVisibility(View.GONE);
	        	mListView.setVisibility(View.VISIBLE);
	        }else{
	        	noMsgTips.setVisibility(View.VISIBLE);
	        	mListView.setVisibility(View.GONE);
	        }
	        mListView.setEnabled(true);
	        layout_btn.setVisibility(View.GONE);
	        mAdapter.notifyDataSetChanged();
	        int size = Auto_c_db_help_email.queryEmailCount(mContext, game_id, user_id);
	        num.setText(""+size+"/"+EMAIL_MAX_NUM);
		}
	};
	private View.OnClickListener mycancelOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// -1 clears the adapter's highlighted row without deleting anything.
			mAdapter.setSelected(-1);
	        layout_btn.setVisibility(View.GONE);
	        mListView.setEnabled(true);
	        mAdapter.notifyDataSetChanged();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_email_list_activity"));
		// Missing preferences fall back to "0" for both the user id and the name written onto
		// stored mail.
		user_id = Auto_PreferencesUtils.getStringValue(mContext,"user_id", "0");
		user_name = Auto_PreferencesUtils.getStringValue(mContext, "user_nickname", "0");
		game_id =Auto_UserHelper.getGameId(mContext);
		initView();
	}

	protected void onResume() {
        // Stored mail is shown at once. If there is none, both views are hidden behind the spinner
        // until the server replies, and the server sync always follows.
        getEmailListformData();
        if(emaillist.size() == 0){
        	noMsgTips.setVisibility(View.GONE);
        	mListView.setVisibility(View.GONE);
			if(!progressBar.isShowing())progressBar.show();
        }
        getEmailListfromServer();
		super.onResume();
	}
	
	protected void onDestroy() {
		// Dismissing here keeps the static spinner from outliving the screen while still showing.
		if(progressBar.isShowing())progressBar.dismiss();
		super.onDestroy();
	}

	protected void onTitlebarBackIconClick(View v) {
		finish();
	}
	protected View inflateMenuView() {
		View view = getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_list_title"), null);
		// num is assigned only here. The sync and delete handlers write the "count/99" text into
		// it.
		num = (TextView)view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_right"));
		int size = Auto_c_db_help_email.queryEmailCount(mContext, game_id, user_id);
		num.setText(""+size+"/"+EMAIL_MAX_NUM);
		setTitlebarTitle(this.getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_my_email")));
        hideTitlebarTitle(false);
		return view;
	}
}
