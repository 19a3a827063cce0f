/*
 * Runs the bottom input bar of a topic detail screen: an edit box, an emoji panel toggle and a
 * send button. onActivityCreated reads the arguments, binds the views, wires the listeners and
 * registers with EventBus, and onDestroy undoes the panel and the registration. A reply target
 * (userId, userNickName) arrives through onEvent, is used once by the send handler and is then
 * cleared. The @-mention list returned from another activity is compared with the previous one, so
 * that only the changed mention spans are inserted or deleted in the edit box.
 */
package com.LorvoVia.sdk.fragment.discussion;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanDetailWindowReplyCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_CallOtherEditText;
import com.LorvoVia.sdk.view.Auto_ExpressView;

import java.util.ArrayList;
import java.util.List;

public class Auto_TopicDetailBottomInputLayout extends Auto_BaseFragment {
	
	private static final String TAG = Auto_TopicDetailBottomInputLayout.class.getSimpleName();

	/**上下文*/
	Context mContext;
	/**编辑框*/
	Auto_CallOtherEditText inputEdiitext; 
	private ImageView sendImg;
	/**发送*/
	RelativeLayout sendLayout;
	/**表情*/
	private ImageView replyEmotionImg;
	/**表情输入框*/
	RelativeLayout emotionArea;
	/**表情布局*/
	Auto_ExpressView mExpressionView;
	public LinearLayout replyBottomInput;
	
	String group_id ;//所属聊吧id
	/**
	 * When the fragment has arguments, initData replaces this with the "n_id" argument, so "0"
	 * holds only when there are no arguments.
	 */
	String msgSn = "0"; //父留言id，如果为0表示是主留言，其他为子留言
	String userId;  //回复谁的id
	String userNickName; //回复谁的昵称
	
	
	/**所有@的userInfo*/
	private List atUserInfos;
	
	private void initData() {
		if (this.getArguments() != null) {
			group_id = this.getArguments().getString("group_id");
			msgSn = this.getArguments().getString("n_id");
		}
		userId = null;
		userNickName = null;
	}

	private void initEvent() {
		// Tapping the area toggles between the emoji panel and the keyboard; when the panel is
		// showing it is hidden and the keyboard is shown.
		emotionArea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mExpressionView.isShow()) {
							mExpressionView.hide();
							hideEmotionArea();
							Auto_PhoneHelper.inputMethodShow(getActivity(), inputEdiitext);
						} else {
							Auto_PhoneHelper.inputMethodHide(getActivity());
							request_focus_edittetx();
							// The panel opens 300 ms after the keyboard hide request; the null
							// check covers onDestroy running in between, since it nulls
							// mExpressionView.
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mExpressionView != null) {
										mExpressionView.show();
										hideEmotionArea();
									}
								}
							}, 300);
						}
					}
				});

		getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_reply_bottom_input_lobi_chat_box")).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		// 大表情的删除键
		mExpressionView.setDeleteOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Auto_PhoneHelper.simulateBackspacePressed(inputEdiitext);
					}
				});

		inputEdiitext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text always refreshes the button; empty text refreshes it only when
				// the activity has no emotion selected (-1), so a chosen emotion keeps the button
				// as it was.
				if (s != null && s.length() > 0) {
					updateSendButton(true);
				}
				else if (((Auto_TopicDetailActivity) getActivity()).reply_emotion_id == -1) {
					updateSendButton(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
		});

		inputEdiitext.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the box closes the panel and makes the box focusable again, because
				// initView turned touch focus off.
				if (mExpressionView.isShow()) {
					mExpressionView.hide();
					hideEmotionArea();
				}
				request_focus_edittetx();
				// Scrolling only on ACTION_DOWN stops MOVE and UP events in the same gesture from
				// scrolling again; returning false lets the edit box still handle the touch
				// itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Auto_TopicDetailActivity) getActivity()).scroll_to_listView_bottom();
				}
				return false;
			}
		});
		

		sendLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Auto_MessageItem messageItem  = Auto_TopicDetailActivity.getMessageItem();
						// A missing item blocks sending; an is_overdue value other than "0" also
						// blocks it, while a null is_overdue is allowed.
						if (messageItem == null || (messageItem != null && messageItem.getIs_overdue() != null && !"0".equals(messageItem.getIs_overdue()))) {
							Auto_WindowHelper.showTips(mContext, "该话题禁止评论");
							return;
						}
						
						if (!messageItem.getmMessageContent().isB_send_data_ok()) {
							Auto_WindowHelper.showTips(mContext, "发送失败，请重新发送");
							return;
						} else if (messageItem.getSendState() == 2) {
							Auto_WindowHelper.showTips(mContext, "发送中不可操作");
							return;
						}
						if(messageItem.getIsReply() == 1){
							String titile_tip = mContext.getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_topic_tips_ban_reply"));
							Auto_WindowHelper.showTips(mContext, titile_tip);
							return;
						}

						mExpressionView.hide();
						hideEmotionArea();
						final String textStr = inputEdiitext.getText().toString();
						// 去除非法字符
						String inputText = Auto_StringFilterHelper.getInstance().matcher(textStr);
						// The check runs on the filtered text before any reply prefix is added, so
						// input that filters down to blanks is refused even while replying.
						if (inputText == null || inputText.length() <= 0 || inputText.trim().isEmpty()) {
							Auto_WindowHelper.showTips(mContext, "请输入内容");
							return;
						}
						
						if(userId != null && !"".equals(userId)){
							// With userId "42", nickname "Ann" and text "hi", the sent text
							// becomes "{[^42_回复 _Ann ^]}hi".
							inputText = "{[^"+ userId +"_" + "回复" +" _"+userNickName+" ^]}"  + inputText;
						}

						
						boolean isSent = Auto_DiscussionHttpHelper.send_Discussion_Msg(getActivity(), 
								inputText,
								null,
								msgSn,
								group_id,
								((Auto_TopicDetailActivity)getActivity()).reply_emotion_id, 
								"-2",
								userId);
						// The text is cleared only when the helper reports the message as sent; on
						// failure the user keeps the draft.
						if (isSent) {
							inputEdiitext.setText("");
							Auto_PhoneHelper
									.inputMethodHide(getActivity(), getActivity().getWindow().getDecorView());
						}

						// The reply target and the hint are reset whether or not the send
						// succeeded, so a retry goes out as a plain comment.
						userId = null;
						userNickName = null;
						inputEdiitext.setHint("评论");
					}
				});
	}

	/**
	 * The same convertSymbol conversion is used in removeAtStr, so a deleted span matches the text
	 * that was inserted.
	 */
	private void insertAtStr(List list) {
		if (list == null || list.size() == 0)
			return;
		for (Object o : list) {
			Auto_BeanUserInfoOneItem userInfo = (Auto_BeanUserInfoOneItem) o;
			inputEdiitext.insertAtStr(Auto_CharHelper.convertSymbol(userInfo.getNickname()), userInfo.getUserid(),	true);
		}
	}

	private void removeAtStr(List list) {
		if (list == null || list.size() == 0)
			return;
		for (Object o : list) {
			Auto_BeanUserInfoOneItem userInfo = (Auto_BeanUserInfoOneItem) o;
			inputEdiitext.deleteAtStr(Auto_CharHelper.convertSymbol(userInfo.getNickname()));
		}
	}

	private void initView() {
		inputEdiitext = (Auto_CallOtherEditText) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_reply_bottom_input_lobi_chat_box"));
		sendLayout = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_reply_bottom_input_lobi_layout_send"));
		sendImg = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_img_reply_bottom_input_send_img"));
		replyEmotionImg = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_img_reply_bottom_input_lobi_emotion"));
		emotionArea = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_rl_reply_bottom_input_emotion_area"));

		replyBottomInput = (LinearLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_reply_bottom_input"));
		
		// 默认非编辑状态
		inputEdiitext.setFocusableInTouchMode(false);
		
		mExpressionView = new Auto_ExpressView(getActivity(), inputEdiitext,replyBottomInput);
		AUTODEBUG.e("Auto_ExpressView", "TopicDetailBottomInputLayout::mExpressionView=" + mExpressionView+";mCallOtherEditText="+inputEdiitext);
		mExpressionView.hide();
	}

	// 设置表情
	public void hideEmotionArea() {
		Drawable drawable = mExpressionView.getEmojiIconSrc(mContext);
		if (drawable != null) {
			replyEmotionImg.setImageDrawable(drawable);
		}
	}

	private void setSendBtnRes() {
		sendImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_send_drawable"));
		sendLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color"));
	}
	
	/**
	 * hasContent matters only when the trimmed text is empty, for example whitespace-only text
	 * reported by the watcher.
	 */
	public void updateSendButton(boolean hasContent) {
		String contentStr = inputEdiitext.getText().toString().trim();
		if (contentStr != null && !"".equals(contentStr)) {
			setSendBtnRes();
		} else {
			if (hasContent) {
				setSendBtnRes();
			} else {
				sendImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_send_drawable"));
			}
		}
		// The background set here replaces the one from setSendBtnRes. The send background is used
		// only when the panel is hidden and the untrimmed text is non-empty, so "  " with the
		// panel hidden still gets it.
		sendLayout.setEnabled(true);
		sendLayout.setBackgroundResource(!mExpressionView.isShow() && !TextUtils.isEmpty(inputEdiitext.getText()) ? Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_send_background")
				: Auto_ResourceUtils.getDrawableResId(mContext, "auto_comm_click_bg_selector"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initEvent and updateSendButton use the views and mExpressionView created in initView, so
		// this order must hold.
		initData();
		initView();
		initEvent();
		updateSendButton(false);
		 
		// Registration comes after initView because onEvent uses mExpressionView and
		// inputEdiitext.
		EventBus.getDefault().register(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// deleteAtKey runs before the sync, so the edit box clears its own at-key state before
			// spans are added or removed.
			inputEdiitext.deleteAtKey();
			List atUserInfos = (List) data.getSerializableExtra("atUserInfos");
			syncAtWithNewList(atUserInfos);
			// 让输入框获取焦点，并打开输入界面
			inputEdiitext.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput toggles the keyboard rather than forcing it open, so the keyboard
			// shows only if it is hidden at this point.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else if (resultCode == Activity.RESULT_CANCELED) {
			// 让输入框获取焦点，并打开输入界面
			inputEdiitext.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * @param atUserInfos 对比差异，新增、减少@
	 */
	private void syncAtWithNewList(List atUserInfos) {
		// Users are matched by userid. Old [A,B] and new [B,C] keep B, insert C and delete A. No
		// overlap deletes all old spans and inserts all new ones. An empty or null new list
		// deletes all old spans, and no previous list inserts the new one.
		if (this.atUserInfos != null && this.atUserInfos.size() > 0) {
			if (atUserInfos != null && atUserInfos.size() > 0) {// 对比差异，新增、减少@
				List keptNew = new ArrayList();
				List keptOld = new ArrayList();
				for (Object o : atUserInfos) {
					Auto_BeanUserInfoOneItem userInfo = (Auto_BeanUserInfoOneItem) o;
					for (Object old : this.atUserInfos) {
						Auto_BeanUserInfoOneItem oldUserInfo = (Auto_BeanUserInfoOneItem) old;
						if (oldUserInfo.getUserid().equals(userInfo.getUserid())) {
							keptNew.add(userInfo);
							keptOld.add(oldUserInfo);
							break;
						}
					}
				}
				if (keptNew.size() > 0) {
					// "原来有，现在也有"的，不做处理
					// 新增@："现有的"和"原来有，现在也有"的，做差集
					List added = new ArrayList();
					 for(Object o: atUserInfos) {
						 Auto_BeanUserInfoOneItem userInfo = (Auto_BeanUserInfoOneItem) o;
						// contains tests against the objects collected in keptNew, which are
						// elements of this same list.
						if (!keptNew.contains(userInfo)) {
							  added.add(userInfo);
						}
					}
					insertAtStr(added);

					// 删除@："原来有"的和"原来有，现在也有"的，做差集
					List removed = new ArrayList();
					for (Object old : this.atUserInfos) {
						 Auto_BeanUserInfoOneItem oldUserInfo = (Auto_BeanUserInfoOneItem) old; 
						if (!keptOld.contains(oldUserInfo)) {
							removed.add(oldUserInfo);
						}
					}
					removeAtStr(removed);
				} else {
					// 原来@的全部删除，重新新增
					insertAtStr(atUserInfos);
					removeAtStr(this.atUserInfos);
				}
			} else
				// 全部取消@
				removeAtStr(this.atUserInfos);
		} else// 全部新增@
			insertAtStr(atUserInfos);
		// The stored list may be null, in which case the next result is treated as all new.
		this.atUserInfos = atUserInfos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The application context is set here, before onActivityCreated, and every resource lookup
		// in this class depends on it.
		mContext = getActivity().getApplicationContext();
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_detail_bottom_input_layout"), container, false);
	}

	@Override
	public void onDestroy() {
		if (mExpressionView != null) {
			// Nulling the view after recycle makes the delayed panel runnable in initEvent skip
			// its work.
			mExpressionView.recycle();
			mExpressionView = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * greenrobot EventBus delivers posted Auto_BeanDetailWindowReplyCallback events to this
	 * onEvent method while the fragment is registered.
	 */
	public void onEvent(Auto_BeanDetailWindowReplyCallback event){
		
		AUTODEBUG.d(TAG, "onEvent uerId="+userId+" userNickName="+userNickName);
		// The previous target is cleared first, so a null event leaves no reply target but keeps
		// the current hint.
		userId = null;
		userNickName = null;
		if (event == null) 
			return;
		if(event.getUserId() != null && !"".equals(event.getUserId())) {
		  
		  inputEdiitext.setHint("回复" +Auto_CharHelper.convertSymbol(event.getUserNickName()) + ":");

		  userId = event.getUserId();
		  userNickName = event.getUserNickName();
		} 
		else 
		{
			userId = null;
			userNickName = null;
			inputEdiitext.setHint("评论");
		}
		
		
		mExpressionView.hide();
		hideEmotionArea();
		
		// After 500 ms, message 1010 makes the handler focus the box and show the keyboard.
		mHandler.sendEmptyMessageDelayed(1010, 500);
	}
	
	
	/**
	 * The Handler() constructor binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1010) {
				request_focus_edittetx();
				// Landscape uses the context-only overload of inputMethodShow; portrait passes the
				// edit box.
				if (Auto_PhoneHelper.isLandscape(getActivity())) {
					Auto_PhoneHelper.inputMethodShow(mContext, false);
			 	} else {
					Auto_PhoneHelper.inputMethodShow(mContext, inputEdiitext);
			 	}
			
			}
		}
	};

	/**
	 * Undoes the touch-focus lock that initView sets, and is needed before requestFocus can take
	 * effect from a touch.
	 */
	public void request_focus_edittetx() {
		inputEdiitext.setEnabled(true);
		inputEdiitext.setFocusableInTouchMode(true);
		inputEdiitext.setFocusable(true);
		inputEdiitext.requestFocus();
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override 
	public void onPause() {
		super.onPause();
		// The keyboard is hidden whenever the fragment pauses, so it does not stay open over
		// another screen.
		Auto_PhoneHelper.inputMethodHide(getActivity());
	}

	/**
	 * mExpressionView must exist, so this can only be called after onActivityCreated and before
	 * onDestroy; a null listener is allowed, and then only the local background reset runs.
	 */
	public void setOnExpressionStatusChangeListener(final Auto_ExpressView.OnExpressionStatusChangeListener listener){
		mExpressionView.setOnExpressionStatusChangeListener(new Auto_ExpressView.OnExpressionStatusChangeListener() {
			
			@Override
			public void onChange(boolean isShow) {
				// On every panel show or hide, the send area and the emotion area backgrounds are
				// reset before the caller's listener runs.
				sendLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color"));
				emotionArea.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color"));
				if (listener != null) {
					listener.onChange(isShow);
				}
			}

			@Override
			public void onInputManagerChange(boolean isShow) {
				if (listener != null) {
					listener.onInputManagerChange(isShow);
				}
			}
		});
	}

}
