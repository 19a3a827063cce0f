/*
 * Stand-in for jPCT-AE's com.threed.jpct.Virtualizer (swaps texture data out to storage): keeps its
 * context; textures stay in memory.
 */
package com.threed.jpct;

import android.content.Context;

public class Virtualizer {
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}
}
