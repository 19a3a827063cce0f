/*
 * Static helpers that read package metadata, check connectivity, turn text into a lowercase hex
 * MD5 string and read identifier strings from two asset files. Most failures are caught and
 * printed, and the method then returns a fallback of "", 0 or false. The update code builds its
 * query from getVersionCode, getGameId and getAppId, and it checks isNetworkAvailable before going
 * online.
 */
package com.jallatro.mypay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class AppUtils {
	/**
	 * Returns "" when the package lookup throws, for example for a package name that is not
	 * installed.
	 */
	public static String getVersionName(Context context, String packageName) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String md5(String text) {
		byte[] bytes;
		byte[] hash;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is narrowed to its low 8 bits, so the bytes hashed match the text's bytes only
		// when every char is below 256; for example "abc" hashes the three bytes 97, 98 and 99.
		char[] chars = text.toCharArray();
		bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		hash = digest.digest(bytes);
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < hash.length; k++) {
			// Masking with 0xff turns a signed byte such as -1 into 255, so toHexString gives
			// "ff". Values below 16 get a leading zero, which keeps every digest at exactly 32 hex
			// chars.
			int v = hash[k] & 0xff;
			if (v < 16) {
				sb.append("0");
			}
			String s1 = Integer.toHexString(v);
			sb.append(s1);
		}
		return sb.toString();
	}


	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// There is no active network in two cases here, a null result or a thrown exception,
			// and both give false.
			NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();

			if (currentNetworkInfo != null
					&& currentNetworkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the running app's own versionCode, which stays 0 if the lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Joins every line of the asset xo.appid, decoded as GBK, and drops the line breaks, so a file
	 * holding "12\n34" yields "1234" and an empty file yields "".
	 */
	public static String getAppId(Context context) {
		InputStreamReader reader = null;
		try {
			InputStream stream;
			try {
				stream = context.getResources().getAssets().open("xo.appid");
			} catch (IOException e) {
				e.printStackTrace();
				stream = null;
			}
			reader = new InputStreamReader(stream, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer sb = new StringBuffer("");
		try {
			while (true) {
				String line = bufferedReader.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Works the same way as getAppId, but reads the asset xo.gameid.
	 */
	public static String getGameId(Context context) {
		InputStreamReader reader = null;
		try {
			InputStream stream;
			try {
				stream = context.getResources().getAssets().open("xo.gameid");
			} catch (IOException e) {
				e.printStackTrace();
				stream = null;
			}
			reader = new InputStreamReader(stream, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer sb = new StringBuffer("");
		try {
			while (true) {
				String line = bufferedReader.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
