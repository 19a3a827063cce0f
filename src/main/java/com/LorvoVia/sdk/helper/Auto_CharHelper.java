/*
 * String helpers for the SDK: null and empty checks, HTML entity decoding and encoding, newline
 * and quote escaping, SQLite quote doubling, MD5 hex digests, numeric parse checks and a nickname
 * length rule. Every method is static and stateless, so they can be called in any order.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符合法性判断
 * 
 */
public class Auto_CharHelper {
	public static final String AVATAR_PATH = "avatarImg";
	public static final int NICKNAME_LENGTH = 12;
	/**
	 * 判断字符串是否为Null,"null"或者""时为true
	 * 
	 * @param str
	 *            要判断的字符串
	 * @return 字符串为Null,null或空字符串返回值为true,其他为false
	 */
	public static boolean isNull(String str) {
		// The match is case-sensitive, so the text "null" counts as null but "NULL" or "Null" does
		// not.
		return str == null || str.length() == 0 || str.equals("null");
	}
    public static String AvatarUrl(Context context, String imgName){
    	return "assets://" + AVATAR_PATH + File.separator + imgName;
    }
    public static String SrvPicUrl(String url, int width, int height) {
    	// Null and empty URLs both become "", so callers never receive null. Any other URL is
    	// returned exactly as given.
    	if (TextUtils.isEmpty(url)) {
    		return "";
    	}
    	return url;
    }
    public static String convertSymbol(String sSrc) {
		if (!TextUtils.isEmpty(sSrc) && sSrc.contains("&")) {
			// Only strings containing "&" are touched. "&amp;" is decoded first, so "&amp;lt;"
			// ends up as "<", not "&lt;".
			sSrc = sSrc.replaceAll("&amp;", "&").replaceAll("\\\\\"","\"").replaceAll("&#039;", "'").replaceAll("&#092;", "\\\\")
					.replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&#39;", "'");
		}
		return sSrc;
	}
	public static String reConvertSymbol(String sSrc) {
		return  TextUtils.htmlEncode(sSrc);
	}
	/*
	 * 将字符串中的特殊字符转义
	 */
	public static String stringEscape(String sSrc) {
		 if (sSrc == null) {
				sSrc = "";
		 }
		 // Each run of newlines becomes the literal text "SPACE_STRING", and each double quote
		 // gains a backslash. For example, "a\n\nb" becomes "aSPACE_STRINGb" and "x" in quotes
		 // becomes \"x\".
		 return sSrc.replaceAll("\\n+", "SPACE_STRING").replaceAll("\"", "\\\\\"");
	}
    private static final String SPACE_STRING = "_a_b_a_z_a_a_";
	public static String stringSpace(String sSrc) {
		if (sSrc == null) {
			sSrc = "";
		}
		// Turns each literal "SPACE_STRING" token back into one newline. After a round trip
		// through stringEscape, "a\n\nb" comes back as "a\nb".
		return sSrc.replaceAll("SPACE_STRING", "\n");
	}
	/*
	 * 将字符串中的特殊字符转义,用于存储到数据库中的字符串转义
	 */
	public static String sqliteEscape(String keyWord) {
		if (keyWord == null) {
			keyWord = "";
		}
		// Doubling single quotes is the SQL way to embed a quote inside a quoted literal, so
		// "it's" becomes "it''s".
		keyWord = keyWord.replaceAll("'", "''");
		return keyWord;
	}
	public static String getMd5Str(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {

		} catch (UnsupportedEncodingException e) {
		}
		byte[] md5Byte = md5.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < md5Byte.length; i++) {
			// Masking with 0xFF turns a signed byte into the range 0 to 255. Values below 16 give
			// one hex digit, so a "0" is prepended: byte 0x0A gives "0a", and byte -1 gives "ff".
			// A 16-byte MD5 digest always yields 32 lowercase hex characters.
			if (Integer.toHexString(0xFF & md5Byte[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & md5Byte[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & md5Byte[i]));
			}
		}
		return sb.toString();

	}

	/**
	 * 判断字符串是否为空或者""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isInteger(String str) {
		boolean res = true;
		try {
			// A null input makes parseInt throw, so the result is false. Values outside int range,
			// such as "2147483648", also give false here while isLongInteger returns true.
			Integer.parseInt(str);
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	public static boolean isLetter(String letter) {
		if (!TextUtils.isEmpty(letter)) {
			// Only the first character is tested, so "a1" passes.
			return Character.isLetter(letter.charAt(0));
		}
		return false;
	}

	public static boolean isLongInteger(String str) {
		boolean res = true;
		try {
			Long.parseLong(str);
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A parse failure gives 0, which callers cannot tell apart from a real "0".
		return 0;
	}
	
	public static final boolean nicknameValidation (CharSequence text) {
		if (TextUtils.isEmpty(text))
			return false;
		// A valid nickname has 1 to 12 chars, counted in UTF-16 units, so an emoji uses two of
		// them.
		return text.length() > NICKNAME_LENGTH ? false : true;
	}
}
