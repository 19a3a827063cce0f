/*
 * Masks each listed word in a text with as many asterisks as the word has characters, and returns
 * null for null input.
 */
package com.LorvoVia.sdk.helper;

import java.util.regex.Pattern;

/**
 * 敏感词过滤：命中的词换成同样长度的*
 */
public class Auto_StringFilterHelper {

	private static final String[] WORDS = { "法轮功", "反动", "色情", "赌博", "毒品" };

	private static final Auto_StringFilterHelper instance = new Auto_StringFilterHelper();

	public static Auto_StringFilterHelper getInstance() {
		return instance;
	}

	public String matcher(String text) {
		if (text == null) {
			return null;
		}
		for (String word : WORDS) {
			// Pattern.quote makes the word match literally, and '.' turns each of its characters
			// into one '*'.
			text = text.replaceAll(Pattern.quote(word), word.replaceAll(".", "*"));
		}
		return text;
	}
}
