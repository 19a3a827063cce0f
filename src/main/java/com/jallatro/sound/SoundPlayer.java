/*
 * Plays background music through one static MediaPlayer and short effects through one static
 * SoundPool, and the constructor sets up both. SoundEffects creates the instance and fills
 * soundIds, which maps effect ids to sample ids, and the static play methods look them up. Effect
 * playback checks GameConfig.soundOn and an id cap of 40, and playEffectAt and playEffectThrottled
 * rate-limit each id.
 */
package com.jallatro.sound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.threed.jpct.Logger;
import com.jallatro.log.DebugLog;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.tools.GameConfig;

import java.io.IOException;
import java.util.HashMap;

public final class SoundPlayer {
	
	private static Activity activity;
	protected static MediaPlayer mediaPlayer;
	public static SoundPool soundPool;
	public static HashMap soundIds;
	protected static boolean paused = false;
	private static boolean pauseRequested = false;

	/**
	 * Each construction discards earlier static state: a new SoundPool with up to 40 simultaneous
	 * streams replaces the old one, and the id and timing maps start empty.
	 */
	public SoundPlayer(Activity activity) {
		mediaPlayer = new MediaPlayer();
		SoundPlayer.activity = activity;
		soundIds = new HashMap();
		soundPool = new SoundPool(40, AudioManager.STREAM_MUSIC, 100);
		lastPlayTimes = new HashMap();
	}

	public static void stopMusic() {
		if (mediaPlayer == null) {
			Logger.log("error:No mediaPlayer is playing.");
			return;
		}
		mediaPlayer.stop();
	}

	public static void playEffect(int index) {
		if (!GameConfig.soundOn) return;
		if (index > 40) return;
		if (!MainActivity.paused) {
			playEffectAt(index, 1.0f, 0, 0L);
		}
	}

	/**
	 * Each value is the earliest time in milliseconds at which that id may sound again; keys are
	 * the id as a string, and playEffectAt and playEffectThrottled share the map.
	 */
	static HashMap lastPlayTimes;// 上次播放时间
	static long cooldownMs = 0;// 冷却时间

	/**
	 * With an interval of 0 or less the gap becomes 1000 ms: a play at time 5000 stores 6000, so a
	 * call at 5500 is skipped and a call at 6001 plays.
	 */
	public static void playEffectAt(int index, float volume, int startTime,
			Long interval) {
		if (!GameConfig.soundOn) return;
		if (index > 40) return;
		if ((lastPlayTimes.get(index + "") == null)
				|| ((Long) lastPlayTimes.get(index + "")) < System
						.currentTimeMillis()) {
			DebugLog.warn("Volume", volume + "");
			soundPool.play(((Integer) soundIds.get(index)).intValue(), volume,
					volume, 0, 0, 1.0f);
			if (interval <= 0) {
				interval = (long) 1000.0;
			}

			lastPlayTimes.put(index + "", System.currentTimeMillis()
					+ interval);
		}

	}

	/**
	 * Opens the named file under sounds/motosounds/, prepares it and starts it looping; a missing
	 * asset, an I/O error or a failed prepare ends the process through System.exit.
	 */
	public static void playMusic(String assetFileName) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// a failed step skips the rest of the loading but still reaches the playback below
		loading: {
			AssetFileDescriptor afd = null;
			try {
				afd = activity.getAssets().openFd("sounds/motosounds/"+assetFileName);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("Tried creating Music with missing asset ... "
								+ assetFileName);
				System.exit(0);
				break loading;
			}
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
				Logger.log("Error setting data source in Music.play, IO exception");
				System.exit(0);
				break loading;
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
				Logger.log("Error setting data source in Music.play, fail ...");
				break loading;
			}

			try {
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("Error preparing MediaPlayer");
				System.exit(0);
			}
		}

		if (mediaPlayer == null) {
			Logger.log("error:MediaPlayer hasn't prepared.");
		} else {
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}

		// Playback starts before these checks, so with music off or the activity paused the track
		// is left prepared and paused, ready for resumeMusic or startMusic.
		if (GameConfig.musicOn) {
			pauseRequested = true;
		} else {
			pauseMusic();
		}

		if (MainActivity.paused) {
			pauseMusic();
		}

	}

	public static void pauseMusic() {
		if (mediaPlayer == null) {
			Logger.log("error:No mediaPlayer is playing.");
			return;
		}
		mediaPlayer.pause();
	}

	/**
	 * Plays at half volume with a fixed 2200 ms gap; because the gap is stored in the same map, a
	 * throttled play also blocks playEffectAt for that id until it expires.
	 */
	public static void playEffectThrottled(int index) {
		if (!GameConfig.soundOn) return;
		if (index > 40) return;
		if (MainActivity.paused) {
			return;
		}
		if ((lastPlayTimes.get(index + "") == null)
				|| ((Long) lastPlayTimes.get(index + "")) < System
						.currentTimeMillis()) {
			DebugLog.warn("Volume", "1");
			soundPool.play(((Integer) soundIds.get(index)).intValue(), 0.5f,
					0.5f, 0, 0, 1.0f);
			cooldownMs = (long) 2200.0;
			lastPlayTimes.put(index + "", System.currentTimeMillis()
					+ cooldownMs);
		}
	}

	public static void startMusic() {
		if (mediaPlayer == null) {
			Logger.log("error:No mediaPlayer is prepared.");
			return;
		}
		mediaPlayer.start();
	}

	/**
	 * Skips the pause check and the gap map, so repeated calls overlap and do not delay the
	 * throttled methods.
	 */
	public static void playEffectNow(int index) {
		if (!GameConfig.soundOn) return;
		if (index > 40) return;
		soundPool.play(((Integer) soundIds.get(index)).intValue(), 1.0F, 1.0F,
				0, 0, 1.0F);
	}
	
	/**
	 * Same as startMusic except that it also clears paused.
	 */
	public static void resumeMusic() {
		if (mediaPlayer == null) {
			Logger.log("error:No mediaPlayer is playing.");
			return;
		}
		mediaPlayer.start();
		paused = false;
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
		
	}

}
