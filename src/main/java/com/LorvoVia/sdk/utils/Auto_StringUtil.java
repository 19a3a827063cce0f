/*
 * Static helpers that prepare message text: they strip the field separator, swap spaces for
 * "&nbsp;" before HTML parsing and back again afterwards, and collapse long runs of blank lines.
 * Every method turns null into "" rather than throwing.
 */
package com.LorvoVia.sdk.utils;

/**
 * 消息文本的替换工具
 */
public class Auto_StringUtil {

	/** 消息各字段之间的分隔符（见 one_message / v_message） */
	public static final String STR___SPLITET = "____";

	/** 空格在Html.fromHtml前的占位 */
	private static final String STR_O = "&nbsp;";

	/** 去掉正文里的分隔符，null变为"" */
	public static String replaceAllSTR___SPLITET(String str) {
		if (str == null) {
			return "";
		}
		return str.replace(STR___SPLITET, "");
	}

	/** 空格换成占位，使Html.fromHtml保留空格 */
	public static String replaceAllSpace_To_O(String str) {
		if (str == null) {
			return "";
		}
		return str.replace(" ", STR_O);
	}

	/** 占位（及fromHtml得到的不换行空格）还原为空格 */
	public static String replaceAll_O_To_Sapce(String str) {
		if (str == null) {
			return "";
		}
		// The second replace also turns U+00A0 into a plain space, so non-breaking spaces that
		// came out of HTML parsing become ordinary spaces.
		return str.replace(STR_O, " ").replace('\u00a0', ' ');
	}

	/** 连续多个换行（N个）合并为两个 */
	public static String replaceAll_N_To_M(String str) {
		if (str == null) {
			return "";
		}
		// Three or more line breaks in a row, each "\n" or "\r\n", become exactly "\n\n". For
		// example "a\n\n\n\nb" gives "a\n\nb", while "a\n\nb" stays as it is.
		return str.replaceAll("(\r?\n){3,}", "\n\n");
	}
}
