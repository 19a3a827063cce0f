/*
 * Fills a ListView with recommended users, first from cached JSON and then page by page from the
 * server, showing only as many rows as fit in the list's height. On the first pre-draw, initView
 * counts the rows that fit, and refresh trims the shared userInfos list and sizes the footer to
 * fill the leftover space. Tapping the footer, or calling loadServerData, fetches the next page,
 * which replaces the list, is saved to the database and cache, and advances CurrPage. A local
 * broadcast updates the relation flags of listed users in place.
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
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.LorvoVia.sdk.activity.Auto_FriendActivity;
import com.LorvoVia.sdk.adapter.Auto_UserInfoAdapter;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：推荐好友
 */
public class Auto_RecommendFragment extends Auto_BaseMenuFragment {

	static final String TAG = Auto_RecommendFragment.class.getSimpleName();
	private ListView mList;
	/**
	 * The adapter holds this same list object, so after the adapter is built it is only changed in
	 * place (clear, addAll, subList clear) and never reassigned.
	 */
	List userInfos;
	View mFooterView, refreshLabel, refreshProgress;
	/**
	 * The number of rows that fit; it is sent as pageSize and caps how many users are kept. It
	 * stays 0 until the first pre-draw.
	 */
	int requestNum;
	private int itemHeight;
	Auto_UserInfoAdapter mAdapter;
	/**
	 * The list height minus the autoDefaultRadius dimension; it is the space that the rows and the
	 * footer share.
	 */
	private int mHeight;

	final void initView() {
		itemHeight = getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(getActivity(), "autoNewFriendsSpecialItemHeight"));
		mHeight = mList.getHeight()
				- getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(getActivity(), "autoDefaultRadius"));
		// A partial row is counted only if at least half of it shows. For example, with mHeight
		// 1000 and itemHeight 150: 1000/150 = 6, remainder 100 ≥ 75, so 6 rows. With mHeight 920:
		// remainder 20 < 75, so 5 rows.
		requestNum = mHeight / itemHeight;
		if (mHeight % itemHeight < itemHeight * 0.5f) {
			requestNum--;
		}
		this.refresh(requestNum);
		// A selection before this first pre-draw asked for 0 users; it asks again now that the rows are counted.
		if (initFlag == FLAG_NOT_INITED) {
			onSelected();
		}
	};

	public static final Auto_RecommendFragment newInstance(int index) {
		return new Auto_RecommendFragment();
	}

	private int mFooterViewHeight;

	final void refresh(int requestNum) {
		// An empty list returns early, so the footer keeps its inflated size and the adapter is
		// not notified.
		int size = userInfos.size();
		if (size <= 0) {
			return;
		}
		if (requestNum > size) {
			mFooterViewHeight = itemHeight;
		} else {
			// The footer takes whatever height the rows leave, counting a 0.3 dp gap per row, and
			// is capped at one row. For example, with mHeight 920, 5 rows, itemHeight 150 and a 1
			// px gap: 920 − 5×151 = 165, capped to 150.
			mFooterViewHeight = mHeight - requestNum * (itemHeight + Auto_PhoneHelper.screenDpToPx(getActivity(), 0.3f));
			mFooterViewHeight = Math.min(mFooterViewHeight, itemHeight);
			// Drops the users beyond the rows that fit. When requestNum equals size, this clears
			// an empty range.
			userInfos.subList(requestNum, userInfos.size()).clear();
		}
		// The footer was inflated with no parent, so the first call has no layout params and must
		// create AbsListView params.
		if (mFooterView.getLayoutParams() != null) {
			mFooterView.getLayoutParams().height = mFooterViewHeight;
			mFooterView.requestLayout();
		} else {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mFooterViewHeight);
			mFooterView.setLayoutParams(params);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The zero-based page sent as pageNo. It advances after each non-empty page and returns to 0
	 * when the server runs out.
	 */
	int CurrPage = 0;

	final void requestRecommend(final Auto_BaseMenuFragment.ILoadServerDataListener listener) {
		showProgress(true);

		HashMap<String, Object> post = new HashMap();
		post.put("mid", 1011);
		post.put("usercode", Auto_UserHelper.getUserid(getActivity()));
		post.put("gameid", Auto_UserHelper.getGameId(getActivity()));
		post.put("use_inner_account", Auto_UserHelper.getUse_inner_account(getActivity()));
		post.put("pageSize", requestNum);
		post.put("pageNo", CurrPage);
		AUTODEBUG.i(TAG, "推荐请求：：size = " + requestNum + "curpage= " + CurrPage);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), post, new Auto_IHttpClientPost() {
			@Override
			public void hcpoOk(String response) {
				AUTODEBUG.d(TAG, response);
				// A response that arrives after the fragment has detached is dropped before
				// getActivity() is used.
				if (getActivity() == null) {
					return;
				}
				Object[] result = Auto_JsonParseHelper.parse(response);
				if (result[0] instanceof Auto_BeanHttpError) {
					Auto_WindowHelper.showTips(getActivity(), ((Auto_BeanHttpError) result[0]).description);
				} else {
					JSONObject jso = (JSONObject) result[0];
					int userCount = jso.optInt("num");
					if (userCount > 0) {
						List<Auto_BeanUserInfoOneItem> userList = new ArrayList<Auto_BeanUserInfoOneItem>();
						JSONArray contacts = jso.optJSONArray("user_lists");
						for (int i = 0; i < contacts.length(); i++) {
							JSONObject jobj = contacts.optJSONObject(i);
							if (jobj != null) {
								userList.add(new Auto_BeanFriend(jobj));
							}
						}
						// A non-zero "num" with no usable objects in user_lists is treated as a
						// failure and restarts paging from page 0.
						if (userList.isEmpty()) {
							CurrPage = 0;
							if (listener != null) {
								listener.onFailed();
							}
						} else {
							// The raw array is stored as-is, and onActivityCreated parses it back
							// on the next start.
							saveUserIds(contacts);
							// 将数据插入缓存
							for (Auto_BeanUserInfoOneItem temp : userList) {
								Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(getActivity(), temp);
							}
							userInfos.clear();
							// Keeps at most requestNum users; refresh then resizes the footer and
							// notifies the adapter.
							userInfos.addAll(userList.size() > requestNum ? userList.subList(0, requestNum) : userList);
							Auto_RecommendFragment.this.refresh(Auto_RecommendFragment.this.requestNum);
							CurrPage++;
							if (listener != null) {
								listener.onSucceed();
							}
						}
					} else {
						// An empty page after the first one means the end was reached, so paging
						// wraps to 0 and requests again. An empty first page does nothing, and the
						// listener is not called.
						if (CurrPage != 0) {
							if (listener != null) {
								listener.onFailed();
							}
							CurrPage = 0;
							requestRecommend(listener);
						}
					}
				}

				showProgress(false);

			}

			@Override
			public void hcpoError(String error) {
				AUTODEBUG.i(TAG, error);
				if (listener != null) {
					listener.onFailed();
				}
				Auto_WindowHelper.showTips(getActivity(), "请求失败");
				showProgress(false);
			}
		});
	}

	final void saveUserIds(JSONArray array) {
		Auto_FriendDao.saveGameListInfoToDB(getActivity(), array.toString());
		// Sent with Context.sendBroadcast, not through the LocalBroadcastManager used for this
		// fragment's own receiver.
		getActivity().sendBroadcast(new Intent(Auto_AppDefine.addPrefix(getActivity(), "define_broadcast_session_fragment_update")));

	}

	final void showProgress(boolean on_off) {
		if (on_off) {
			// The spinner is sized to the label it replaces, so the footer keeps its height while
			// loading. Disabling the footer below prevents repeated taps while a request is in
			// flight.
			int width = refreshLabel.getWidth();
			int height = refreshLabel.getHeight();
			ViewGroup.LayoutParams linearParams = refreshProgress.getLayoutParams();
			linearParams.width = width;
			linearParams.height = height;
			refreshProgress.requestLayout();
			mFooterView.requestLayout();
		}
		mFooterView.setClickable(!on_off);
		mFooterView.setEnabled(!on_off);
		refreshLabel.setVisibility(on_off ? View.GONE : View.VISIBLE);
		refreshProgress.setVisibility(on_off ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void loadServerData(Auto_BaseMenuFragment.ILoadServerDataListener listener) {
		requestRecommend(listener);
		super.loadServerData(listener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AUTODEBUG.i(TAG, "onActivityCreated");
		// If parsing the cached JSON throws, the list stays this empty ArrayList.
		userInfos = new ArrayList();
		String result = Auto_FriendDao.GetGameListInfo(getActivity());
		try {
			userInfos = Auto_BeanFriend.parseJsonArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// inflater动态加载的view对象，通过getWidth()方法是获取不到控件的宽高数据，因为该控件的测量工作是在OnCreate（）方法运行之后才会进行。
		mList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			private boolean hasDraw;

			@Override
			public boolean onPreDraw() {// 该方法会在控件的测量、布局和描绘过程之前调用
				if (hasDraw == false) {
					initView();
					hasDraw = true;
				}
				return hasDraw;
			}
		});
		mAdapter = new Auto_UserInfoAdapter(getActivity(), userInfos, 127);
		mList.setAdapter(mAdapter);
		mAdapter.setItemOnClickListener(new Auto_UserInfoAdapter.ItemOnClickLister() {

			@Override
			public void onItemOnClick(int position) {
				if (mAdapter != null) {
					Intent intentFriend = new Intent(getActivity(), Auto_FriendActivity.class);
					intentFriend.putExtra("user_id", mAdapter.getItem(position).getUserid());
					startActivity(intentFriend);
				}
			}
		});
		// 注册广播
		IntentFilter filter_dynamic = new IntentFilter("LORVOVIA_FRIEND_UPDATE");
		// Registered with the local manager, so it only receives broadcasts sent from this app's
		// process through LocalBroadcastManager.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter_dynamic);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so its layout params are null until refresh sets them.
		mFooterView = inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_recommend_footer"), null);
		refreshLabel = mFooterView.findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_recommend_refresh_label"));
		refreshProgress = mFooterView.findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_recommend_refresh_progress"));
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestRecommend(null);
			}
		});
		mList = (ListView) inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_recommend_fragment"), container, false);
		// isSelectable is false, so the footer responds through its own click listener rather than
		// as a list item.
		mList.addFooterView(mFooterView, null, false);
		return mList;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.removeAutoUpdateInfoReceiver();
		}
		// Unregisters the receiver registered in onActivityCreated.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LORVOVIA_FRIEND_UPDATE") && isAdded()) {
				String userid = intent.getStringExtra("userid");
				int relationFlag = intent.getIntExtra("relation", 0);
				if (!TextUtils.isEmpty(userid)) {
					for (Iterator iter = userInfos.iterator(); iter.hasNext();) {
						// The cast requires every element in userInfos to be an Auto_BeanFriend.
						// Every user with the matching id gets the new flag, and the flag defaults
						// to 0 when the extra is missing.
						Auto_BeanFriend element = (Auto_BeanFriend) iter.next();
						if (element.getUserid().equals(userid)) {
							element.setRelationFlag(relationFlag);
						}
					}
					// requestNum is unchanged and the list is already within it, so this call only
					// re-applies the footer height and redraws the updated rows.
					Auto_RecommendFragment.this.refresh(Auto_RecommendFragment.this.requestNum);
				}
			}
		}
	};

}
