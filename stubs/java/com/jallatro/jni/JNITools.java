/*
 * Stand-in for the game's native renderer bridge (libNative's com.jallatro.jni.JNITools), plain
 * like the jPCT stand-in: it keeps the names of the PKM packs loaded and records each image drawn from them
 * in the current frame of the FrameBuffer stand-in.
 */
package com.jallatro.jni;

import com.threed.jpct.FrameBuffer;

import java.util.HashSet;
import java.util.Set;

public final class JNITools {
	private static final Set<String> loaded = new HashSet<String>();

	private JNITools() {
	}

	public static void init(int width, int height, String packageName, boolean useGles2) {
	}

	public static synchronized void loadPKM(String assetPath, String name) {
		loaded.add(name);
	}

	/**
	 * Draws a region (source in 1/1024 units) of a loaded pack at a place in -1..1 screen units; a
	 * pack that was never loaded draws nothing.
	 */
	public static synchronized void drawImage(String name, float srcX, float srcY, float destX, float destY, float srcW, float srcH, float destW, float destH) {
		if (loaded.contains(name)) {
			FrameBuffer.record(name);
		}
	}
}
