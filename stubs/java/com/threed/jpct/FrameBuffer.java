/*
 * Stand-in for jPCT-AE's com.threed.jpct.FrameBuffer, a plain stand-in for the renderer: it draws
 * nothing and keeps, for the run command's "screen", the names of the textures blitted, each with
 * its place (name@x,y), and of the images drawn through the native bridge (JNITools) since the
 * frame began (clear()).
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class FrameBuffer {
	private static final List<String> drawn = new ArrayList<String>();

	private boolean initialized = true;

	/**
	 * Width and height are ignored and nothing is allocated or drawn; jPCT-AE's FrameBuffer
	 * renders into a buffer of that size.
	 */
	public FrameBuffer(int width, int height) {
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void dispose() {
		initialized = false;
	}

	/** Starts a new frame. */
	public void clear(RGBColor color) {
		synchronized (drawn) {
			drawn.clear();
		}
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight, int destWidth, int destHeight, int transValue, boolean additive, RGBColor addColor) {
		record(src.name + "@" + destX + "," + destY);
	}

	public void display() {
	}

	/** Notes a drawn texture or image name in the current frame. */
	public static void record(String name) {
		synchronized (drawn) {
			drawn.add(name);
		}
	}

	/** The names drawn since the frame began, in order. */
	public static List<String> drawnNames() {
		synchronized (drawn) {
			return new ArrayList<String>(drawn);
		}
	}
}
