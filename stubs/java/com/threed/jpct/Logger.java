/*
 * Stand-in for jPCT-AE's com.threed.jpct.Logger: prints a message unless the level is 0.
 */
package com.threed.jpct;

public final class Logger {
	private static int level = 1;

	private Logger() {
	}

	public static void setLogLevel(int level) {
		Logger.level = level;
	}

	public static void log(String message) {
		if (level > 0) {
			System.out.println("[jPCT] " + message);
		}
	}
}
