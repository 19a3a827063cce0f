/*
 * Stand-in for jPCT-AE's com.threed.jpct.TextureManager: the one registry of textures by name.
 */
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();

	private final Map<String, Texture> textures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	/** As in jPCT, a name may be added only once. */
	public synchronized void addTexture(String name, Texture texture) {
		if (textures.containsKey(name)) {
			throw new RuntimeException("A texture with the name '" + name + "' has been declared twice!");
		}
		texture.name = name;
		textures.put(name, texture);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public void setVirtualizer(Virtualizer virtualizer) {
	}

	/**
	 * Does nothing here; in jPCT-AE it moves the texture's pixel data out through the Virtualizer
	 * that was set.
	 */
	public void virtualize(Texture texture) {
	}

	public void compress() {
	}
}
