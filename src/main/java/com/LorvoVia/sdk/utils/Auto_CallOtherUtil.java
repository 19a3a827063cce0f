/*
 * Strips [[[type,id,text]]] markers from text and keeps only their visible part.
 */
package com.LorvoVia.sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "[[[type,id,text...]]]" 标记（@某人、回复某人）的工具
 */
public class Auto_CallOtherUtil {
	/**
	 * 刚点击了@链接，列表项本次的点击事件应忽略
	 */
	public static boolean isClickingAt = false;

	private static final Pattern CALL_OTHER = Pattern.compile("\\[\\[\\[(.*?)\\]\\]\\]");

	/**
	 * 去掉标记，只留下其显示的文字（第三段起），没有文字的标记整个去掉
	 */
	public static String filterCallOther(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = CALL_OTHER.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// For example, "hi [[[1,42,Tom]]]!" becomes "hi Tom!". Parts after the second comma
			// are joined without commas, and a marker with fewer than three parts vanishes.
			String[] parts = matcher.group(1).split(",");
			StringBuilder shown = new StringBuilder();
			for (int i = 2; i < parts.length; i++) {
				shown.append(parts[i]);
			}
			// quoteReplacement keeps dollar signs and backslashes in the shown text literal.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(shown.toString()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
