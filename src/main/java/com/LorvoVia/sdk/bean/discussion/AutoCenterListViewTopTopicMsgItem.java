/*
 * Renders one pinned topic message row: message text with bracketed emotion markup turned into a
 * span string, up to four pictures, and a tap that opens Auto_TopicDetailActivity. The constructor
 * builds one set of image options and the picture width, and every image load shares them. GetView
 * inflates once and caches the holder. fill_data takes the main message out of an
 * Auto_c_bean_message_main, binds its text, resets every picture view and then shows as many as
 * the comma-separated picture list holds, at most four. The click listener reads mainTopMsgInfo
 * when tapped, so it opens the last message bound.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AutoCenterListViewTopTopicMsgItem {
	Context mContext;
	private int mul_pic_width = 0;
	private ImageLoader iamgeLoader;
	private DisplayImageOptions options_image;
	private int single_pic_width;
	private View convertView;
	private TopTopicMsgItemViewHolder holder;
	Auto_MessageItem mainTopMsgInfo;
	
	public AutoCenterListViewTopTopicMsgItem(Context context) {
		mContext = context;	
		iamgeLoader = ImageLoader.getInstance();
		int placeholderResId = Auto_ResourceUtils.getColorResId(mContext, "auto_color_8d8d8d");
		// The same color resource is shown while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, and the view is cleared before each load so a reused
		// row does not flash its old picture. RGB_565 stores two bytes per pixel instead of the
		// four of ARGB_8888.
		options_image = new DisplayImageOptions.Builder().showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		// 258dp converted to pixels for this screen; every picture URL below is requested at this
		// width, whatever the count.
		single_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 258);
		mul_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 77);
	}
	
	private View.OnClickListener enterReplyActivityClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sends the message serial as "msg_sn" and asks the detail screen not to open the
			// input method. mContext must be an Activity for both the cast and startActivity.
			Intent replyIntent = new Intent((Activity)mContext,Auto_TopicDetailActivity.class);
			replyIntent.putExtra("msg_sn",mainTopMsgInfo.getMessage_sn_ex());
			replyIntent.putExtra("b_show_input_method", false);
			((Activity)mContext).startActivity(replyIntent);
		}
	};	
	
	public View GetView(Context context){
		// Inflates and looks up the eight views only once; later calls return the cached row.
		if(convertView==null){
			holder = new TopTopicMsgItemViewHolder();
			int layoutId=Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_listview_top_msg_item");
			convertView =LayoutInflater.from(context).inflate(layoutId, null);
			holder.msgArea=(LinearLayout)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_rl_top_topic_msg_area"));
			holder.msgContent=(TextView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_top_topic_msg_content"));
			holder.msgImgArea=(LinearLayout)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_top_topic_msg_img_area"));
			holder.theSecondColumnImg=(LinearLayout)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_top_topic_the_second_column_img"));
			holder.msgImg1=(ImageView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img1"));
			holder.msgImg2=(ImageView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img2"));
			holder.msgImg3=(ImageView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img3"));
			holder.msgImg4=(ImageView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img4"));
		}
		return convertView;
	}
	
    /**
     * item.getMainMsgItem() and its message content must be non-null, since the text is read from
     * them before the holder check. If GetView has not run, holder is null and nothing is bound.
     */
    public void fill_data(Auto_c_bean_message_main item){
		mainTopMsgInfo = null;
    	mainTopMsgInfo = item.getMainMsgItem();
		String messagetemp = Auto_StringUtil.replaceAllSTR___SPLITET(mainTopMsgInfo.getmMessageContent().getMessage_text());
		// The pattern matches the shortest bracketed run with no whitespace, so in "hi [a][b]" it
		// finds "[a]" and "[b]" separately.
		SpannableString spannableString = Auto_SmallEmotionDefine.getExpressionString(mContext,messagetemp, "\\[\\S*?\\]");
		if(holder != null){
			holder.msgContent.setText(spannableString);
			String mlist_message_pic = mainTopMsgInfo.getmMessageContent().getMlist_message_pic();
			// Every picture view is hidden first because the row is reused: without this, a
			// message with fewer pictures would keep showing the previous message's extra images.
			// The second column is visible by default and hidden only for a single picture.
			holder.msgImgArea.setVisibility(View.GONE);
			holder.msgImg1.setVisibility(View.GONE);
			holder.msgImg2.setVisibility(View.GONE);
			holder.msgImg3.setVisibility(View.GONE);
			holder.msgImg4.setVisibility(View.GONE);
			holder.theSecondColumnImg.setVisibility(View.VISIBLE);
			// With a null or empty picture list the whole image area stays hidden.
			if (mlist_message_pic != null && mlist_message_pic.length() > 0) {
				// "a,b,c" gives three entries. A string of only commas such as "," splits to an
				// empty array, which the next check catches.
				String[] pics = mlist_message_pic.split(",");
				if (pics.length > 0) {
					holder.msgImgArea.setVisibility(View.VISIBLE);
					// A single picture uses only the first slot and hides the second column.
					if (pics.length == 1) {
						String pic1_url = "";
						holder.theSecondColumnImg.setVisibility(View.GONE);
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.GONE);
						holder.msgImg3.setVisibility(View.GONE);
						holder.msgImg4.setVisibility(View.GONE);
						pic1_url = pics[0];
						if (pic1_url != null && pic1_url.contains("http")) {
							String srv_msg_pic1_url = Auto_CharHelper.SrvPicUrl(
									pic1_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic1_url, holder.msgImg1,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic1_url,
									holder.msgImg1, options_image);
						}
					} else if (pics.length == 2) {
						// Two pictures fill slots one and two; the same http-or-file rule applies
						// to each.
						String pic1_url = "";
						String pic2_url = "";
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.VISIBLE);
						holder.msgImg3.setVisibility(View.GONE);
						holder.msgImg4.setVisibility(View.GONE);
						pic1_url = pics[0];
						if (pic1_url != null && pic1_url.contains("http")) {
							String srv_msg_pic1_url = Auto_CharHelper.SrvPicUrl(
									pic1_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic1_url, holder.msgImg1,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic1_url,
									holder.msgImg1, options_image);
						}
						pic2_url = pics[1];
						if (pic2_url != null && pic2_url.contains("http")) {
							String srv_msg_pic2_url = Auto_CharHelper.SrvPicUrl(
									pic2_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic2_url, holder.msgImg2,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic2_url,
									holder.msgImg2, options_image);
						}
					} else if (pics.length == 3) {
						// Three pictures fill slots one to three.
						String pic1_url = "";
						String pic2_url = "";
						String pic3_url = "";
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.VISIBLE);
						holder.msgImg3.setVisibility(View.VISIBLE);
						holder.msgImg4.setVisibility(View.GONE);
						pic1_url = pics[0];
						if (pic1_url != null && pic1_url.contains("http")) {
							String srv_msg_pic1_url = Auto_CharHelper.SrvPicUrl(
									pic1_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic1_url, holder.msgImg1,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic1_url,
									holder.msgImg1, options_image);
						}
						pic2_url = pics[1];
						if (pic2_url != null && pic2_url.contains("http")) {
							String srv_msg_pic2_url = Auto_CharHelper.SrvPicUrl(
									pic2_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic2_url, holder.msgImg2,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic2_url,
									holder.msgImg2, options_image);
						}
						pic3_url = pics[2];
						if (pic3_url != null && pic3_url.contains("http")) {
							String srv_msg_pic3_url = Auto_CharHelper.SrvPicUrl(
									pic3_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic3_url, holder.msgImg3,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic3_url,
									holder.msgImg3, options_image);
						}
					} else {
						// Four or more pictures fill all four slots; with six entries, pics[4] and
						// pics[5] are never shown.
						String pic1_url = "";
						String pic2_url = "";
						String pic3_url = "";
						String pic4_url = "";
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.VISIBLE);
						holder.msgImg3.setVisibility(View.VISIBLE);
						holder.msgImg4.setVisibility(View.VISIBLE);
						pic1_url = pics[0];
						if (pic1_url != null && pic1_url.contains("http")) {
							String srv_msg_pic1_url = Auto_CharHelper.SrvPicUrl(
									pic1_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic1_url, holder.msgImg1,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic1_url,
									holder.msgImg1, options_image);
						}
						pic2_url = pics[1];
						if (pic2_url != null && pic2_url.contains("http")) {
							String srv_msg_pic2_url = Auto_CharHelper.SrvPicUrl(
									pic2_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic2_url, holder.msgImg2,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic2_url,
									holder.msgImg2, options_image);
						}
						pic3_url = pics[2];
						if (pic3_url != null && pic3_url.contains("http")) {
							String srv_msg_pic3_url = Auto_CharHelper.SrvPicUrl(
									pic3_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic3_url, holder.msgImg3,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic3_url,
									holder.msgImg3, options_image);
						}
						pic4_url = pics[3];
						if (pic4_url != null && pic4_url.contains("http")) {
							String srv_msg_pic4_url = Auto_CharHelper.SrvPicUrl(
									pic4_url, single_pic_width, 0);
							iamgeLoader.displayImage(srv_msg_pic4_url, holder.msgImg4,
									options_image);
						} else {
							iamgeLoader.displayImage("file:///" + pic4_url,
									holder.msgImg4, options_image);
						}
					}
				}
			}
			// Rebinding each fill is harmless because it is always the same listener instance.
			holder.msgArea.setOnClickListener(enterReplyActivityClick);
		}
    }
}
