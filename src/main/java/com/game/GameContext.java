/*
 * A singleton holding the one current UserProfile, shared by StatsTracker, UserProfile.refresh and
 * others. It is null until a profile is set and after StatsTracker.release.
 */
package com.game;

import com.game.model.UserProfile;
import com.jallatro.mypay.util.AppUtils;
import com.jallatro.prefs.GamePrefs;

/**
 * 当前玩家与应用信息。getUser/getPlayer/getUserProfile 都是当前载入的玩家资料
 */
public final class GameContext
{
  private static final GameContext instance = new GameContext();
  private UserProfile profile;

  public static GameContext getInstance()
  {
    return instance;
  }

  public UserProfile getUserProfile()
  {
    return this.profile;
  }

  public void setUserProfile(UserProfile profile)
  {
    this.profile = profile;
  }

  /**
   * getUser, getPlayer and getUserProfile all return the same field.
   */
  public UserProfile getUser()
  {
    return this.profile;
  }

  public UserProfile getPlayer()
  {
    return this.profile;
  }

  public int getVersionCode()
  {
    // This needs GamePrefs to already hold a Context.
    return AppUtils.getVersionCode(GamePrefs.getContext());
  }
}
