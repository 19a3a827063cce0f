/*
 * Stand-in for jPCT-AE's com.threed.jpct.Texture: decodes the image only for its size and keeps
 * the name it was registered under (TextureManager), so that FrameBuffer can record what it drew.
 */
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Texture {
	private final int width;
	private final int height;
	String name;

	public Texture(InputStream in, boolean useAlpha) {
		this(BitmapFactory.decodeStream(in), useAlpha);
	}

	/**
	 * useAlpha is ignored and only the size is kept, not the pixels that jPCT-AE's Texture holds.
	 */
	public Texture(Bitmap image, boolean useAlpha) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void compress() {
	}
}
