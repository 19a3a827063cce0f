/*
 * A shared holder for the texture about to be drawn. Set texture first, because every size getter
 * reads it.
 */
package com.jallatro.data;

import com.threed.jpct.Texture;
import com.jallatro.tools.GameConfig;

/**
 * The texture SpriteDrawer is about to blit, with its size in the source and on the screen
 * (scaled from the 800x480 layout by GameConfig.scaleX and scaleY).
 */
public final class TextureHolder {
	private static final TextureHolder instance = new TextureHolder();

	public Texture texture;

	public static TextureHolder getInstance() {
		return instance;
	}

	public int getSourceWidth() {
		return texture.getWidth();
	}

	public int getSourceHeight() {
		return texture.getHeight();
	}

	public int getDestWidth() {
		// The result truncates toward zero: a 100-pixel-wide texture with scaleX 1.5 gives 150,
		// and a 101-pixel one with scaleX 0.75 gives 75.
		return (int) (texture.getWidth() * GameConfig.scaleX);
	}

	public int getDestHeight() {
		return (int) (texture.getHeight() * GameConfig.scaleY);
	}
}
