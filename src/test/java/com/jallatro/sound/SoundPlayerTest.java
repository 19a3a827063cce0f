/*
 * Loads SoundEffects against an unstarted MainActivity and checks SoundPlayer's two paths: effects
 * through its SoundPool, repeated only after a pause, and music through its MediaPlayer, looping,
 * pausing and obeying GameConfig.musicOn. SoundEffects.instance is cleared before and after each
 * test, so no test or later activity starts with an earlier instance.
 */
package com.jallatro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.tools.GameConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

	@Before
	public void load() {
		SoundEffects.instance = null;
		// buildActivity without setup only constructs the activity, which is enough here as the
		// context for loading.
		SoundEffects.getInstance(Robolectric.buildActivity(MainActivity.class).get());
		GameConfig.soundOn = true;
		// Sound on and not paused are the settings the plays below run under.
		MainActivity.paused = false;
	}

	/** The next MainActivity gets a player of its own, not this test's one whose media info is gone. */
	@After
	public void release() {
		SoundEffects.instance = null;
	}

	/** Robolectric's SoundPool tells plays apart only for sounds loaded by path, so the loaded effect gets such an id. */
	@Test
	public void effectRepeatsOnlyAfterItsPause() throws Exception {
		assertTrue(SoundPlayer.soundIds.containsKey(SoundEffects.button1));
		String path = "sounds/motosounds/button1.ogg";
		// Swaps the loaded id for one loaded by path, so getPathPlaybacks can count plays of it.
		SoundPlayer.soundIds.put(SoundEffects.button1, SoundPlayer.soundPool.load(path, 1));
		ShadowSoundPool pool = shadowOf(SoundPlayer.soundPool);
		SoundPlayer.playEffect(SoundEffects.button1);
		// The second call comes at once, within the pause, and adds no playback.
		SoundPlayer.playEffect(SoundEffects.button1);
		assertEquals(1, pool.getPathPlaybacks(path).size());
		// Just over a second later the same effect plays again, giving a second playback.
		Thread.sleep(1050);
		SoundPlayer.playEffect(SoundEffects.button1);
		assertEquals(2, pool.getPathPlaybacks(path).size());
	}

	@Test
	public void musicStartsLoopingAndPauses() {
		// Every source reports 60000 ms of duration and no preparation delay, so the shadow player
		// can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GameConfig.musicOn = true;
		SoundPlayer.playMusic("wait.ogg");
		assertTrue(SoundPlayer.getMediaPlayer().isPlaying());
		assertTrue(SoundPlayer.getMediaPlayer().isLooping());
		SoundPlayer.pauseMusic();
		assertFalse(SoundPlayer.getMediaPlayer().isPlaying());
		SoundPlayer.startMusic();
		assertTrue(SoundPlayer.getMediaPlayer().isPlaying());
		GameConfig.musicOn = false;
		// With music off, playMusic leaves the player stopped even for the same file.
		SoundPlayer.playMusic("wait.ogg");
		assertFalse(SoundPlayer.getMediaPlayer().isPlaying());
	}
}
