/*
 * Holds one sprite's texture name and its x, y, width and height inside that texture.
 */
package com.jallatro.atlas;

/**
 * 贴图集中的一张贴图: 所在纹理名和区域
 */
public final class AtlasEntry {
	private final String textureName;
	private final int[] region;

	public AtlasEntry(String textureName, int x, int y, int w, int h) {
		this.textureName = textureName;
		this.region = new int[] { x, y, w, h };
	}

	public String getTextureName() {
		return textureName;
	}

	/** x, y, w, h */
	public int[] getRegion() {
		// Returns the stored array itself, so writes to it change this entry.
		return region;
	}
}
