/*
 * Singleton view of the player's profile. Saved data exists when UserData says this is not the
 * first launch; synced means GameContext holds a profile, which sync loads from the save.
 */
package com.jallatro.profile;

import com.game.GameContext;
import com.game.data.store.UserData;

/**
 * 玩家资料：是否已有存档，是否已载入为当前玩家
 */
public class ProfileStore {

	private static final ProfileStore instance = new ProfileStore();

	public static ProfileStore get() {
		return instance;
	}

	public static boolean hasSavedData() {
		return !UserData.getInstance().isFirstLaunch();
	}

	public boolean isSynced() {
		return GameContext.getInstance().getUserProfile() != null;
	}

	/** 从存档载入资料，作为当前玩家 */
	public void sync() {
		UserData.getInstance().loadUserProfile();
	}
}
