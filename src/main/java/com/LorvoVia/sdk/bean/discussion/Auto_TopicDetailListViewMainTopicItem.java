/*
 * Builds and binds the header row of a topic detail list, holding one Auto_MessageItem and the
 * widgets of an inflated layout. getView must run before anything else because it creates the view
 * and assigns every widget field, which the update methods and listeners then rely on. Like and
 * report taps change the message item and the widgets at once, send the change through
 * Auto_DiscussionHttpHelper, and undo it in the failure callback. Reported state is also saved
 * through Auto_MessageDao, and a resend is announced on EventBus.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.listener.Auto_DiscussionHolderImageLoadingListener;
import com.LorvoVia.sdk.utils.Auto_CallOtherUtil;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Each instance is bound to the single Auto_MessageItem given to its constructor, and all counters
 * it shows are read from and written back to that item.
 */
public class Auto_TopicDetailListViewMainTopicItem {

	Context mContext;
	public View view;
	Auto_MessageItem mainMsgItem;
	private Auto_BeanUserInfoOneItem user_one_main;

	private ImageView topicUserHeadImg;
	private TextView topicZanTv;

	private TextView topicUserName;
	private ImageView topicUserManageIcon;
	private TextView topicTime;
	private LinearLayout contentTxtArae;
	private TextView topicMainMsgCentent;
	private TextView topicReadNumber;
	private TextView replyNumber;

	ImageView threeMenuIcon;
	private LinearLayout replyNumberArea;
	private LinearLayout msgSendErrorArea;
	private LinearLayout msgSendErrorItem;

	public View mainImageLayout;
	public ImageView mainTopicOneImage;
	public LinearLayout mainTopicImgOuterView;
	/**
	 * Nine grid slots are filled in findViewsById in layout order; the multi-image loops in
	 * initViews index into them and may shift an image to a later slot.
	 */
	public ImageView[] mainTopicImgs = new ImageView[9];;

	TextView reportView;

	/***
	 * 头像缓存设置
	 * */
	private DisplayImageOptions options_head;
	/**
	 * The same color resource is used as placeholder while loading, for an empty URI and on
	 * failure, so missing pictures show as a plain tile.
	 */
	private DisplayImageOptions options_image;
	/***
	 * 图片加载
	 * */
	private ImageLoader m_iamge_loader;
	private Auto_DiscussionHolderImageLoadingListener m_simple_lisener = new Auto_DiscussionHolderImageLoadingListener();

	PopupWindow popupWindow;
	
	/**
	 * Guards postGooBooSvr so that only one request is in flight: it is set false when a request
	 * starts and set back to true in both of its callbacks, and taps in between are ignored.
	 */
	boolean clickable = true;
	
	/**
	 * Pixel widths are computed once in the constructor and passed to SrvPicUrl, the first for a
	 * lone picture and both for grid pictures.
	 */
	private int single_pic_width= 0 ;
	private int mul_pic_width = 0;
	
	/**
	 * Both hold only the most recent URL built; each image or avatar load overwrites them.
	 */
	private String url = "";
	private String picUrl = "";

	/**
	 * Only builds the two image option sets and the picture widths; no view exists yet, so widget
	 * fields stay null until getView runs.
	 */
	public Auto_TopicDetailListViewMainTopicItem(Context mContext,	Auto_MessageItem message_detail, int topic_type) {
		this.mContext = mContext;
		this.mainMsgItem = message_detail;

		m_iamge_loader = ImageLoader.getInstance();
		// 头像
		int default_user_image_id = Auto_ResourceUtils.getDrawableResId(mContext, "auto_default_avatar_ridius");
		// Avatar options stretch the image exactly to the view and draw it through a
		// RoundedBitmapDisplayer with radius 100, showing the default avatar resource while
		// loading, for an empty URI and on failure.
		options_head = new DisplayImageOptions.Builder()
				.showImageOnLoading(default_user_image_id)
				.showImageForEmptyUri(default_user_image_id)
				.showImageOnFail(default_user_image_id)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		// 图片加载
		int item_bg_color = Auto_ResourceUtils.getColorResId(
				mContext, "auto_color_8d8d8d");
		options_image = new DisplayImageOptions.Builder().showImageOnLoading(item_bg_color)
				.showImageForEmptyUri(item_bg_color).showImageOnFail(item_bg_color).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		single_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 258.0F);

		mul_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 77.0F);
	}

	/**
	 * Returns the reply count of the main message.
	 */
	public int getCurrentReplyNums() {
		// Reads the count straight from the message content, so it reflects any value set by
		// updateReplyNums.
		return mainMsgItem.getmMessageContent().getM_nums_reply();
	}

	public Auto_MessageItem getMessage_detail() {
		return mainMsgItem;
	}

	/**
	 * The order is required: setView creates the view, findViewsById needs it, initViews fills the
	 * found widgets and addListeners attaches to them. Each call inflates a fresh view and rebinds
	 * every widget field.
	 */
	public View getView() {
		setView();
		findViewsById();
		initViews();
		addListeners();
		return view;
	}

	private void setView() {
		int layout_id = Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_topic_detail_listview_main_topic_item");
		view = LayoutInflater.from(mContext).inflate(layout_id, null);
	}

	private void addListeners() {
		threeMenuIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A failed send is checked before the send state, so an unsent message always gets
				// the resend tip rather than the busy tip.
				if (!mainMsgItem.getmMessageContent().isB_send_data_ok()) {
					Auto_WindowHelper.showTips(mContext, "发送失败，请重新发送");
					return;
				}
				
				// Send state 2 blocks the menu while the message is being sent. No menu is built for
				// the topic, so otherwise there is nothing to show.
				if (mainMsgItem.getSendState() == 2) {
					Auto_WindowHelper.showTips(mContext, "发送中不可操作");
				}else if (popupWindow != null) {
					// Drops the popup to the left of the icon by its own width plus 15 px and
					// lifts it by the icon's height so it lines up with the icon's top.
					popupWindow.showAsDropDown(threeMenuIcon,-popupWindow.getWidth() - 15, -threeMenuIcon.getHeight() );
				}

			}
		});
		topicUserHeadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		topicUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Copies the message text after passing it through filterCallOther, then shows a tip and
		// vibrates; returning true consumes the press so no click follows.
		topicMainMsgCentent.setOnLongClickListener(new View.OnLongClickListener(
				) {
					
					@Override
					public boolean onLongClick(View v) {
						String text = Auto_CallOtherUtil.filterCallOther(mainMsgItem.getmMessageContent().getMessage_text());
						
						Auto_PhoneHelper.copyText2Clipboard(mContext, text);
						Auto_WindowHelper.showTips(mContext, "复制成功");
						Auto_PhoneHelper.startShaking(mContext, 100, 200);
						
						return true;
					}
				});
		topicZanTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like taps pass the same two gates as the menu, failed send first and then send
				// state 2, before postGooBooSvr is reached.
				if (!mainMsgItem.getmMessageContent().isB_send_data_ok()) {
					Auto_WindowHelper.showTips(mContext, "发送失败，请重新发送");
					return;
				}
				if (mainMsgItem.getSendState() == 2) {
					Auto_WindowHelper.showTips(mContext, "发送中不可操作");
					return;
				}else {
					postGooBooSvr();
				}
			}
		});
		msgSendErrorItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				msgReSend();
			}

		});
		
		reportView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reporting is one-shot: once the flag is set, a tap only repeats the tip.
				if (mainMsgItem.getM_me_had_report_bl()) {
					Auto_WindowHelper.showTips(mContext, "举报成功，等待处理");
					return;
				}
				
				final Animation animation = AnimationUtils.loadAnimation(mContext,
						Auto_ResourceUtils.getAnimResId(mContext, "auto_anim_zan_scale"));
				reportView.startAnimation(animation);
				
				// The flag is set and the view disabled before the request, so a second tap cannot
				// start another report while it runs; onFailure reverts both.
				mainMsgItem.setM_me_had_report_bl(true);
				
				setEnableReportView(false);
				
				Auto_DiscussionHttpHelper.getReportItems(mContext, mainMsgItem, new Auto_HttpSimpleAsyncCallback(mContext,true) {
					
					@Override
					public void onSuccess(Object[] body) {
						super.onSuccess(body);
						// Persists the reported flag, which is true here, under the message's
						// getMessage_sn_ex key so it survives rebuilding the row.
						Auto_MessageDao.updateHadReportValus(mContext, mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
						Auto_WindowHelper.showTips(mContext, "举报成功，等待处理");
					}
					@Override
					public void onFailure(Object[] body) {
						super.onFailure(body);
						
						// Clears the flag and saves false, so the stored value matches the
						// re-enabled button.
						if (mainMsgItem.getM_me_had_report_bl())
							mainMsgItem.setM_me_had_report_bl(false);
						
						Auto_MessageDao.updateHadReportValus(mContext, mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
						
						setEnableReportView(true);
						
						Auto_WindowHelper.showTips(mContext, "举报失败！");
					}
				});
				
			}
		});
	}

	/**
	 * Cancels the like; uploads the change only when isNetWork is true.
	 */
	final void cancelZan( boolean isNetWork) {
		mainMsgItem.setM_me_had_goo_bl(false);
		
		int tnum = mainMsgItem.getmMessageContent().getM_nums_goo() - 1 ;
		mainMsgItem.getmMessageContent().setM_nums_goo(tnum < 0 ? 0 : tnum );
		
		topicZanTv.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_color_transparent"));
		topicZanTv.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		if (mainMsgItem.getmMessageContent().getM_nums_goo() > 0) {
			topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());
		}else {
			// A zero count is shown as "+1" rather than "+0", matching showZanStart.
			topicZanTv.setText("+1");
		}
		if (isNetWork)
		Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 
				1,
				mainMsgItem.getMessage_sn_ex(), 
				mainMsgItem,
				new Auto_i_goo_boo_post() {
			
			@Override
			public void goo_boo_post_success(Object telegram) {
			}
			
			@Override
			public void goo_boo_post_failed() {
			}
		});
	}

	/**
	 * Sets the flag, raises the count by one, switches the text to the highlight color and plays
	 * the scale animation; it makes no request itself.
	 */
	private void giveZan(){
		mainMsgItem.setM_me_had_goo_bl(true);
		mainMsgItem.getmMessageContent().setM_nums_goo(mainMsgItem.getmMessageContent().getM_nums_goo() + 1);
		if (mainMsgItem.getmMessageContent().getM_nums_goo() > 0) {
			topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());
		}else {
			topicZanTv.setText("+1");
		}
		topicZanTv.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_color_transparent"));
		topicZanTv.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "autoTopicZanTextColor")));
		// 赞动画
		final Animation animation = AnimationUtils.loadAnimation(mContext,
				Auto_ResourceUtils.getAnimResId(mContext, "auto_anim_zan_scale"));
		topicZanTv.startAnimation(animation);
	}
	/***
	 * 调用soa接口去掉or赞
	 * */
	final void postGooBooSvr() {
		if (!Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
			return;
		}
		
		if (!clickable) {
			return;
		}
		
		clickable = false;
		
		if (mainMsgItem.getM_me_had_goo_bl()) {
			cancelZan(false);
		}else {
			giveZan();
		}
		
		Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext,
				1,
				mainMsgItem.getMessage_sn_ex(),
				mainMsgItem, new Auto_i_goo_boo_post() {
					
					@Override
					public void goo_boo_post_success(Object telegram) {
						clickable = true;
					}
					
					@Override
					public void goo_boo_post_failed() {
						clickable = true;
						
						// On failure the tap is undone locally: a new like is cleared, a removed one is
						// given back. False keeps this rollback from sending a second request.
						if (mainMsgItem.getM_me_had_goo_bl()) {
							cancelZan(false);
						} else {
							giveZan();
						}
					}
				});
	}

	/**
	 * Every id is resolved by name through Auto_ResourceUtils. The picture area and error area are
	 * hidden here so that initViews only has to show them when they apply.
	 */
	private void findViewsById() {
		topicUserHeadImg = (ImageView) view
				.findViewById(Auto_ResourceUtils
						.getIdsResId(mContext, "auto_iv_tow_reply_user_head_img"));
		topicZanTv = (TextView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_tow_reply_topic_zan_txt"));
		topicUserName = (TextView) view.findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_tv_tow_reply_user_name"));
		topicUserManageIcon = (ImageView) view.findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_iv_tow_reply_user_manage_icon"));

		topicTime = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_tow_reply_topic_time"));
		contentTxtArae = (LinearLayout) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_reply_content_area"));
		topicMainMsgCentent = (TextView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_tow_reply_topic_msg_text"));
		topicReadNumber = (TextView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_tv_tow_reply_topic_read_number"));
		threeMenuIcon = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_iv_tow_reply_three_icon"));
		replyNumber = (TextView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_tv_tow_reply_topic_number"));

		replyNumberArea = (LinearLayout) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_ll_tow_reply_number_area"));
		msgSendErrorArea = (LinearLayout) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_ll_tow_reply_send_error_area"));
		msgSendErrorItem = (LinearLayout) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_ll_tow_reply_send_error_item"));

		// main Topic Image
		mainImageLayout = view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_rl_tow_topic_main_msg_img_area"));
		mainTopicOneImage = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_msg_one_image"));
		mainTopicImgOuterView = (LinearLayout) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_ll_tow_topic_main_msg_multi_area"));
		mainTopicImgs[0] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_1"));
		mainTopicImgs[1] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_2"));
		mainTopicImgs[2] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_3"));
		mainTopicImgs[3] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_4"));
		mainTopicImgs[4] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_5"));
		mainTopicImgs[5] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_6"));
		mainTopicImgs[6] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_7"));
		mainTopicImgs[7] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_8"));
		mainTopicImgs[8] = (ImageView) view
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_iv_tow_topic_main_img_list_9"));

		mainImageLayout.setVisibility(View.GONE);
		msgSendErrorArea.setVisibility(View.GONE);
		

		reportView = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_reply_report_btn"));
	}

	private View.OnClickListener view_picture_click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return true;
		}
	};

	private void initViews() {

		// The sender comes from the user cache; when it is not cached, the name and avatar keep
		// their layout defaults until updateUserInfo is called.
		user_one_main = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(
				mContext, mainMsgItem.getUser_send_id());
		if (user_one_main != null) {
			dealWithUserInfo();
		}

		// The shown time is derived from the server send time stored on the message content, not
		// from the device clock.
		String time = Auto_ServerTimeHelper.changeChatTime(
				mainMsgItem.getmMessageContent().getMessage_svr_send_time_long());
		topicTime.setText(time);

		showZanStart();
		
		topicReadNumber.setText(mainMsgItem.getmMessageContent().getReadNumber() + " 次浏览");
		replyNumber.setText("评论("
				+ mainMsgItem.getmMessageContent().getM_nums_reply() + ")");
		
		// The report button starts enabled only when this message has not been reported yet.
		setEnableReportView(!mainMsgItem.getM_me_had_report_bl());
		isViewShow();
		// The message type is parsed as an int, so a non-numeric type throws
		// NumberFormatException; only type 2001 fills the text and pictures.
		switch (Integer.parseInt(mainMsgItem.getMessage_type())) {
		case 2001:
			if (mainMsgItem.getmMessageContent().getMessage_text() != null) {
				// The cleaned text is written back into the message item, so the long-press copy
				// later uses the same text that is displayed.
				final String text = Auto_StringUtil.replaceAllSTR___SPLITET(mainMsgItem.getmMessageContent().getMessage_text());
				mainMsgItem.getmMessageContent().setMessage_text(text);
				
				if (TextUtils.isEmpty(mainMsgItem.getmMessageContent().getMessage_text())) 
					contentTxtArae.setVisibility(View.GONE);
				else {
					contentTxtArae.setVisibility(View.VISIBLE);
				}
				
				// The pattern matches shortest bracketed runs without whitespace, such as "[abc]",
				// which getExpressionString may turn into spans.
				SpannableString spannableString = Auto_SmallEmotionDefine.getExpressionString(mContext, mainMsgItem.getmMessageContent().getMessage_text(),"\\[\\S*?\\]");
				topicMainMsgCentent.setText(spannableString);
			}

			String[] images = null;
			// Pictures are stored as one comma-separated string: "a,b" yields two names.
			// String.split drops trailing empty entries, so "a," yields one.
			if (mainMsgItem.getmMessageContent().getMlist_message_pic() != null&& mainMsgItem.getmMessageContent().getMlist_message_pic().length() > 0) {
				images = mainMsgItem.getmMessageContent().getMlist_message_pic().split(",");
			}
			if (images == null || images.length <= 0)
				break;

			mainImageLayout.setVisibility(View.VISIBLE);

			// One picture uses the large single view and passes 0 as the second size; more than
			// one uses the grid of nine slots.
			if (images.length == 1) {
				// visible top image
				mainTopicOneImage.setVisibility(View.VISIBLE);
				mainTopicImgOuterView.setVisibility(View.GONE);
				String imageName = images[0];
				if (imageName != null && imageName.contains("http")) {
					picUrl = Auto_CharHelper.SrvPicUrl(imageName, single_pic_width, 0);
					m_iamge_loader.displayImage(picUrl,
							mainTopicOneImage, options_image, m_simple_lisener);
				} else {
					m_iamge_loader
							.displayImage("file:///" + imageName,
									mainTopicOneImage, options_image, m_simple_lisener);
				}
				// The view id is replaced with the picture index, which is what the shared click
				// listener receives as v.getId().
				mainTopicOneImage.setId(0);
				mainTopicOneImage.setOnClickListener(view_picture_click_listener);
				mainTopicOneImage.setOnLongClickListener(longClickListener);
			} else {
				mainTopicOneImage.setVisibility(View.GONE);
				mainTopicImgOuterView.setVisibility(View.VISIBLE);

				// 根据屏幕方向切换banner图样式
				if (Auto_PhoneHelper.isLandscape((Activity) mContext)){
					// The loop stops at nine, so pictures beyond nine are not shown; slots that
					// receive no picture keep their layout visibility.
					for (int i = 0; i < images.length && i < mainTopicImgs.length; i++) {
						ImageView iv = mainTopicImgs[i];
						
						// With six pictures, indexes 3 to 5 move two slots on, so picture 3 lands
						// in slot 5 and slots 3 and 4 are skipped.
						if (images.length == 6 && (i==3 || i==4 ||i==5)) {
							iv = mainTopicImgs[i+2];
						}
						// With seven or eight pictures, every index from 4 moves one slot on,
						// skipping slot 4: for eight, picture 7 goes to slot 8. Index 8 never
						// occurs here because the loop ends at the picture count.
						if ((images.length == 7 || images.length == 8 ) 
								&& (i==4|| i==5 || i==6|| i==7 || i ==8)) {
							iv = mainTopicImgs[i+1];
						}
						
						iv.setVisibility(View.VISIBLE);
						iv.setId(i);
						iv.setOnClickListener(view_picture_click_listener);
						iv.setOnLongClickListener(longClickListener);
						
						String imageName = images[i];
						if (imageName != null && imageName.contains("http")) {
							picUrl = Auto_CharHelper.SrvPicUrl(imageName, single_pic_width, mul_pic_width);
							m_iamge_loader.displayImage(picUrl, iv, options_image, m_simple_lisener);
						} else {
							m_iamge_loader.displayImage("file:///" + imageName, iv, options_image, m_simple_lisener);
						}
					}
				}else{
					// Portrait placement uses the slots in order except for exactly four pictures.
					for (int i = 0; i < images.length && i < mainTopicImgs.length; i++) {
						ImageView iv = mainTopicImgs[i];
						
						// With four pictures, indexes 2 and 3 move to slots 3 and 4, leaving slot
						// 2 as in the layout.
						if (images.length == 4 && (i==2 || i==3)) {
							iv = mainTopicImgs[i+1];
						}
						
						iv.setVisibility(View.VISIBLE);
						iv.setId(i);
						iv.setOnClickListener(view_picture_click_listener);
						iv.setOnLongClickListener(longClickListener);
						
						String imageName = images[i];
						if (imageName != null && imageName.contains("http")) {
							picUrl = Auto_CharHelper.SrvPicUrl(imageName, single_pic_width, mul_pic_width);
							m_iamge_loader.displayImage(picUrl,iv, options_image, m_simple_lisener);
						} else {
							m_iamge_loader.displayImage("file:///" + imageName,iv, options_image, m_simple_lisener);
						}
					}
				}
			}
		}

	}

	/**
	 * Requires user_one_main to be non-null; initViews checks this before calling. A manage value
	 * of "0" shows the converted nickname and the user's avatar; any other value shows the manager
	 * nickname resource and a fixed avatar file. The manage icon is hidden in both cases.
	 */
	private void dealWithUserInfo() {
		user_one_main.getUserid().equals(
				Auto_UserHelper.getUserid(mContext));
		if ("0".equals(user_one_main.getUserIsManage())) {
			topicUserName.setText(Auto_CharHelper.convertSymbol(user_one_main
					.getNickname()));
			url = Auto_CharHelper.AvatarUrl(mContext, user_one_main.getPicforuseravatar());
			m_iamge_loader.displayImage(url, topicUserHeadImg,
					options_head);
		} else {
			topicUserName.setText(Auto_ResourceUtils.getStringResId(
					mContext, "auto_manager_nickname"));
			url = Auto_CharHelper.AvatarUrl(mContext,	"auto_email_system.png");
			m_iamge_loader.displayImage(url, topicUserHeadImg,
					options_head);
		}
		topicUserManageIcon.setVisibility(View.GONE);
	}

	/**
	 * Takes the reply count and the like flag from the caller, then redraws the reply label and
	 * the like style; it needs getView to have run.
	 */
	public void updateReplyNums(int replyMsgNums, boolean me_had_goo) {
		mainMsgItem.getmMessageContent().setM_nums_reply(replyMsgNums);
		mainMsgItem.setM_me_had_goo_bl(me_had_goo);
		replyNumber.setText("评论("+ mainMsgItem.getmMessageContent().getM_nums_reply() + ")");
		showZanStart();
	}

	/**
	 * Both counts are stored, but only the goo count is shown; the like text color is left as it
	 * was.
	 */
	public void updateZanCaiNums(int zanNums, int caiNums) {
		mainMsgItem.getmMessageContent().setM_nums_goo(zanNums);
		mainMsgItem.getmMessageContent().setM_nums_boo(caiNums);
		
		updateZanCaiNums();
	}

	/**
	 * Re-reads the sender from the cache and redraws name and avatar, for use after the cache has
	 * been filled.
	 */
	public void updateUserInfo() {
		user_one_main = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mContext,mainMsgItem.getUser_send_id());
		dealWithUserInfo();
	}
	
	/**
	 * A failed send shows the error area and hides the reply area and read count. The success
	 * branch does not show the reply area again, so a row marked failed keeps it hidden.
	 */
	public void isViewShow(){
		if(mainMsgItem.getmMessageContent().isB_send_data_ok()){
			msgSendErrorArea.setVisibility(View.GONE);
			topicReadNumber.setVisibility(View.VISIBLE);
		}else{
			msgSendErrorArea.setVisibility(View.VISIBLE);
			replyNumberArea.setVisibility(View.GONE);
			topicReadNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts the resend with the local id and "0", then at once posts an
	 * Auto_BeanResendMsgCallback carrying that id on EventBus and shows a tip, without waiting for
	 * the server.
	 */
	final void msgReSend() {
		Auto_DiscussionHttpHelper.resend_message_to_svr(mContext,
				mainMsgItem.getId(), mainMsgItem.getUser_send_id(),
				mainMsgItem.getUser_receive_id(), "0");

		EventBus.getDefault().post(new Auto_BeanResendMsgCallback(mainMsgItem.getId()));
		Auto_WindowHelper.showTips(mContext, "正在重发");
	}
	
	/**
	 * The highlight color is used only when the count is above zero and the flag is set. At zero
	 * the default color and "+1" are shown even if the flag is true.
	 */
	public void showZanStart(){
		if(mainMsgItem.getmMessageContent().getM_nums_goo() > 0 ){
			if (mainMsgItem.getM_me_had_goo_bl()) {
				topicZanTv.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_color_transparent"));
				topicZanTv.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "autoTopicZanTextColor")));
				
			}else {
				topicZanTv.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_color_transparent"));
				topicZanTv.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
			}
			
			topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());
		}else {
			
			topicZanTv.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_color_transparent"));
			topicZanTv.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
			
			topicZanTv.setText("+1");
		}
	}
	
	/**
	 * Does nothing until findViewsById has bound reportView; otherwise the label text follows the
	 * enabled state.
	 */
	final void setEnableReportView(boolean enable){
		if (reportView != null) {
			if (enable) {
				reportView.setText("举报话题");
			}else {
				reportView.setText("已举报");
			}
			
			reportView.setEnabled(enable);
		}
	}
	
	/**
	 * Refreshes only the label text from the stored goo count, with the same "+1" rule at zero.
	 */
	private void updateZanCaiNums() {
		if (mainMsgItem.getmMessageContent().getM_nums_goo() > 0) {
			topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());
		}else {
			topicZanTv.setText("+1");
		}
	}
}
