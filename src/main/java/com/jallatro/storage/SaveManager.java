/*
 * Singleton that writes the garage string into UserData under the key "garage", which readers must
 * use too.
 */
package com.jallatro.storage;

import com.game.data.store.UserData;

/**
 * 把车库存档写入玩家数据
 */
public class SaveManager {

	private static final SaveManager instance = new SaveManager();

	public static SaveManager getInstance() {
		return instance;
	}

	public void save(String garageData) {
		UserData.getInstance().putString("garage", garageData);
	}
}
