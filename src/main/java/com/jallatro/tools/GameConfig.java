/*
 * Holds process-wide game settings and state as mutable static fields, which other classes read
 * and write directly. It also has a time-based trigger throttle and a new-game preference check.
 * Fields such as the virtualizer, texture holder, scenes and screen scale start as null or zero
 * until other code assigns them.
 */
package com.jallatro.tools;

import com.jallatro.data.TextureHolder;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Virtualizer;
import com.jallatro.prefs.GamePrefs;
import com.jallatro.moto3d2_new.CarConfigTable;

import java.util.List;

public final class GameConfig {

	public static Virtualizer virtualizer = null;
	public static int techLevel = 0;
	public static boolean isDebug = false;
	public static int raceMode = 0;
	public static int gravityMode = 1;
	public static float screenWidth = 0;
	public static float screenHeight = 0;
	public static float scaleX = 0;
	public static float scaleY = 0;
	public static boolean musicOn = false;
	/**
	 * The state codes 0 to 6 are ordinary mutable ints, not constants, so any comparison uses
	 * whatever value these fields hold at the time.
	 */
	public static int stateIdle = 0;
	public static int stateReady = 1;
	public static int stateRace = 2;
	public static int stateFinish = 3;
	public static int stateCrash = 4;
	public static int stateReplay = 5;
	public static int stateMenu = 6;
	public static String myCarObjName = "objname_mycar";
	public static String npcCarObjName = "objname_npccar";
	public static String millisonObjName = "objname_millison";
	public static String brickObjName = "objname_brick";
	public static String imei;
	public static String deviceModel;
	public static String imsi;
	public static RGBColor overlayColor = new RGBColor();
	public static TextureHolder textureHolder = null;
	public static boolean soundEnabled = true;

	public static CarConfigTable menuScene;

	public static CarConfigTable gameScene;

	public static float elapsedTime;
	public static boolean soundOn;

	public static void resetNewGameFlag() {
		// Unless the stored "newGame" value is 10001, "Is_ZhendongPre" is set to true. A missing
		// key reads as 0 and so also sets it.
		int newGame = GamePrefs.getInt("newGame", 0);
		if (newGame != 10001) {
			GamePrefs.putBoolean("Is_ZhendongPre", true);
		}
	}

	static Long currentTime = 0L;

	// Allows at most one trigger every 400 ms
	public static boolean canTriggerEvent(int state) {

		// currentTime holds the earliest moment the next trigger may pass. For example, a call
		// accepted at t=1000 sets 1400, so a call at 1300 fails and one at 1401 passes. Rejected
		// calls do not extend the wait.
		if (currentTime >= System.currentTimeMillis()) {
			return false;
		} else {
			currentTime = System.currentTimeMillis() + 400;
			return true;
		}

	}

	/**
	 * Indexed by key code, which limits it to codes 0 to 89.
	 */
	public static boolean[] keyPressed = new boolean[90];

	public static int levelCount = 11;

	public static int textureId = 0;

	public static List trackList;
	public static Long startTime = 0L;

	public static int carrier;
	public static boolean isMenuOpen = false;
	public static boolean isGameOver = false;

	public static boolean isCameraFixed = false;

	public static String buildDate = "2014-07-18";

	public static boolean isMusicOn = true;

	public static boolean hairOfferShown = false;

	public static boolean judgeAction = false;

	public static boolean isTimerShown = false;

	public static int score = 0;

	public static int maxLives = 3;

	public static boolean isGameRunning = false;

	/**
	 * Five button slots, at indexes 0 to 4.
	 */
	public static  boolean[]	buttonPressed = new boolean[5];

	public static void setLevel(int nLevel) {
	}
}
