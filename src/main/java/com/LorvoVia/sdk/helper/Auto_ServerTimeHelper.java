/*
 * Gives the current time in milliseconds and turns a past timestamp into a short chat label. The
 * label is relative within the last hour, a clock time for today, and month-day plus time before
 * that.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 服务器时间与聊天时间的显示
 */
public class Auto_ServerTimeHelper {

	private static Auto_ServerTimeHelper instance;

	public static synchronized Auto_ServerTimeHelper getInstance(Context context) {
		if (instance == null) {
			instance = new Auto_ServerTimeHelper();
		}
		return instance;
	}

	public long getServerTimeInMillis() {
		return System.currentTimeMillis();
	}

	/** 一分钟内"刚刚"，一小时内"n分钟前"，当天"HH:mm"，更早"MM-dd HH:mm" */
	public static String changeChatTime(long time) {
		// A future timestamp makes diff negative, skips both relative labels and falls through to
		// the date format. For example, 150000 ms ago gives 150000 / 60000 = 2 minutes.
		long diff = System.currentTimeMillis() - time;
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / 60000L + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// The same calendar day is checked by year and day of year in the default time zone.
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm").format(new Date(time));
	}
}
