/*
 * Each construction overwrites the static resources; the field stays null until the first instance
 * is made.
 */
package com.jallatro.tools;

import android.content.res.Resources;

/**
 * Keeps the app's resources for code that has no Context.
 */
public final class ResourceHolder {
	public static Resources resources;

	public ResourceHolder(Resources resources) {
		ResourceHolder.resources = resources;
	}
}
