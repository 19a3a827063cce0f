package com.jallatro.tools;

import static org.junit.Assert.assertEquals;

import com.jallatro.data.TextureLoader;
import com.jallatro.moto3d2_new.MainActivity;
import com.threed.jpct.FrameBuffer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The atlases loaded as the menu scene loads them, and a frame of one drawn from its pack; a name not in them draws nothing. */
@RunWith(RobolectricTestRunner.class)
public class SpriteDrawerTest {

	@Test
	public void drawsAnAtlasFrameFromItsLoadedPack() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		MainActivity.instance = activity;
		TextureLoader.initCache(activity);
		TextureLoader.loadIndexTextures(activity);
		FrameBuffer fb = new FrameBuffer(800, 480);
		// The drawn list is static and shared by every FrameBuffer, so clearing it here drops
		// names left by earlier code and the assertion sees only the four calls below.
		fb.clear(null);
		SpriteDrawer.drawImage(fb, "indexnew_pics.png", 100, 100, 0, 0, 255, false, null);
		SpriteDrawer.drawCompressedImage(fb, "indexnew_pics.png", 100, 100, 0, 0, 255, false, null, 0.5f);
		SpriteDrawer.drawChars(fb, "7", 100, 100, 0, 0, "no_such_", 10);
		SpriteDrawer.drawImageAbsolute(fb, "no_such.png", 100, 100, 0, 0, 255, false, null);
		// Both png draws are expected to map to the same .pkm pack and be recorded without a
		// place, since they go through JNITools. The two calls naming no_such assets add nothing.
		assertEquals(Arrays.asList("indexnew_pics.pkm", "indexnew_pics.pkm"), FrameBuffer.drawnNames());
	}
}
