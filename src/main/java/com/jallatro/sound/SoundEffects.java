/*
 * Loads the game's short sound effects from the app's assets into the shared SoundPool held by
 * SoundPlayer, and records, for each numeric effect id, the sample id the pool returns.
 * SoundPlayer's play methods look up these id constants as keys, so an effect can only be played
 * after the method that loads it has run. Creating the single instance builds a fresh SoundPlayer
 * and loads the interface and driving sounds. loadResultSounds and loadRaceSounds add the
 * remaining groups and need that instance first, since they read its resources.
 */
package com.jallatro.sound;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import com.jallatro.game.GameState;

import java.io.IOException;

public final class SoundEffects {

	/**
	 * Effect ids run from 1 to 36, each distinct and below SoundPlayer's cutoff of 40; each is
	 * used both as the key in SoundPlayer.soundIds and as the priority argument passed to
	 * SoundPool.load.
	 */
	public static int car3dSound1 = 1;
	public static int car3dSound2 = 2;
	public static int car3dSound3 = 3;
	public static int car3dStart = 4;
	public static int boost = 5;
	public static int bomb = 6;
	public static int wait = 7;
	public static int missile = 8;
	public static int button1 = 9;
	public static int button2 = 10;
	public static int win = 11;
	public static int lose = 12;
	public static int overShouyinji = 13;
	public static int overShujusheng = 14;
	public static int finalLap = 15;
	public static int boostStop = 16;
	public static int boostAccelerate = 17;
	public static int boostSteady = 18;
	public static int getAddTime = 19;
	public static int updateSuccess = 20;
	public static int playPerfect = 21;
	public static int knockOut = 22;
	public static int lastTime = 23;
	public static int hitSound = 24;
	public static int spareSoundId = 25;
	public static int pijiupingSound = 26;
	public static int spareSoundId2 = 27;
	public static int ballHit = 28;
	public static int mine = 29;
	public static int trackSound = 30;
	public static int boostIgnite = 31;
	public static int buycarSuccess = 32;
	public static int selectPveMode = 33;
	public static int overRanking = 34;
	public static int motoDrift = 35;
	public static int gameCoin = 36;
	/**
	 * Lazily created by getInstance and then returned on every later call.
	 */
	public static SoundEffects instance = null;

	/**
	 * Held only so that the SoundPlayer constructor runs; playback itself goes through
	 * SoundPlayer's static members.
	 */
	SoundPlayer player = null;
	public Context context = null;
	public Resources resources = null;
	
	/**
	 * Not synchronized, so it should be called from one thread; once the instance exists, the
	 * activity passed on later calls is ignored.
	 */
	public static SoundEffects getInstance(Activity activity) {
		if (instance == null) {
			instance = new SoundEffects(activity);
		}
		System.out.println("AddMusic Instance" + instance);
		return instance;
	}

	/**
	 * Building the SoundPlayer first replaces its static pool and id map, which drops any sounds
	 * registered before this point, so all loads below must come after it.
	 */
	private SoundEffects(Activity activity) {
		player = new SoundPlayer(activity);
		resources = activity.getResources();
		// One try covers every load, so an IOException opening any asset skips all loads after it;
		// those ids stay missing from the map, and a later play of them fails on the null lookup.
		try {
			AssetFileDescriptor afd;

			afd = resources.getAssets().openFd("sounds/motosounds/button1.ogg");
			// Stores the pool's sample id under effect id button1 (9); SoundPlayer later passes
			// this sample id to SoundPool.play.
			SoundPlayer.soundIds.put(button1,
					SoundPlayer.soundPool.load(afd, button1));
			
			afd = resources.getAssets().openFd("sounds/motosounds/button2.ogg");
			SoundPlayer.soundIds.put(button2,
					SoundPlayer.soundPool.load(afd, button2));
			
			GameState.trace("getaddtime");
			
			afd = resources.getAssets().openFd("sounds/motosounds/tidao.ogg");
			SoundPlayer.soundIds.put(trackSound,
					SoundPlayer.soundPool.load(afd, trackSound));				

				afd = resources.getAssets().openFd(
						"sounds/motosounds/boost_stop.ogg");
				SoundPlayer.soundIds.put(boostStop,
						SoundPlayer.soundPool.load(afd, boostStop));
	
				afd = resources.getAssets().openFd(
						"sounds/motosounds/boost_jiasu.ogg");
				SoundPlayer.soundIds.put(boostAccelerate,
						SoundPlayer.soundPool.load(afd, boostAccelerate));
	
				afd = resources.getAssets().openFd(
						"sounds/motosounds/boost_pingwen.ogg");
				SoundPlayer.soundIds.put(boostSteady,
						SoundPlayer.soundPool.load(afd, boostSteady));
				
				afd = resources.getAssets().openFd("sounds/Game_coin.ogg");
				SoundPlayer.soundIds.put(gameCoin,
						SoundPlayer.soundPool.load(afd, gameCoin));	

			afd = resources.getAssets().openFd(
					"sounds/motosounds/moto_piaoyi.ogg");
			SoundPlayer.soundIds.put(motoDrift,
					SoundPlayer.soundPool.load(afd, motoDrift));
				
				afd = resources.getAssets().openFd(
						"sounds/motosounds/getaddtime.ogg");
				SoundPlayer.soundIds.put(getAddTime,
						SoundPlayer.soundPool.load(afd, getAddTime));
				
				GameState.trace("getaddtime1");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the result and purchase sounds, and requires the instance from getInstance because it
	 * reads the resources set there. Calling it again loads each file once more and overwrites the
	 * map entry with the new sample id.
	 */
	public void loadResultSounds() {
		// An IOException on any file skips only the files after it in this block; sounds loaded
		// earlier in the constructor are unaffected.
		try {
			System.out.println("add_music_init_Main_success");
			
			GameState.trace("getaddtime");
			
			AssetFileDescriptor afd;
			
			afd = resources.getAssets().openFd(
					"sounds/motosounds/updatesuccess.ogg");
			SoundPlayer.soundIds.put(updateSuccess,
					SoundPlayer.soundPool.load(afd, updateSuccess));
			
			afd = resources.getAssets().openFd("sounds/over_shujusheng.ogg");
			SoundPlayer.soundIds.put(overShujusheng,
					SoundPlayer.soundPool.load(afd, overShujusheng));

			afd = resources.getAssets().openFd(
					"sounds/motosounds/buycar_success.ogg");
			SoundPlayer.soundIds.put(buycarSuccess,
					SoundPlayer.soundPool.load(afd, buycarSuccess));
			
			afd = resources.getAssets().openFd(
					"sounds/motosounds/select_pvemode.ogg");
			SoundPlayer.soundIds.put(selectPveMode,
					SoundPlayer.soundPool.load(afd, selectPveMode));
			
			GameState.trace("getaddtime2");
			
			// finalLap (15) is registered here rather than in loadRaceSounds, so playing it needs
			// loadResultSounds to have run.
			afd = resources.getAssets().openFd("sounds/car3d_zuihouyiquan.ogg");
			SoundPlayer.soundIds.put(finalLap,
					SoundPlayer.soundPool.load(afd, finalLap));

			afd = resources.getAssets().openFd("sounds/motosounds/knock_out.ogg");
			SoundPlayer.soundIds.put(knockOut,
					SoundPlayer.soundPool.load(afd, knockOut));
			
			afd = resources.getAssets().openFd("sounds/motosounds/playperfect.ogg");
			SoundPlayer.soundIds.put(playPerfect,
					SoundPlayer.soundPool.load(afd, playPerfect));
			
			afd = resources.getAssets().openFd("sounds/motosounds/lasttime.ogg");
			SoundPlayer.soundIds.put(lastTime,
					SoundPlayer.soundPool.load(afd, lastTime));
			
			afd = resources.getAssets().openFd("sounds/over_shouyinji.ogg");
			SoundPlayer.soundIds.put(overShouyinji,
					SoundPlayer.soundPool.load(afd, overShouyinji));
			
			GameState.trace("getaddtime3");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the countdown, race item, win/lose and ranking sounds, so effects such as car3dSound1
	 * through car3dStart (1 to 4) can only be played once this has run.
	 */
	public void loadRaceSounds() {
		try {
			
			AssetFileDescriptor afd;
			
			afd = resources.getAssets().openFd("sounds/car3d_1.ogg");
			SoundPlayer.soundIds.put(car3dSound1,
					SoundPlayer.soundPool.load(afd, car3dSound1));

			afd = resources.getAssets().openFd("sounds/car3d_2.ogg");
			SoundPlayer.soundIds.put(car3dSound2,
					SoundPlayer.soundPool.load(afd, car3dSound2));

			afd = resources.getAssets().openFd("sounds/car3d_3.ogg");
			SoundPlayer.soundIds.put(car3dSound3,
					SoundPlayer.soundPool.load(afd, car3dSound3));

			afd = resources.getAssets().openFd("sounds/car3d_start.ogg");
			SoundPlayer.soundIds.put(car3dStart,
					SoundPlayer.soundPool.load(afd, car3dStart));
			
			GameState.trace("getaddtime");
			
			afd = resources.getAssets().openFd("sounds/motosounds/boost.ogg");
			SoundPlayer.soundIds.put(boost,
					SoundPlayer.soundPool.load(afd, boost));

			afd = resources.getAssets().openFd("sounds/motosounds/boost_lit.ogg");
			SoundPlayer.soundIds.put(boostIgnite,
					SoundPlayer.soundPool.load(afd, boostIgnite));

			afd = resources.getAssets().openFd("sounds/bomb.ogg");
			SoundPlayer.soundIds.put(bomb, 
					SoundPlayer.soundPool.load(afd, bomb));

			afd = resources.getAssets().openFd("sounds/motosounds/wait.ogg");
			SoundPlayer.soundIds.put(wait,
					SoundPlayer.soundPool.load(afd, wait));
			
			afd = resources.getAssets().openFd("sounds/missile.ogg");
			SoundPlayer.soundIds.put(missile,
					SoundPlayer.soundPool.load(afd, missile));

			afd = resources.getAssets().openFd("sounds/win.ogg");
			SoundPlayer.soundIds.put(win, 
					SoundPlayer.soundPool.load(afd, win));

			afd = resources.getAssets().openFd("sounds/lose.ogg");
			SoundPlayer.soundIds.put(lose, 
					SoundPlayer.soundPool.load(afd, lose));

			afd = resources.getAssets().openFd("sounds/motosounds/reng.ogg");
			SoundPlayer.soundIds.put(hitSound,
					SoundPlayer.soundPool.load(afd, hitSound));

			afd = resources.getAssets().openFd(
					"sounds/motosounds/pijiuping.ogg");
			SoundPlayer.soundIds.put(pijiupingSound,
					SoundPlayer.soundPool.load(afd, pijiupingSound));

			afd = resources.getAssets().openFd(
					"sounds/motosounds/bangqiu.ogg");
			SoundPlayer.soundIds.put(ballHit,
					SoundPlayer.soundPool.load(afd, ballHit));
			
			afd = resources.getAssets().openFd("sounds/motosounds/shoulei.ogg");
			SoundPlayer.soundIds.put(mine,
					SoundPlayer.soundPool.load(afd, mine));
			
			GameState.trace("getaddtime4");

			// Loaded last, so a failure opening any earlier race asset also leaves overRanking
			// unregistered.
			afd = resources.getAssets().openFd(
					"sounds/motosounds/over_paixingxing.ogg");
			SoundPlayer.soundIds.put(overRanking,
					SoundPlayer.soundPool.load(afd, overRanking));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
