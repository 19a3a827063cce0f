/*
 * Renders comment text in which [[[type,id,...]]] markers are rewritten into display text and
 * bracketed tokens become emotion images, with the commenter's name and reply targets made
 * clickable. setText drives everything: it adds the name set through setUserId and a ": "
 * separator, replaceWithRightStr rewrites markers and records span positions in normalClickSpans,
 * replaceWithEmotton adds emotion and name positions, and setClickableSpan turns them into spans
 * and passes the result back into setText. The isParse flag and the cleared region list keep that
 * nested call from parsing the same regions again, and getText returns the spannable's plain
 * string.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.listener.Auto_LinkTouchMovementMethod;
import com.LorvoVia.sdk.utils.Auto_CallOtherUtil;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于表情、@链接
 */

public class Auto_CallOtherTextView extends TextView {
	/**
	 * Type codes are the first comma-separated field of a [[[...]]] marker; EMOTION and REPLYNAME
	 * are only assigned locally and are never taken from a marker.
	 */
	private final static int TYPE_GROUP = 1;
	private final static int TYPE_PERSON = 2;
	private final static int TYPE_AT = 3;
	private final static int TYPE_REPLY = 4;
	private final static int TYPE_EMOTION = 5; //表情
	private final static int TYPE_REPLYNAME = 6; //针对性的帖子的名字
	/**
	 * Literal prefix placed before a mentioned person's nickname in the displayed text.
	 */
	private static final String ICON_STR = "1oBBo1";

	private static final String GROUP_PATTERN = "http://links.example/g/(\\d+)_(\\d+)_(\\d+)_(\\d+)_(\\d+).html";
	private static final String PERSON_PATTERN = "http://links.example/p/(\\d+)_(\\d+)_(\\d+)_(\\d+).html";

	/**
	 * Lazy, so two markers on one line match separately, e.g. [[[3,42,Tom]]]; the B and E patterns
	 * strip the brackets and the separator splits the body into fields.
	 */
	private static final String NORMAL_PATTERN = "\\[\\[\\[(.*?)\\]\\]\\]";
	private static final String NORMAL_PATTERN_B = "\\[\\[\\[";
	private static final String NORMAL_PATTERN_E = "\\]\\]\\]";
	private static final String NORMAL_SEPARATOR = ",";

	/**
	 * Any bracketed token is an emotion candidate; only tokens found in the emotion table later
	 * get an image.
	 */
	private static final String EMOTION_REGEX = "\\[(.*?)\\]";

	/**
	 * Last spannable built by setClickableSpan; while non-null, getText returns its string.
	 */
	private SpannableString spannable;
	/**
	 * When true, a click on a clickable span sets the shared isClickingAt flag in
	 * Auto_CallOtherUtil.
	 */
	boolean needAvoidClickRepeat = false;

	/**
	 * When true, the link-touch movement method is installed so that span clicks are delivered.
	 */
	private boolean shieldClick = true;

	/**
	 * One parsed region: start and end are offsets in the rewritten text, and for reply and
	 * reply-name types the object itself is attached as the clickable span.
	 */
	private class NormalClickSpan extends ClickableSpan {
		int type;
		String text;
		String id;
		int start;
		int end;
		int length;

		@Override
		public void updateDrawState(TextPaint ds) {//设置超链接的样式
			ds.setUnderlineText(false);
			// The colour is looked up by resource name each time the span is drawn.
			ds.setColor(getResources().getColor(Auto_ResourceUtils.getColorResId(getContext(), "autoDiscussionNicknameTextColor")));
		}

		@Override
		public void onClick(View widget) {
			if (needAvoidClickRepeat) {
				Auto_CallOtherUtil.isClickingAt = true;
			}
		}
	}

	/**
	 * Pending regions from the current parse, filled by replaceWithRightStr and replaceWithEmotton
	 * and cleared once setClickableSpan has applied them.
	 */
	private List normalClickSpans;

	private String userId;
	private String userName;

	public Auto_CallOtherTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the converted nickname from the cached user-info list, or an empty string when the
	 * cache has no entry.
	 */
	private String getUserNickName(String userId) {
		Auto_BeanUserInfoOneItem userInfo = Auto_CacheUserInfoListHelper.getInstance()
				.getUserInfo(getContext(), userId);
		return userInfo != null ? Auto_CharHelper.convertSymbol(userInfo.getNickname()) : "";
	}

	/**
	 * Set just before setClickableSpan passes its spannable back into setText, so that nested pass
	 * skips the emotion scan and name region once, then resets.
	 */
	boolean isParse;

	/**
	 * Adds an emotion region for each bracketed match, then a reply-name region over the name
	 * prefixed at offset 0. The text is returned unchanged because images are applied later as
	 * spans, not by rewriting.
	 */
	private String replaceWithEmotton(String temp) {
		if (isParse) {
			isParse = false;
		} else {
			Pattern pattern = Pattern.compile(EMOTION_REGEX);
			Matcher matcher = pattern.matcher(temp);
			if (matcher.find()) {
				// The probing find consumed the first match, so reset makes the loop start from
				// the beginning again.
				matcher.reset();
				while (matcher.find()) {
					String matcherTemp = matcher.group();
					NormalClickSpan normalClickSpan = new NormalClickSpan();
					normalClickSpan.start = matcher.start();
					normalClickSpan.text = matcherTemp;
					normalClickSpan.length = normalClickSpan.text.length();
					normalClickSpan.end = matcher.end();
					normalClickSpan.type = TYPE_EMOTION;

					// The list can still be null here, because replaceWithRightStr creates it only
					// when a marker matched.
					if (normalClickSpans == null) {
						normalClickSpans = new ArrayList();
					}
					normalClickSpans.add(normalClickSpan);
				}
			}
			if (!TextUtils.isEmpty(userName)) {
				NormalClickSpan normalClickSpan = new NormalClickSpan();
				normalClickSpan.start = 0;
				normalClickSpan.text = userName;
				normalClickSpan.id = userId;
				normalClickSpan.length = normalClickSpan.text.length();
				normalClickSpan.end = normalClickSpan.start + userName.length();
				normalClickSpan.type = TYPE_REPLYNAME;

				if (normalClickSpans == null) {
					normalClickSpans = new ArrayList<NormalClickSpan>();
				}
				normalClickSpans.add(normalClickSpan);
			}
		}
		return temp;
	}

	/**
	 * Rewrites each marker into its display text and records where that text lands. Because temp
	 * is rewritten as the loop runs, indexOf and replaceFirst see earlier markers already
	 * replaced, so offsets are in final-text coordinates. For example, "[[[3,42,Tom]]]hi" becomes
	 * "Tomhi" with a region from 0 to 3.
	 */
	private String replaceWithRightStr(String temp) {
		Pattern pattern = Pattern.compile(NORMAL_PATTERN);
		Matcher matcher = pattern.matcher(temp);
		if (matcher.find()) {
			matcher.reset();
			// A fresh list for each parse drops regions left over from an earlier call.
			normalClickSpans = new ArrayList<>();
			while (matcher.find()) {
				String matcherTemp = matcher.group();
				NormalClickSpan normalClickSpan = new NormalClickSpan();
				normalClickSpan.start = temp.indexOf(matcherTemp);
				String body = matcherTemp.replaceFirst(NORMAL_PATTERN_B, "");
				body = body.replaceFirst(NORMAL_PATTERN_E, "");
				// fields[0] is the numeric type and fields[1] the id. A non-numeric type throws
				// NumberFormatException out of setText. A marker with fewer than two fields is
				// left in the text as is.
				String[] fields = body.split(NORMAL_SEPARATOR);
				if (fields.length >= 2) {
					normalClickSpan.type = Integer.valueOf(fields[0]);
					normalClickSpan.id = fields[1];
					int removeCharNum = 0;
					if (normalClickSpan.type == TYPE_GROUP) {
						// A group marker shows its text fields, as elsewhere (none gives "").
						normalClickSpan.text = Auto_CallOtherUtil.filterCallOther(matcherTemp);
					} else if (normalClickSpan.type == TYPE_PERSON) {
						normalClickSpan.text = ICON_STR + getUserNickName(normalClickSpan.id) + " ";
						removeCharNum = 0;
					} else if (normalClickSpan.type == TYPE_AT) {
						normalClickSpan.text = fields[2];
						removeCharNum = 0;
					} else if (normalClickSpan.type == TYPE_REPLY) {
						String userName = getUserNickName(fields[1]);
						fields[2] = fields[2].trim();
						normalClickSpan.text = fields[2] + (TextUtils.isEmpty(userName) ? Auto_CharHelper.convertSymbol(fields[3]) : userName);
						// Skips the first two characters of fields[2]. For example, with a
						// two-character fields[2] and the name "Ann", the text is 5 long, length
						// becomes 3, and the span covers just "Ann".
						normalClickSpan.start = normalClickSpan.start + 2;//回复=＞真实的“回复”
						removeCharNum = 2;
					} else {
						// Unknown types, including 5 and 6, stay in the text as raw markers, and
						// no region is recorded for them.
						continue;
					}
					// Together with the shifted start, removeCharNum keeps the region clear of a
					// reply's two leading characters; for other types it is 0.
					normalClickSpan.length = normalClickSpan.text.length() - removeCharNum;
					normalClickSpan.end = normalClickSpan.start + normalClickSpan.length;
					//为了将userid替换成用户的昵称
					temp = temp.replaceFirst(NORMAL_PATTERN, Matcher.quoteReplacement(normalClickSpan.text));

					normalClickSpans.add(normalClickSpan);
				}
			}
		}
		// Emotion and name regions are gathered on the fully rewritten text, so their offsets
		// match the final string.
		return replaceWithEmotton(temp);
	}

	/**
	 * Reply and reply-name regions get this class's clickable span, and emotion regions get an
	 * image span. Group, person and at regions only changed the text. With no pending regions
	 * nothing happens, and the plain text set by setText stays.
	 */
	private void setClickableSpan(String content) {
		if (normalClickSpans != null && normalClickSpans.size() > 0) {
			spannable = new SpannableString(content);

			Iterator iterator = normalClickSpans.iterator();
			int emotionSize = 0;
			while (iterator.hasNext()) {
				NormalClickSpan span = (NormalClickSpan) iterator.next();
				if (span.type == TYPE_REPLY || span.type == TYPE_REPLYNAME) {
					spannable.setSpan(span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (span.type == TYPE_EMOTION) {
					// Emotion images are square and sized from the current text size.
					emotionSize = Auto_SmallEmotionDefine.getEmotionSize(getContext(), getTextSize());
					// Tokens missing from the emotion table, such as an ordinary bracketed word,
					// remain plain text.
					if (Auto_SmallEmotionDefine.mSmileyTextToName.get(span.text) != null) {
						try {
							Drawable drawable = Auto_SmallEmotionDefine.getDrawable(getContext(), span.text);
							if (drawable != null) {
								drawable.setBounds(0, 0, emotionSize, emotionSize);
								ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
								spannable.setSpan(imageSpan, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (shieldClick) {
				setMovementMethod(new Auto_LinkTouchMovementMethod());
			}

			// Cleared before the nested setText so that pass does not apply the same regions
			// again.
			normalClickSpans.clear();
			isParse = true;
			setText(spannable, BufferType.SPANNABLE);
		}
	}

	@Override
	public CharSequence getText() {
		// Callers get the rewritten text, with nicknames in place of markers and without spans,
		// rather than the raw string passed in.
		if (spannable != null) {
			return spannable.toString();
		}
		return super.getText();
	}

	/**
	 * @param needAvoidClickRepeat 是否避免重复点击，对于@评论人特殊处理
	 */
	public void setAvoidClickRepeat(boolean needAvoidClickRepeat) {
		this.needAvoidClickRepeat = needAvoidClickRepeat;
	}

	/**
	 * 是否屏蔽点击
	 *
	 * @param shieldClick 默认为true
	 */
	public void setShieldClick(boolean shieldClick) {
		this.shieldClick = shieldClick;
	}

	/**
	 * All text, including the nested call, comes through here. The name prefix goes first:
	 * userName "Bo" with "hi" gives "Bo: hi", and with "[[[..]]]hi" it gives "Bo[[[..]]]: hi", the
	 * separator following the last marker.
	 */
	@Override
	public void setText(CharSequence src, BufferType type) {
		super.setText(src, type);
		// A new text drops the earlier parsed one; only the nested call from setClickableSpan
		// passes the spannable itself.
		if (src != spannable) {
			spannable = null;
		}
		if (!TextUtils.isEmpty(src)) {
			String temp = src.toString();
			//如果有自己的显示名称，自己的名字便是第一个
			if (userName != null) {
				if (temp.contains("]]]")) {
					int insertIndex = temp.lastIndexOf("]]]");
					StringBuffer stringBuffer = new StringBuffer(temp);
					stringBuffer.insert(insertIndex + 3, ": ");
					temp = new String(stringBuffer);
					temp = userName + temp;
				} else {
					temp = userName + ": " + temp;
				}
			} else {
				if (temp.contains("]]]")) {
					int insertIndex = temp.lastIndexOf("]]]");
					StringBuffer stringBuffer = new StringBuffer(temp);
					stringBuffer.insert(insertIndex + 3, ": ");
					temp = new String(stringBuffer);
				}
			}
			setClickableSpan(replaceWithRightStr(temp));
		}
	}

	/**
	 * Must run before setText for the name prefix and reply-name region to apply; the nickname is
	 * resolved once, here.
	 */
	public void setUserId(String id) {
		this.userId = id;
		this.userName = getUserNickName(userId);
	}
}
