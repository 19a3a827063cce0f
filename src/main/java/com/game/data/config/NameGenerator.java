/*
 * Makes a random nickname from a fixed prefix and a four-digit number.
 */
package com.game.data.config;

import java.util.Random;

/**
 * 新玩家的默认昵称
 */
public final class NameGenerator
{
  private static final String[] PREFIXES = { "飞车", "疾风", "闪电", "狂飙", "极速", "暴走" };

  public static String generateNickname()
  {
    Random random = new Random();
    // The number runs from 1000 to 9999, so a result looks like "疾风4821".
    return PREFIXES[random.nextInt(PREFIXES.length)] + (1000 + random.nextInt(9000));
  }
}
