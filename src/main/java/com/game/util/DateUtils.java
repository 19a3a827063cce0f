/*
 * Converts between Date and "yyyy-MM-dd" text and answers simple questions about such text.
 * Parsing is strict, and bad input is reported as null rather than thrown.
 */
package com.game.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期按 "yyyy-MM-dd" 文字保存
 */
public final class DateUtils
{
  /**
   * Each call gets a new formatter, so callers never share a SimpleDateFormat, which is not
   * thread-safe. Non-lenient mode makes a month 13 or a day 32 fail instead of rolling over.
   */
  private static SimpleDateFormat format()
  {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    format.setLenient(false);
    return format;
  }

  public static String formatDate(Date date)
  {
    return format().format(date);
  }

  /** date 是否晚于 other；同一格式的日期文字按字典序比较即按日期比较 */
  public static boolean isAfter(String date, String other)
  {
    return date.compareTo(other) > 0;
  }

  public static boolean isEmpty(String text)
  {
    return text == null || text.length() == 0;
  }

  public static boolean isValidDate(String text)
  {
    return parseDate(text) != null;
  }

  /** 不是有效日期时为 null */
  public static Date parseDate(String text)
  {
    if (isEmpty(text))
      return null;
    try
    {
      return format().parse(text);
    }
    catch (ParseException e)
    {
      return null;
    }
  }

  public static Date addDays(Date date, int days)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Uses the default time zone's calendar, so adding 1 to the last day of a month lands in the
    // next month, and negative days go back.
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return calendar.getTime();
  }
}
