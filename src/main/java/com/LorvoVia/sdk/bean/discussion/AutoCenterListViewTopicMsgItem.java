/*
 * Renders one discussion-topic row and keeps its content in step with the message and user data.
 * GetView inflates the row layout once and caches its child views in a ViewHolder; fill_data then
 * binds an Auto_c_bean_message_main to those views: sender header from the user cache, time,
 * emoticon text folded to five lines, an image area for picture messages, and the reply count.
 * Taps on the row's areas open the topic detail screen, while update_user_info later refreshes the
 * header once the user cache gains the sender. GetView must run before fill_data, and fill_data
 * before update_user_info, since each reads state set by the one before.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.adapter.Auto_DiscussionListViewAdapter;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.listener.Auto_DiscussionHolderImageLoadingListener;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance owns a single row view and the per-row state below, so one object is rebound
 * through fill_data rather than rebuilt for each message.
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class AutoCenterListViewTopicMsgItem {
    protected static final String TAG = AutoCenterListViewTopicMsgItem.class
            .getSimpleName();
    // Used both as a resource lookup context and, in enterReplyActivityClick, cast to Activity, so
    // it must be an Activity for row taps to work.
    Context mContext;

    @SuppressWarnings("unused")
    private PopupWindow popupWindow;

    /**
     * 讨论列表，项中控件根据此接口进行回调
     */
    @SuppressWarnings("unused")
    private Auto_DiscussionListViewAdapter.OnItemOptionalClicklistener listener;

    @SuppressWarnings("unused")
    private int position;

    private ImageLoader m_iamge_loader;
    private DisplayImageOptions options_head;
    private DisplayImageOptions options_image;

    private Auto_DiscussionHolderImageLoadingListener m_simple_lisener = new Auto_DiscussionHolderImageLoadingListener();

    // One static movement method is shared by every row's content TextView; it keeps no per-row
    // fields and reads everything from the widget and buffer it is handed.
    @SuppressLint("ClickableViewAccessibility")
    public static LinkMovementMethod link = new LinkMovementMethod() {

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                MotionEvent event) {
            int action = event.getAction();

            // Only press and release are examined here; moves, cancels and other actions fall
            // straight through to the default handling at the end.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view coordinates to layout coordinates: with x =
                // 120, a total left padding of 16 and scrollX 0, the layout sees x = 104.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                // Maps the point to a character offset in the text, so a tap over the middle of an
                // emoticon or link lands inside that span's range.
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // Only the first span at the offset is acted on when spans overlap.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        try {
                            // The span's action runs on release, not on press, so a press that
                            // ends elsewhere does not fire it.
                            link[0].onClick(widget);
                        } catch (ActivityNotFoundException e) {
                            // A link whose intent has no handling app surfaces as this exception;
                            // a short tip is shown instead of letting it escape the touch handler.
                            Auto_WindowHelper
                                    .showTips(
                                            widget.getContext(),
                                            widget.getContext()
                                                    .getString(
                                                            Auto_ResourceUtils
                                                                    .getStringResId(
                                                                            widget.getContext(),
                                                                            "auto_url_click_app_not_found")));
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Selecting the span on press gives the pressed-link highlight before the
                        // release fires it.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    // Returning true consumes the event, so the row's own click listener does not
                    // also open the detail screen when a span was hit.
                    return true;
                } else {
                    // A touch outside any span clears an earlier highlight before the default
                    // handling decides what the touch does.
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    };

    // Builds the two image-loading configurations and the picture widths once per row object,
    // since they depend only on the context.
    public AutoCenterListViewTopicMsgItem(Context context) {
        mContext = context;

        // UIL 初始化使用
        m_iamge_loader = ImageLoader.getInstance();
        // 人脸，默认图像
        int i_imageId = Auto_ResourceUtils.getDrawableResId(mContext,
                "auto_default_avatar_ridius");
        // Avatar options: the same default avatar is shown while loading, for an empty URL and on
        // failure; the image is stretched to the view and drawn with rounded corners of radius 200
        // px, and RGB_565 uses 2 bytes per pixel, so a 100 by 100 avatar takes 20,000 bytes
        // instead of 40,000.
        options_head = new DisplayImageOptions.Builder()
                // 加载
                .showImageOnLoading(i_imageId)
                // 空地址
                .showImageForEmptyUri(i_imageId)
                // 无效地址
                .showImageOnFail(i_imageId)
                // 拉伸，变形显示
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(200)).build();

        // 图片，默认图像
        i_imageId = Auto_ResourceUtils.getDrawableResId(mContext,
                "auto_select_img_default_icon");
        // Content picture options share the placeholder for all three states and, unlike avatars,
        // scale to the ImageView size without stretching or rounding.
        options_image = new DisplayImageOptions.Builder()
                // 加载
                .showImageOnLoading(i_imageId)
                // 空地址
                .showImageForEmptyUri(i_imageId)
                // 无效地址
                .showImageOnFail(i_imageId).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(true)
                // 自适应ImageView的大小
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Converted to pixels here, e.g. 258 dp at a density of 2 gives 516 px; field initializers
        // to 0 run before this body, so these values are the ones that stay.
        single_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 258);
        mul_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 77);
    }

    // Created in GetView; every bind and listener below reads it, so it is null until GetView has
    // run.
    ViewHolder holder;
    Auto_c_bean_message_main message_one;
    Auto_MessageItem mainMsgItem;
    Map map;
    String idFlag = null;
    private View convertView;

    private Auto_BeanUserInfoOneItem userInfoMain;

    int single_pic_width = 0;
    int mul_pic_width = 0;

    // Holds the last avatar URL built; update_user_info compares it with the image view's tag to
    // skip reloading the same picture.
    String url = "";

    /**
     * 主体消息用户信息头部
     */
    private void showMainMsgUserInfo(Map map, String flag,
            Auto_BeanUserInfoOneItem user_info) {
        // "0" marks an ordinary user; any other value, including a null flag, shows the manager
        // nickname and the system avatar instead of the user's own.
        if ("0".equals(user_info.getUserIsManage())) {
            holder.mainUserNameTv.setText(Auto_CharHelper
                    .convertSymbol(user_info.getNickname()));

            url = Auto_CharHelper.AvatarUrl(mContext,
                    userInfoMain.getPicforuseravatar());

            m_iamge_loader.displayImage(url, holder.mainUserHeadImg, options_head);
        } else {
            holder.mainUserNameTv.setText(Auto_ResourceUtils.getStringResId(
                    mContext, "auto_manager_nickname"));

            url = Auto_CharHelper.AvatarUrl(mContext,
                    "auto_email_system.png");
            m_iamge_loader.displayImage(url, holder.mainUserHeadImg, options_head);
        }
    }

    /**
     * 点击事件-1
     */
    private View.OnClickListener user_head_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * 主体消息设置状态图标
     */
    private void showMainMsgTypeIcon() {
        // Both icons are reset first because the row object is rebound, so a sort icon left from
        // an earlier message must not carry over.
        holder.noStatusIconView.setVisibility(View.GONE);
        holder.mainTopicSortIcon.setVisibility(View.GONE);

        // Only topic message type "5" shows the sort icon; every other type leaves both icons
        // hidden.
        if ("5".equals(mainMsgItem.getTopicMsgType())) {
            holder.mainTopicSortIcon.setVisibility(View.VISIBLE);
            holder.mainTopicSortIcon.setImageResource(Auto_ResourceUtils
                    .getColorResId(mContext, "auto_XXXX_color"));
        } else {
            // 无状态图标
            holder.noStatusIconView.setVisibility(View.GONE);
        }
    }

    boolean clickable = true;

    // Reverses a like locally: clears the liked flag and lowers the count, and only when showTip
    // is true sends the change to the server with mode 0.
    final void cancelZan(boolean showTip, Auto_MessageItem msgItem) {
        msgItem.setM_me_had_goo_bl(false);
        int nums = msgItem.getmMessageContent().getM_nums_goo();
        nums--;
        // Clamps at zero, so a count of 0 stays 0 rather than going to -1.
        msgItem.getmMessageContent().setM_nums_goo(nums < 0 ? 0 : nums);

        /**
         * 向服务器提交请求
         */
        if (showTip) {
            Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 0,
                    msgItem.getMessage_sn_ex(), msgItem,
                    new Auto_i_goo_boo_post() {
                        @Override
                        public void goo_boo_post_success(Object obj) {
                        }

                        @Override
                        public void goo_boo_post_failed() {
                        }
                    });
        }
    }

    // 赞
    private void giveZan(Auto_MessageItem msgItem) {
        // Only changes local state; the server request for a new like is sent by the caller.
        msgItem.setM_me_had_goo_bl(true);
        msgItem.getmMessageContent().setM_nums_goo(
                msgItem.getmMessageContent().getM_nums_goo() + 1);
    }

    // Toggles the like state of the main message and reports it to the server, with the clickable
    // flag allowing one request in flight per row.
    private void postGooBooSvr() {
        // With no network the method returns before touching the count, so the display never shows
        // a change that was not sent.
        if (!Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
            return;
        }

        if (clickable) {
            // Cleared before the request and set back in both callbacks, so taps made while a
            // request is pending are ignored.
            clickable = false;

            // The local count changes at once, before the server answers, e.g. liked with 4 likes
            // becomes unliked with 3.
            if (mainMsgItem.getM_me_had_goo_bl()) {
                cancelZan(false, mainMsgItem);
            } else {
                giveZan(mainMsgItem);
            }
            /**
             * 向服务器提交请求
             */
            Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 1,
                    mainMsgItem.getMessage_sn_ex(), mainMsgItem,
                    new Auto_i_goo_boo_post() {
                        @Override
                        public void goo_boo_post_success(Object obj) {
                            // Success only re-enables taps; the count already shows the new state.
                            clickable = true;
                        }

                        @Override
                        public void goo_boo_post_failed() {
                            // On failure the tap is undone locally (a new like through cancelZan,
                            // with showTip false, so no second request is sent).
                            clickable = true;
                            // The flag was flipped before the request, so it is checked again here
                            // to undo in the opposite direction, e.g. a new like taking 3 to 4 is
                            // brought back to 3.
                            if (mainMsgItem.getM_me_had_goo_bl()) {
                                cancelZan(false, mainMsgItem);
                            } else {
                                giveZan(mainMsgItem);
                            }
                        }
                    });
        }
    }

    /**
     * 点击事件-4
     */
    private View.OnClickListener enterReplyActivityClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the topic detail screen for the message bound at click time, since message_one
            // is read when the tap happens, not when the listener was made.
            Intent intent = new Intent((Activity) mContext,
                    Auto_TopicDetailActivity.class);
            // 传递msgsn
            intent.putExtra("msg_sn", message_one.getMainMsgItem()
                    .getMessage_sn_ex());
            // The detail screen is opened without bringing up the keyboard.
            intent.putExtra("b_show_input_method", false);
            ((Activity) mContext).startActivity(intent);
        }
    };

    /**
     * 点击事件-5
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        // Returning true consumes the long press so no click follows it.
        public boolean onLongClick(View v) {
            return true;
        }
    };

    /**
     * 点击图片事件
     */
    private View.OnClickListener view_picture_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    // 设置点击控件后的事件
    private void setItemViewEvent() {
        /**
         * 主体消息显示区域
         */
        // 头像
        holder.mainUserHeadImg.setOnClickListener(user_head_click_listener);
        // 用户姓名
        holder.mainUserNameTv.setOnClickListener(user_head_click_listener);

        /**
         * 执行阅读全文
         */
        holder.mainReadFullText.setOnClickListener(new View.OnClickListener() {

            // Toggles the fold by comparing the label text itself, so the label must hold exactly
            // one of the two literal strings for a tap to do anything.
            public void onClick(View v) {
                String str_read_full_text = holder.mainReadFullText.getText()
                        .toString().trim();

                // Folding back to five lines also records the line count reported after the
                // change.
                if (str_read_full_text.equals("收起全文")) {
                    holder.mainTopicContentTv.setMaxLines(5);
                    holder.mainReadFullText
                            .setText(Auto_ResourceUtils.getStringResId(
                                    mContext, "auto_str_read_full_txt"));
                    holder.mainTopicRows = holder.mainTopicContentTv
                            .getLineCount();
                } else if (str_read_full_text.equals("展开全文")) {
                    // Unfolding restores the full height from the row count measured when the text
                    // was first laid out.
                    holder.mainTopicContentTv
                            .setMaxLines(holder.mainTopicRows);
                    holder.mainReadFullText
                            .setText(Auto_ResourceUtils.getStringResId(
                                    mContext, "auto_str_recover_txt"));
                }
            }
        });

        // 进入响应界面
        holder.mainTopicShowArea.setOnClickListener(enterReplyActivityClick);
        // Every area of the row, content text included, opens the same detail screen; a tap on a
        // span in the content is consumed by the movement method before this listener.
        holder.mainTopicRightShowArea
                .setOnClickListener(enterReplyActivityClick);
        holder.mainTopicMsgTextArea.setOnClickListener(enterReplyActivityClick);
        holder.mainTopicContentTv.setOnClickListener(enterReplyActivityClick);
        holder.mainImageLayout.setOnClickListener(enterReplyActivityClick);

    }

    // Returns the row view, inflating and caching its children only on the first call, so later
    // calls hand back the same view.
    public View GetView() {
        if (convertView == null) {
            holder = new ViewHolder();
            int layout_resource_id = Auto_ResourceUtils.getLayoutResId(
                    mContext, "auto_topic_listview_center_show_msg_item");
            // Inflated without a parent, so the row's root layout parameters are left to whatever
            // container adds the view.
            convertView = LayoutInflater.from(mContext).inflate(
                    layout_resource_id, null);

            holder.mainTopicShowArea = (LinearLayout) convertView
                    .findViewById(Auto_ResourceUtils.getIdsResId(mContext,
                            "auto_ll_main_topic_show_area"));
            holder.mainTopicRightShowArea = (RelativeLayout) convertView
                    .findViewById(Auto_ResourceUtils.getIdsResId(mContext,
                            "auto_rl_main_topic_right_area"));
            holder.mainTopicMsgTextArea = (RelativeLayout) convertView
                    .findViewById(Auto_ResourceUtils.getIdsResId(mContext,
                            "auto_ll_main_topic_txt_area"));
            holder.mainUserHeadImg = (ImageView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_iv_main_topic_user_head_img"));
            holder.mainUserNameTv = (TextView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_tv_main_topic_user_name"));
            holder.mainUserManageIcon = (ImageView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext,
                            "auto_iv_main_topic_user_manage_icon"));
            
            holder.mainTopicTimeTv = (TextView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_tv_main_topic_time"));
            holder.mainTopicContentTv = (TextView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_id_main_topic_msg_txt"));
            holder.mainReadFullText = (TextView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_tv_main_topic_read_full_text"));
            holder.mainTopicReplyNunber = (TextView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_tv_main_topic_reply_number"));
            holder.mainTopicSortIcon = (ImageView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_iv_main_topic_sort_icon"));
            // Kept as plain View because only its visibility is changed.
            holder.noStatusIconView = convertView.findViewById(
                    Auto_ResourceUtils.getIdsResId(mContext, "auto_view_main_topic_no_status"));

            /**
             * 主图像控件表示
             */
            holder.mainImageLayout = convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext, "auto_fl_group_main_listview_middle_img_area"));
            holder.mainTopicOneImage = (ImageView) convertView.findViewById(Auto_ResourceUtils
                    .getIdsResId(mContext,
                            "auto_id_group_main_middle_listview_main_topic_iamge_img"));
        }

        return convertView;
    }

    // Binds one message to the row; GetView must have run first, since every view access goes
    // through the holder.
    public void fill_data(
            final Context context,
            Auto_c_bean_message_main one_item,
            Auto_c_group_bean auto_c_group_bean, int pos) {
        position = pos;
        // 清空
        message_one = null;
        message_one = one_item;

        mainMsgItem = null;
        // The main message item drives nearly every field below; a null main item throws on the
        // cache lookup.
        mainMsgItem = one_item.getMainMsgItem();

        map = new HashMap<String, Integer>();
        idFlag = null;
        userInfoMain = null;
        // The sender is looked up in the shared user cache; a miss is expected and handled by the
        // placeholder branch.
        userInfoMain = Auto_CacheUserInfoListHelper.getInstance()
                .getUserInfo(
                        mContext,
                        mainMsgItem.getUser_send_id());
        // A cache hit fills the header straight away; a miss leaves it blank until
        // update_user_info is called for this sender.
        if (userInfoMain != null) {
            showMainMsgUserInfo(map, idFlag, userInfoMain);
        } else {
            // A placeholder with an empty nickname and avatar, so update_user_info can fill the
            // header once the cache has this user. The header drops the previous message's sender.
            userInfoMain = new Auto_BeanUserInfoOneItem();
            userInfoMain.setUserid(mainMsgItem.getUser_send_id());
            userInfoMain.setNickname("");
            userInfoMain.setPicforuseravatar("");
            holder.mainUserNameTv.setText("");
            holder.mainUserHeadImg.setTag(null);
            // Loading a null URL shows the default avatar configured for an empty URI in
            // options_head, and the null tag makes the next update_user_info load its avatar in
            // every case.
            m_iamge_loader.displayImage(null, holder.mainUserHeadImg, options_head);
        }

        // 这个暂时不用了
        mainMsgItem.getSendState();

        // The background is reset on every bind so a reused row never keeps a colour set earlier.
        holder.mainTopicShowArea.setBackgroundResource(Auto_ResourceUtils
                .getColorResId(mContext, "auto_inner_color"));

        // The server send time in milliseconds is turned into display text by the time helper.
        String dataformatTime = Auto_ServerTimeHelper
                .changeChatTime(mainMsgItem.getmMessageContent()
                        .getMessage_svr_send_time_long());

        holder.mainTopicTimeTv.setText(dataformatTime);

        // 图片隐藏
        holder.mainImageLayout.setVisibility(View.GONE);
        // Content and image areas are hidden first and shown again only when this message has text
        // or pictures.
        holder.mainTopicContentTv.setVisibility(View.GONE);
        // Null and empty text both skip the whole text branch and hide the read-full label.
        if (mainMsgItem.getmMessageContent().getMessage_text() != null
                && mainMsgItem.getmMessageContent().getMessage_text().length() > 0) {
            String replace_str_message = Auto_StringUtil
                    .replaceAllSTR___SPLITET(mainMsgItem.getmMessageContent()
                            .getMessage_text());
            // The cleaned text is written back into the message, so later binds of the same
            // message start from the already replaced text.
            mainMsgItem.getmMessageContent().setMessage_text(
                    replace_str_message);

            // A message that is only a single newline or a single space is treated as blank and
            // its text view stays hidden.
            if (mainMsgItem.getmMessageContent().getMessage_text()
                    .equals("\n")
                    || mainMsgItem.getmMessageContent().getMessage_text()
                            .equals(" ")) {
                holder.mainTopicContentTv.setVisibility(View.GONE);
            } else {
                holder.mainTopicContentTv.setVisibility(View.VISIBLE);
            }

            // Each bracketed run of non-space characters, such as "[smile]", matched lazily so
            // "[a][b]" gives two tokens, is handed to the emoticon helper to become an image span.
            SpannableString span = Auto_SmallEmotionDefine.getExpressionString(
                    context,
                    mainMsgItem.getmMessageContent().getMessage_text(),
                    "\\[\\S*?\\]");
            holder.mainTopicContentTv.setText(span);
            // Without this movement method the image and link spans could not be tapped.
            holder.mainTopicContentTv.setMovementMethod(link);

            /**
             * 首次绘制前根据行数决定是否显示"阅读全文"
             */
            holder.mainTopicContentTv.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        // The flag makes the line count check run only on the first pre-draw pass
                        // of this listener.
                        boolean isDraw = false;

                        @Override
                        public boolean onPreDraw() {
                            if (!isDraw) {
                                isDraw = true;
                                // One pass is all it needs, so the next bind's listener replaces it.
                                holder.mainTopicContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                                // 获取行数
                                holder.mainTopicRows = holder.mainTopicContentTv
                                        .getLineCount();
                                // 大于5行时候
                                if (holder.mainTopicRows > 5) {
                                    // 设置为5行
                                    holder.mainTopicContentTv.setMaxLines(5);
                                    holder.mainReadFullText
                                            .setText(Auto_ResourceUtils
                                                    .getStringResId(mContext,
                                                            "auto_str_read_full_txt"));
                                    holder.mainReadFullText
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    // 不超过5行时候
                                    holder.mainReadFullText
                                            .setVisibility(View.GONE);
                                }
                            }
                            // Always true by this point, so the pending frame is drawn rather than
                            // cancelled.
                            return isDraw;
                        }
                    });
        } else {
            // With no text there is nothing to fold, so the label is hidden outright.
            holder.mainReadFullText.setVisibility(View.GONE);
        }

        showMainMsgTypeIcon();

        // A message type that is not a number throws NumberFormatException out of fill_data.
        switch (Integer.parseInt(mainMsgItem.getMessage_type())) {
        // 图片消息
        case 2001: {
            String[] strs_pic = null;
            // The empty check matters because splitting an empty string on commas gives one empty
            // entry, not none.
            if (TextUtils.isEmpty(mainMsgItem.getmMessageContent()
                    .getMlist_message_pic())) {
                strs_pic = new String[0];
            } else {
                strs_pic = mainMsgItem.getmMessageContent()
                        .getMlist_message_pic().split(",");
            }

            if (strs_pic != null && strs_pic.length > 0) {
                // Both branches clear the text area's minimum height; only the image area's
                // visibility depends on the count, e.g. "a.jpg,b.jpg" gives two entries and shows
                // it.
                holder.mainTopicMsgTextArea.setMinimumHeight(0);

                // 显示main msg image区域
                holder.mainImageLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mainTopicMsgTextArea.setMinimumHeight(0);
            }
        }

        // Any other message type keeps the image area hidden as set above.
        break;
        default:
            break;
        }

        // 设置回复数
        int reply_nums = mainMsgItem.getmMessageContent().getM_nums_reply();

        // The label is the fixed prefix plus the count, e.g. 12 replies shows "评论:12".
        holder.mainTopicReplyNunber.setText("评论:" + reply_nums);
        setItemViewEvent();
    }

    public void setOnItemOptionalClickListener(
            Auto_DiscussionListViewAdapter.OnItemOptionalClicklistener listener) {
    }

    // Refreshes the header when the user cache gains a user; calls for other users leave the row
    // unchanged.
    public void update_user_info(String user_id) {
        Auto_BeanUserInfoOneItem userInfo = Auto_CacheUserInfoListHelper
                .getInstance().getUserInfo(
                        mContext,
                        user_id);

        // userInfoMain is non-null only after fill_data has run, so this guard also ensures
        // mainMsgItem is set before it is read.
        if (userInfo != null && userInfoMain != null) {
            // Only the sender of the bound message affects this row.
            if (mainMsgItem.getUser_send_id().equals(user_id)) {
                if ("0".equals(userInfo.getUserIsManage())) {
                    holder.mainUserNameTv.setText(Auto_CharHelper
                            .convertSymbol(userInfo
                                    .getNickname()));

                    url = Auto_CharHelper
                            .AvatarUrl(mContext,
                                    userInfo.getPicforuseravatar());
                    if (url != null) {
                        // The URL is kept as the view's tag so a repeat update for the same avatar
                        // does not restart loading and flicker.
                        if (!url.equals(holder.mainUserHeadImg.getTag())) {
                            holder.mainUserHeadImg.setTag(url);
                            m_iamge_loader.displayImage(url,
                                    holder.mainUserHeadImg, options_head);
                        }
                    }
                } else {
                    // The manager branch always reloads the system avatar, since it does not check
                    // the tag.
                    holder.mainUserNameTv
                            .setText(Auto_ResourceUtils.getStringResId(
                                    mContext, "auto_manager_nickname"));
                    url = Auto_CharHelper.AvatarUrl(mContext,
                            "auto_email_system.png");
                    m_iamge_loader.displayImage(url,
                            holder.mainUserHeadImg, options_head);
                }
            }
        }
    }

    // Caches the row's child views so binds do not search the layout again; mainTopicRows is
    // written by the first pre-draw pass and by folding, and read when unfolding.
    static class ViewHolder {

        /**
         * 主题帖子显示区域
         */
        public LinearLayout mainTopicShowArea;
        public RelativeLayout mainTopicRightShowArea;
        // 主贴文本布局显示部分
        public RelativeLayout mainTopicMsgTextArea;

        // 用户头像
        public ImageView mainUserHeadImg;
        // 用户姓名
        public TextView mainUserNameTv;
        // 管理员
        ImageView mainUserManageIcon;
        // 时间
        public TextView mainTopicTimeTv;
        // 主题内容textview
        public TextView mainTopicContentTv;
        // 阅读全文,加了之后，内容会被隐藏
        public TextView mainReadFullText;
        // 主题行数，超过5行时候，有阅读全文隐藏，不超过时候，正常显示处理
        public int mainTopicRows;
        // 评论数
        public TextView mainTopicReplyNunber;

        public ImageView mainTopicSortIcon;
        // 没有状态图标设置
        public View noStatusIconView;
        // 主图像显示区域
        public View mainImageLayout;
        // 主图像显示1
        public ImageView mainTopicOneImage;
    }
}
