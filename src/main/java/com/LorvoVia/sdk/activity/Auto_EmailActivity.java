/*
 * Shows one mail item passed in the launching Intent under "email" and acts on its type: system
 * mail is read-only, user mail gets a reply box, and red-packet mail gets a claim button. onCreate
 * binds the views by resource name and wires the listeners through initEvent. inflateMenuView
 * reads the Intent and fills thisEmail and the sender and receiver fields, which the listeners
 * later use. Replying posts request mid 1010 and, on success, stores a local copy of the sent
 * mail. Claiming posts mid 1020 through redCheckFormSrv and records the mail as claimed in the
 * local database.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_CallOtherEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Auto_EmailActivity extends Auto_ActionbarBaseActivity {
	private final static String TAG = Auto_EmailActivity.class.getSimpleName();
	Context mContext;
	/**
	 * These four fields are copied from the incoming mail. A reply sends receiver_id as send_user
	 * and sender_id as usercode, and the stored copy swaps sender and receiver relative to the
	 * incoming mail.
	 */
	String receiver_id;
	String receiver_name;
	String sender_id;
	String sender_name;
	/**
	 * Stays null unless the Intent extra is an Auto_EmailBean, so the red button handler checks it
	 * before use.
	 */
	Auto_EmailBean thisEmail;

	private TextView email_content;
	private ImageView email_image;
	LinearLayout email_bottom;
	Button email_red_btn;
	Auto_CallOtherEditText inputEdittext;
	RelativeLayout replyLayout;
	private ImageView replyImg;

	private void initEvent() {
		inputEdittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty box gets the inner colour and any text turns it orange as a visual cue.
				// The layout stays clickable either way, so the click handler checks the content
				// again.
				if (s == null || s.length() <= 0) {
					replyLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_inner_color"));
				} else {
					replyLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_color_orange"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		replyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = inputEdittext.getText().toString();
				// The raw input goes through the string filter first. If the result is null or
				// empty, a tip is shown and no request is sent.
				final String email = Auto_StringFilterHelper.getInstance().matcher(input);
				if (email == null || email.length() == 0) {
					Auto_WindowHelper.showTips(mContext, "请输入内容");
				} else {
					final Auto_c_my_dialog weakSpinnerDialog = Auto_c_my_dialog
							.getWeakSpinnerDialog(mContext);
					weakSpinnerDialog.show();
					// The bottom bar is disabled while the post is pending, and both callbacks
					// enable it again.
					email_bottom.setEnabled(false);

					String gameId = Auto_UserHelper.getGameId(mContext);
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("mid", 1010);
					params.put("gameid", gameId);
					params.put("send_user", receiver_id);
					params.put("email_content", email);
					params.put("usercode", sender_id);
					// A fresh id is sent as indexid and reused as the stored copy's email index,
					// so the local row carries the same index as the sent mail.
					final String emailIndex = Auto_PhoneHelper.uuidCreate();
					params.put("indexid", emailIndex);
					// qindex "0" pairs with replyIndex "0" on the stored copy below.
					params.put("qindex", "0");
					// The game id is copied into a final local so the anonymous callback can read
					// it.
					final String fgameid = gameId;
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params,
							new Auto_IHttpClientPost() {
								@Override
								public void hcpoOk(String result) {
									Auto_WindowHelper
											.showTips(
													mContext,
													getResources()
															.getString(
																	Auto_ResourceUtils
																			.getStringResId(
																					mContext,
																					"auto_email_send_success")));

									Auto_EmailBean bean = new Auto_EmailBean();
									bean.setGameId(fgameid);
									bean.setReceiverId(sender_id);
									bean.setReceivername(sender_name);
									bean.setSenderId(receiver_id);
									bean.setSenderName(receiver_name);
									bean.setEmailIndex(emailIndex);
									bean.setReplyIndex("0");
									bean.setEmailType(1);
									bean.setEmailContent(email);
									bean.setIsread(1);// 发送的默认为已读
									Auto_c_db_help_email.addEmail(mContext,
											bean);

									if (weakSpinnerDialog != null
											&& weakSpinnerDialog.isShowing()) {
										weakSpinnerDialog.dismiss();
									}
									email_bottom.setEnabled(true);
									// The activity closes only after a successful send, once the
									// copy is saved and the spinner is gone.
									finish();
								}

								@Override
								public void hcpoError(String error) {
									// On error the activity stays open with the typed text still
									// in place, so the user can press reply again.
									AUTODEBUG.d(TAG, "hcpoError pa=" + error);
									if (weakSpinnerDialog != null
											&& weakSpinnerDialog.isShowing()) {
										weakSpinnerDialog.dismiss();
									}
									email_bottom.setEnabled(true);
									Auto_WindowHelper
											.showTips(
													mContext,
													getResources()
															.getString(
																	Auto_ResourceUtils
																			.getStringResId(
																					mContext,
																					"auto_email_send_fail")));
								}
							});
				}
			}
		});

		email_red_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (thisEmail != null
						&& thisEmail.getEmailType() == Auto_EmailBean.EMAIL_TYPE_RED) {
					// The checks run in this order: a missing payload string, then the
					// already-claimed flag, and only then the server request.
					if (TextUtils.isEmpty(thisEmail.getRedbg_str())) {
						Auto_WindowHelper.showTips(mContext, "红包数据错误！");
						return;
					}

					if (thisEmail.getIs_revier() == 1) {
						Auto_WindowHelper.showTips(mContext, "红包已领取！");
						return;
					}

					redCheckFormSrv(thisEmail);
				}
			}
		});

	}

	/**
	 * Posts mid 1020 with the current user's id from Auto_UserHelper and the mail's email index.
	 * The mail's receiver id is not used here. The result arrives through the callback built
	 * below, which hcWaitPost receives.
	 */
	final void redCheckFormSrv(final Auto_EmailBean data) {
		String gameId = Auto_UserHelper.getGameId(mContext);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mid", 1020);
		params.put("gameid", gameId);
		params.put("usercode", Auto_UserHelper.getUserid(mContext));
		params.put("email_id", data.getEmailIndex());

		final Auto_HttpSimpleAsyncCallback red = new Auto_HttpSimpleAsyncCallback(
				mContext, true) {

			@Override
			public void onFailure(Object[] args) {
				super.onFailure(args);
				// If the first argument is an Auto_BeanHttpError, its description is shown.
				// Anything else gets a generic failure text.
				if (args[0] instanceof Auto_BeanHttpError) {
					Auto_BeanHttpError e = (Auto_BeanHttpError) args[0];
					Auto_WindowHelper.showTips(mContext, e.description);
				} else {
					Auto_WindowHelper.showTips(mContext, "获取奖励失败");
				}
			}

			@Override
			public void onSuccess(Object[] args) {
				super.onSuccess(args);

				try {
					// args[0] is cast to JSONObject. A null object does nothing, and a missing
					// is_recive key throws JSONException, which shows the failure tip.
					JSONObject json = (JSONObject) args[0];
					if (json != null) {
						int is_recive = json.getInt("is_recive");
						// A value of 0 takes the success path and hands the payload on. Any other
						// value is treated as already claimed. Both paths set is_revier to 1, save
						// that through setEmailReview, and close the activity.
						if (is_recive == 0) {

							Auto_WindowHelper.showTips(mContext, "获取奖励成功");

							thisEmail.setIs_revier(1);
							// is_revier was just set to 1, so this always disables the button.
							email_red_btn.setEnabled(thisEmail.getIs_revier() == 0);
							Auto_c_db_help_email.setEmailReview(mContext,
									Auto_UserHelper.getGameId(mContext),
									data.getEmailIndex());

							// onRedBGReceive runs on the shared worker pool with the application
							// context, because finish() follows right after and the activity's own
							// context would soon be gone.
							Auto_TaskManager
									.getInstance()
									.getworkThreadPool()
									.execute(new Runnable() {
										public void run() {
											LORVOVIA_INTERFACE.getInstance()
													.onRedBGReceive(
															getApplicationContext(),
															data.getRedbg_str());
										}
									});

							finish();
						} else {
							thisEmail.setIs_revier(1);
							email_red_btn.setEnabled(thisEmail.getIs_revier() == 0);
							Auto_c_db_help_email.setEmailReview(mContext,
									Auto_UserHelper.getGameId(mContext),
									data.getEmailIndex());

							Auto_WindowHelper.showTips(mContext, "您已经领取过此奖励");
							finish();
						}
					}
				} catch (JSONException e) {
					Auto_WindowHelper.showTips(mContext, "获取奖励失败");
					e.printStackTrace();
				}
			}
		};
		Auto_HttpClientEx.hcWaitPost(Auto_UrlHelper.GetServerUrl(), params, red);
	}


	@Override
	protected View inflateMenuView() {
		// Always returns null. If the extra is missing or of another type, every mail field stays
		// null and the views keep their layout defaults.
		Intent it = getIntent();
		Parcelable email = it.getParcelableExtra("email");
		if (email != null && email instanceof Auto_EmailBean) {
			thisEmail = (Auto_EmailBean) email;
			Auto_EmailBean emailBean = (Auto_EmailBean) email;
			sender_id = emailBean.getSenderId();
			sender_name = emailBean.getSenderName();
			receiver_id = emailBean.getReceiverId();
			receiver_name = emailBean.getReceiverName();
			email_content.setText(emailBean.getEmailContent());

			// Only these three type values change the title and visibility. Any other type leaves
			// the layout as inflated but still sets the content text.
			if (emailBean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_SYSTEM) {
				setTitlebarTitle(getResources().getString(
						Auto_ResourceUtils.getStringResId(mContext, "auto_system_email")));
				email_bottom.setVisibility(View.GONE);
				email_red_btn.setVisibility(View.GONE);
				email_image.setImageResource(Auto_ResourceUtils
						.getDrawableResId(mContext, "auto_email_system"));
			} else if (emailBean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_USER) {
				setTitlebarTitle(sender_name);
				email_bottom.setVisibility(View.VISIBLE);
				email_red_btn.setVisibility(View.GONE);
				// The avatar URL is built from the mail's avatar image value and loaded with the
				// rounded-rectangle display options.
				String avatarUrl = Auto_CharHelper.AvatarUrl(mContext,
						emailBean.getAvatarImg());

				ImageLoader.getInstance()
						.displayImage(avatarUrl, email_image, Auto_ImageLoaderHelper
								.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));
			} else if (emailBean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_RED) {
				setTitlebarTitle(getResources().getString(
						Auto_ResourceUtils.getStringResId(mContext, "auto_system_red")));
				email_bottom.setVisibility(View.GONE);
				email_red_btn.setVisibility(View.VISIBLE);
				// The claim button is enabled only while is_revier is 0, the same test used after
				// a claim.
				email_red_btn.setEnabled(thisEmail.getIs_revier() == 0);
				email_red_btn.setText(getResources().getString(
						Auto_ResourceUtils.getStringResId(mContext, "auto_red_receive")));
			}

			hideTitlebarTitle(false);
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft keyboard stays hidden when the window opens, even though the reply box requests
		// focus below.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// mContext is this activity. The listeners and the request callbacks use it for tips,
		// resources and database calls.
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_activity"));

		// Every view is found by resource name at runtime, so a renamed layout id yields a null
		// view and fails later.
		email_content = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_email_content"));
		email_image = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_title_bar_extra_icon"));
		email_red_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_email_red_btn"));
		email_bottom = (LinearLayout) findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_email_bottom"));

		inputEdittext = (Auto_CallOtherEditText) this
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_email_reply_text"));
		replyLayout = (RelativeLayout) this.findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_email_reply_layout"));
		replyImg = (ImageView) this.findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_email_reply_img"));

		inputEdittext.setFocusableInTouchMode(true);
		inputEdittext.setFocusable(true);
		inputEdittext.requestFocus();

		// initEvent must run after every view lookup above, because it registers listeners
		// directly on those fields.
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onTitlebarBackIconClick(View v) {
		// The back icon closes the screen without sending anything.
		finish();
	}

}
