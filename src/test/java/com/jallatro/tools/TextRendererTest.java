/*
 * Draws one string twice at different places and checks that it became a single texture registered
 * in TextureManager and reused by both draws. TextRenderer.lastText gives the name it was
 * registered under.
 */
package com.jallatro.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jallatro.data.TextureHolder;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text drawn into a texture of its own, made once and blitted on each draw, wherever it is drawn. */
@RunWith(RobolectricTestRunner.class)
public class TextRendererTest {

	@Test
	public void drawsTextIntoATextureMadeOnce() {
		TextRenderer.init(RuntimeEnvironment.getApplication());
		// the 800x480 layout on an 800x480 screen, as MainActivity scales it there
		GameConfig.scaleX = GameConfig.scaleY = 1;
		SpriteDrawer.spriteHolder = TextureHolder.getInstance();
		FrameBuffer fb = new FrameBuffer(800, 480);
		// Empties the static drawn list so the last assertion sees only these two draws.
		fb.clear(null);
		TextRenderer.drawTextScaled(fb, "开始比赛", 300, 330, 35, 0);
		String name = TextRenderer.lastText;
		Texture texture = TextureManager.getInstance().getTexture(name);
		assertEquals(32, texture.getHeight());
		int w = texture.getWidth();
		// Checks that the width is a power of two: for 256, 256 & 255 is 0, while 300 & 299 is
		// not.
		assertEquals(0, w & (w - 1));
		TextRenderer.drawTextScaled(fb, "开始比赛", 100, 200, 35, 0);
		// The second draw must find the texture under the same name; adding it again under that
		// name would throw in TextureManager.
		assertEquals(name, TextRenderer.lastText);
		assertSame(texture, TextureManager.getInstance().getTexture(name));
		// Each blit records name@destX,destY, so the two entries show one texture drawn at both
		// places.
		assertEquals(Arrays.asList(name + "@300,330", name + "@100,200"), FrameBuffer.drawnNames());
	}
}
