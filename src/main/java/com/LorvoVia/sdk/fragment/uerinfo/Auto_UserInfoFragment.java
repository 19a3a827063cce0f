/*
 * Shows the signed-in user's profile (avatar, ID, signature, nickname, level and popularity) and
 * offers an edit button that opens the edit screen with the data currently shown. onCreateView
 * sets mContext and inflates the layout. onActivityCreated then looks up the views once and
 * prepares the image loader. Each onResume reloads userInfo from the local database, falling back
 * to the user helper, and redraws every field, so the views and the edit button share that one
 * userInfo object.
 */
package com.LorvoVia.sdk.fragment.uerinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_UserEditActivity;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Auto_UserInfoFragment extends Auto_BaseMenuFragment {
	private final static String TAG = Auto_UserInfoFragment.class.getSimpleName();
	private ImageView userHeadImg;
	private TextView userName, userId, userSign, userLevel, userPop;
	private ImageView editBtn;

	private ImageLoader m_iamge_loader;
	private DisplayImageOptions options_head;
	/**
	 * Shared by setData, the edit button listener and loadServerData; replaced on every onResume.
	 */
	Auto_BeanUserInfoOneItem userInfo;
	/**
	 * Set in onCreateView; every other method depends on it having been set first.
	 */
	Context mContext;

	private void getLocalDatas() {
		// Looks up the stored row for the current user ID; the fallback below fills userInfo when
		// no row exists.
		userInfo = Auto_c_db_help_user_info.user_get_info(mContext, Auto_UserHelper.getUserid(mContext));
		if (userInfo == null) {
			userInfo = Auto_UserHelper.getUser(mContext).toUserInfoOneItem();
		}
	}

	private void initView() {
		// getView() is only non-null after onCreateView has returned the inflated layout, so
		// initView must not run earlier. IDs are resolved by name at runtime.
		userHeadImg = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_img"));
		userName = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_name"));
		userId = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_id"));
		userSign = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_sign"));
		userLevel = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_level"));
		userPop = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_pop"));
		editBtn = (ImageButton) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_edit_btn"));
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Auto_UserEditActivity.class);
				// userInfo is read when the button is clicked, not when the listener is created,
				// so the extra carries whatever the latest onResume loaded.
				intent.putExtra("userinfo", userInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	private void setData() {
		// The avatar field is turned into a full URL and loaded with the rounded-rect options
		// prepared in onActivityCreated, which runs before onResume.
		String headSmallUrls = Auto_CharHelper.AvatarUrl(mContext, userInfo.getPicforuseravatar());
		m_iamge_loader.displayImage(headSmallUrls, userHeadImg, options_head);

		/** 设置用户ID */
		userId.setText(userInfo.getUserid());
		// A null or empty signature shows a fixed placeholder sentence instead.
		if (TextUtils.isEmpty(userInfo.getSignature())) {
			userSign.setText("这个人很懒，什么也没留下！");
		} else {
			userSign.setText(userInfo.getSignature());
		}
		/** 设置用户昵称 */
		userName.setText(userInfo.getNickname());
		userLevel.setText(userInfo.getGamelevel());
		/** 设置用户等级 */
		userLevel.setText(userInfo.getGamelevel());
		/** 设置用户人气 */
		userPop.setText(userInfo.getPopularity());
	}

	@Override
	protected void loadServerData(Auto_BaseMenuFragment.ILoadServerDataListener listener) {
		// Refreshes userInfo from the database only, without the helper fallback used in
		// getLocalDatas, before the base class continues loading with the listener.
		userInfo = Auto_c_db_help_user_info.user_get_info(mContext, Auto_UserHelper.getUserid(mContext));
		super.loadServerData(listener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_userinfo_fragment"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();

		m_iamge_loader = ImageLoader.getInstance();
		options_head = Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT);
	}

	@Override
	public void onResume() {
		// Runs on every return to the foreground, so changes stored locally since the last display
		// are picked up before the views are redrawn.
		getLocalDatas();
		setData();
		super.onResume();
	}
}
