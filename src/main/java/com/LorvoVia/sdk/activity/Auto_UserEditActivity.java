/*
 * Lets the user edit their nickname, signature and avatar and sends the changes to the server.
 * onCreate reads the current user from the intent's "userinfo" extra and fills the two text
 * fields. loadHeadAvatars builds the avatar choices from the app's asset files, marking the user's
 * current one. When the title-bar button is tapped, comfirmEditingUserInfo checks the input, skips
 * the request if nothing changed, and otherwise posts the update. A successful reply updates the
 * local user cache and notifies the SDK interface.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.LorvoVia.sdk.adapter.Auto_UserAvatarSelectAdapter;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_HeadAvatarBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Auto_UserEditActivity extends Auto_ActionbarBaseActivity {

	Context mContext;
	private EditText name;
	private EditText sign;
	private GridView gridview;
	private Auto_UserAvatarSelectAdapter gridAdapter;
	/**
	 * Avatar beans in asset listing order; the adapter draws the grid from this list.
	 */
	private List mImageBean;
	/**
	 * Stays null when none of the asset file names matches the user's stored avatar.
	 */
	private Auto_HeadAvatarBean mCurAvatar;
	private Auto_BeanUserInfoOneItem userinfo;
	/**
	 * Assigned in inflateMenuView, not onCreate; comfirmEditingUserInfo and both request callbacks
	 * depend on it being set.
	 */
	ImageButton ok_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = Auto_UserEditActivity.this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_user_edit_activity"));

		this.name = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_edit_name"));
		this.sign = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_edit_sign"));
		this.name.setFocusableInTouchMode(true);
		this.name.setFocusable(true);
		this.name.requestFocus();
		this.sign.setFocusableInTouchMode(true);
		this.sign.setFocusable(true);
		// sign requests focus after name, so the signature field ends up holding focus.
		this.sign.requestFocus();

		this.gridview = (GridView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_edit_img"));
		Intent intent = getIntent();
		// userinfo must be read before loadHeadAvatars, which compares each file name with the
		// user's stored avatar.
		userinfo = (Auto_BeanUserInfoOneItem) intent.getSerializableExtra("userinfo");
		name.setText(userinfo.getNickname());
		sign.setText(userinfo.getSignature());

		loadHeadAvatars();// 加载头像数据源
		gridAdapter = new Auto_UserAvatarSelectAdapter(mContext, mImageBean, mCurAvatar);// 创建adapter
		gridview.setAdapter(gridAdapter);

		// Nicknames are capped at 12 characters and signatures at 30.
		name.addTextChangedListener(new MaxLengthWatcher(12, name));
		sign.addTextChangedListener(new MaxLengthWatcher(30, sign));
	}

	/**
	 * 加载用户头像数据
	 */
	private void loadHeadAvatars() {

		mImageBean = new ArrayList();

		try {
			// Lists the file names directly under the "avatarImg" assets folder.
			String[] head = mContext.getAssets().list("avatarImg");

			for (int i = 0; i < head.length; i++) {
				// These two files are never offered as choices.
				if (!head[i].equals("head_default.png") && !head[i].equals("auto_email_system.png")) {
					Auto_HeadAvatarBean avatar = new Auto_HeadAvatarBean();

					avatar.setPicName(head[i]);
					avatar.setSelect(Auto_HeadAvatarBean.AVATAR_UNSELECTED);
					// Exact name match; only the matching entry is marked selected and kept as
					// mCurAvatar.
					if (head[i].equals(userinfo.getPicforuseravatar())) {
						avatar.setPicName(head[i]);
						avatar.setSelect(Auto_HeadAvatarBean.AVATAR_SELECTED);
						mCurAvatar = avatar;
					}

					mImageBean.add(avatar);
				}
			}
		} catch (IOException e) {
			// The grid keeps whatever entries were added before the failure, possibly none.
			e.printStackTrace();
		}
	}

	/**
	 * 限制文本最大长度
	 */
	public class MaxLengthWatcher implements TextWatcher {

		private int maxLen = 0;
		private EditText editText = null;

		public MaxLengthWatcher(int maxLen, EditText editText) {
			this.maxLen = maxLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = editText.getText();
			int len = editable.length();

			// For example, pasting 5 characters into a 10-character nickname gives len 15; it is
			// cut to the first 12 and the cursor, at 15, is clamped to 12.
			if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();

				String newStr = str.substring(0, maxLen);
				// setText calls onTextChanged again, but the length now equals maxLen, so the
				// branch is not taken a second time.
				editText.setText(newStr);
				editable = editText.getText();

				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
				// The tip is the localized message followed by the limit number.
				Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_text_max_length")) + maxLen);
			}
		}
	}

	private void comfirmEditingUserInfo() {
		// Trimming means a name made only of spaces counts as empty.
		String nickName = name.getText().toString().trim();
		String signature = sign.getText().toString().trim();
		String avatarImg = null;
		if (gridAdapter.GetHeadAvatar() != null)
			avatarImg = gridAdapter.GetHeadAvatar().getPicName();

		// With no avatar chosen, an empty string is sent and compared.
		if (avatarImg == null)
			avatarImg = "";

		if (nickName == null || nickName.length() == 0) {
			Auto_WindowHelper.showTips(mContext, "昵称不能为空");
			name.requestFocus();
			return;
		}

		if (signature == null || signature.length() == 0) {
			// An empty signature becomes a single space before comparison and sending. If the
			// stored signature is also one space, clearing the field counts as no change.
			signature = " ";
		}

		// If nothing differs from the stored values, the screen closes without a request. The
		// stored nickname must be non-null here; a user may have no avatar or signature.
		if (!(nickName != null && !userinfo.getNickname().equals(nickName) || (avatarImg != null && !avatarImg.equals(userinfo.getPicforuseravatar())) || (signature != null && !signature.equals(userinfo.getSignature())))) {
			finish();
			return;
		}

		// Filtering runs after the change check, so that check uses the unfiltered text.
		nickName = Auto_StringFilterHelper.getInstance().matcher(nickName);
		signature = Auto_StringFilterHelper.getInstance().matcher(signature);

		final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
		dialog.show();
		// Disabled until a callback re-enables it, so another tap cannot start a second request
		// meanwhile.
		ok_btn.setEnabled(false);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", 1007);
		param.put("usercode", userinfo.getUserid());
		param.put("gameid", userinfo.getGameId());
		param.put("nickName", nickName);
		param.put("mood", signature);
		param.put("avatarImg", avatarImg);
		param.put("use_inner_account", Auto_UserHelper.getUse_inner_account(mContext));

		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), param, new Auto_IHttpClientPost() {

			@Override
			public void hcpoOk(String result) {
				Object[] ar_jdata = new Object[1];

				try {
					// parseHead reports success and puts the reply body into ar_jdata[0].
					boolean ret = Auto_JsonParseHelper.parseHead(ar_jdata, result);
					if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

					if (ret) {
						JSONObject json = (JSONObject) ar_jdata[0];
						// If user_update is missing or null, the cache stays untouched and no
						// success tip is shown, yet the screen still closes.
						if (json != null && json.has("user_update") && !json.isNull("user_update")) {
							JSONObject user_update = json.getJSONObject("user_update");
							final Auto_BeanUserInfoOneItem item = new Auto_BeanUserInfoOneItem(user_update);
	                        Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(mContext, item);	
	                        // The SDK callback runs on a worker thread, after the cache has
	                        // already been updated on the calling thread.
	                        Auto_TaskManager.getInstance().getworkThreadPool().execute(new Runnable() {
	                        	
	                        	@Override
	                        	public void run()
	                        	{
	                        		LORVOVIA_INTERFACE.getInstance().onUpdateLORVOVIAUserInfo(mContext, item.userOneBeanToJsonStr());
	                        	}
	                        });
							Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_userinfo_update_success")));
						}
						ok_btn.setEnabled(true);
						finish();
					} else {
						// On a failed reply the screen stays open so the user can retry.
						ok_btn.setEnabled(true);
						Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_userinfo_update_fail")));
					}

				} catch (JSONException e) {
					// A malformed reply only dismisses the dialog and re-enables the button; no
					// tip is shown.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					ok_btn.setEnabled(true);
					e.printStackTrace();
				}

			}

			@Override
			public void hcpoError(String error) {
				// Transport errors are logged, and the user sees the same failure tip as for a
				// rejected reply.
				AUTODEBUG.d(TAG, "hcpoError error=" + error);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ok_btn.setEnabled(true);
				Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_userinfo_update_fail")));
			}
		});
	}

	static final String TAG = Auto_UserEditActivity.class.getSimpleName();

	@Override
	protected void onTitlebarBackIconClick(View v) {
		// Leaves without saving; edits are discarded.
		finish();
	}

	@Override
	protected View inflateMenuView()
	{
		// The title is set here, together with the custom menu view the base class shows.
		setTitlebarTitle(getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_user_edit")));
		hideTitlebarTitle(false);
		View titleView = getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_user_edit_title"), null);
		// This button's tap reaches onTitlebarMenuClick, which starts the save.
		ok_btn = (ImageButton) titleView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_edit_ok_btn"));

		return titleView;
	}

	@Override
	protected void onTitlebarMenuClick(View v) {
		comfirmEditingUserInfo();
	}

}
