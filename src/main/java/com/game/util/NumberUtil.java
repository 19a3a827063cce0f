/*
 * Numeric helpers for half-up rounding of a double and for lenient text-to-number conversion.
 */
package com.game.util;

import java.math.BigDecimal;

public final class NumberUtil
{
  /** 四舍五入保留 scale 位小数 */
  public static double round(double value, int scale)
  {
    // Going through Double.toString rounds the shortest decimal text. For example, 2.675 rounds to
    // 2.68, not the 2.67 its binary value would give.
    return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  /** 文字转数值，空或不是数字时为 0 */
  public static double toDouble(String text)
  {
    try
    {
      return Double.parseDouble(text.trim());
    }
    catch (Exception e)
    {
      // Null text also ends here, because the NullPointerException from trim is caught too.
      return 0.0D;
    }
  }
}
