/*
 * Stand-in for jPCT-AE's com.threed.jpct.Config (the 3D engine's settings): only the fields the
 * game sets. The stand-in renderer reads none of them.
 */
package com.threed.jpct;

public final class Config {
	public static int glDebugLevel = 0;
	public static float glTransparencyMul = 0.06f;
	public static float glTransparencyOffset = 0.4f;
	public static boolean glUseIgnorantBlits = false;
	public static boolean skipDefaultShaders = false;
	public static boolean useVBO = true;
	public static boolean internalMipmapCreation = false;
	public static boolean glDither = true;

	private Config() {
	}
}
