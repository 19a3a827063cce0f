/*
 * Writes a newly built first-launch UserProfile into the owning UserData store on its own thread,
 * which loadUserProfile starts. Each profile field is copied under its key. The strength time is
 * stamped, then the first-launch flag is cleared, the version code is recorded and giftPeck is set
 * to false.
 */
package com.game.data.store;

import com.game.model.UserProfile;

/**
 * 首次启动时在后台保存初始玩家数据
 */
final class ProfileSaver extends Thread
{
  final UserData owner;
  private final UserProfile profile;

  ProfileSaver(UserData owner, UserProfile profile)
  {
    this.owner = owner;
    this.profile = profile;
  }

  @Override
  public final void run()
  {
    this.owner.putString("nickname", this.profile.getNickname());
    this.owner.putLong("gold", Long.valueOf(this.profile.getGold()));
    this.owner.putInt("level", this.profile.getLevel());
    this.owner.putInt("diamond", this.profile.getDiamond());
    this.owner.putInt("component", this.profile.getComponent());
    // totalDiamond starts equal to the starting diamond balance, and addDiamonds raises it on each
    // later gain.
    this.owner.putInt("totalDiamond", this.profile.getDiamond());
    this.owner.putInt("experience", this.profile.getExperience());
    this.owner.putInt("avatarImg", this.profile.getAvatarImg());
    this.owner.putInt("strength", this.profile.getStrength());
    // Stored as whole seconds since the epoch, not milliseconds.
    this.owner.putLong("addStrengthTime", Long.valueOf(System.currentTimeMillis() / 1000L));
    this.owner.putInt("isHavePeck", this.profile.getHavePeck());
    this.owner.putBoolean("isOpenAllTrack", this.profile.isOpenAllTrack());
    this.owner.putInt("chargeTimes", this.profile.getChargeTimes());
    // Cleared only after the profile keys above, so isFirstLaunch keeps returning true until this
    // point.
    this.owner.putBoolean("isFirst", false);
    this.owner.updateNewVersion();
    this.owner.putBoolean("giftPeck", false);
  }
}
