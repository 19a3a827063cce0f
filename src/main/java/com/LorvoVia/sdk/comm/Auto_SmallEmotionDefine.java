/*
 * Turns bracketed emotion codes in text into inline images. The ordered code-to-drawable-name
 * table feeds Auto_SmallEmotionUtils.getEmotionResId, and getDrawable turns that id into a
 * Drawable. getExpressionString scans text with a caller-given regex and puts an ImageSpan over
 * each match that resolves to a drawable, sized by getEmotionSize from a 16sp text size.
 */
package com.LorvoVia.sdk.comm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.LorvoVia.sdk.utils.Auto_SmallEmotionUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小表情定义：文字中的"[xx]"代码与表情图片的对应
 */
public class Auto_SmallEmotionDefine {
	/**
	 * 表情代码 -> 表情图片的drawable资源名，顺序即表情面板中的顺序
	 */
	public static final Map<String, String> mSmileyTextToName = new LinkedHashMap<String, String>();

	static {
		// The LinkedHashMap keeps insertion order, so moving an entry here moves it in the panel;
		// a duplicate key would replace the earlier value but keep its first position.
		mSmileyTextToName.put("[微笑]", "auto_emotion_01");
		mSmileyTextToName.put("[大笑]", "auto_emotion_02");
		mSmileyTextToName.put("[生气]", "auto_emotion_03");
		mSmileyTextToName.put("[害羞]", "auto_emotion_04");
		mSmileyTextToName.put("[惊讶]", "auto_emotion_05");
		mSmileyTextToName.put("[流泪]", "auto_emotion_06");
		mSmileyTextToName.put("[赞]", "auto_emotion_07");
		mSmileyTextToName.put("[再见]", "auto_emotion_08");
	}

	/**
	 * 表情图片的边长（像素），比文字略大
	 */
	public static int getEmotionSize(Context context, float textSize) {
		// The edge is 1.3 times the text size, rounded: a 16sp size of 32 px at density 2.0 gives
		// 41.6, so 42 px.
		return Math.round(textSize * 1.3f);
	}

	/**
	 * 表情代码对应的图片，未知代码返回null
	 */
	public static Drawable getDrawable(Context context, String text) {
		int resId = Auto_SmallEmotionUtils.getEmotionResId(context, text);
		// A resource id of 0 means the code is unknown, so returning null lets callers skip it
		// instead of asking for an invalid resource.
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}

	/**
	 * 把文字中匹配regex、且是已知表情代码的部分显示为表情图片（按16sp文字的大小）
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		// A null text becomes an empty spannable, so the matcher finds nothing and an empty result
		// comes back.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		int size = getEmotionSize(context, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics()));
		// The regex is compiled on every call, and matches that are not known codes stay as plain
		// text.
		Matcher matcher = Pattern.compile(regex).matcher(spannable);
		while (matcher.find()) {
			Drawable drawable = getDrawable(context, matcher.group());
			if (drawable != null) {
				drawable.setBounds(0, 0, size, size);
				// Exclusive-exclusive spans do not grow over characters inserted at either edge of
				// the code.
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
