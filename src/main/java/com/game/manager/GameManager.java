/*
 * A singleton whose init rebuilds Garage from saved data.
 */
package com.game.manager;

import com.core.data.Garage;

/**
 * 载入配置后准备玩家的车库
 */
public final class GameManager
{
  private static final GameManager instance = new GameManager();

  public static GameManager getInstance()
  {
    return instance;
  }

  public void init()
  {
    // Any cars already in memory are replaced by the saved ones.
    Garage.getInstance().load();
  }
}
