/*
 * Singleton list of activities. register appends, so an activity registered twice appears twice.
 * The list is not synchronized, so calls belong on one thread.
 */
package com.jallatro.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's registry of its open activities.
 */
public final class MyApplication {
	private static final MyApplication instance = new MyApplication();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication get() {
		return instance;
	}

	public void register(Activity activity) {
		activities.add(activity);
	}
}
