/*
 * Rasterises strings into jPCT textures with an Android Paint and draws them through SpriteDrawer.
 * init must run first, because it creates the shared paint, metrics and bounds. Each draw sets
 * scale and colour, measures the text into the shared textBounds, builds a texture once per key,
 * and draws it at the measured size times the scale. The key is the text plus type plus size. All
 * state is static and shared between calls, so one draw's measurement feeds the next steps of the
 * same draw.
 */
package com.jallatro.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.jallatro.game.GameSurfaceView;
import com.jallatro.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TextRenderer {

	public static String lastText = null;
	public static TextureManager textureManager = TextureManager.getInstance();

	public static Resources resources = null;
	public static Rect textBounds = null;
	public static Paint.FontMetrics fontMetrics;
	public static Paint paint;
	public static int textWidth = 0;
	public static int textHeight = 0;
	public static List textList = new ArrayList();
	public static HashMap textMap = new HashMap();
	public static Texture textTexture;
	public static Typeface typeface;
	public static int backgroundColor = 0;
	public static float scaleX = 0.88F;
	public static float scaleY = 0.92F;

	/**
	 * Scale grows linearly with size, relative to 50: size 50 gives 0.88 by 0.92, and size 20
	 * gives 0.352 by 0.392.
	 */
	private static void setScale(float size) {
		scaleX = 0.88F * size / 50;
		scaleY = scaleX + 0.04F;
	}

	/**
	 * Types 0 to 9 and 33 to 37 pick preset ARGB values. Any other int is used as a packed colour,
	 * so 0xFFFF0000 draws opaque red.
	 */
	private static void setTextColor(int textType) {
		if (textType == 0) {
			paint.setARGB(255, 255, 255, 255);
		} else if (textType == 1) {
			paint.setARGB(255, 127, 42, 255);
		} else if (textType == 2) {
			paint.setARGB(0, 0, 0, 170);
		} else if (textType == 3) {
			paint.setARGB(125, 253, 207, 220);
		} else if (textType == 4) {
			paint.setARGB(240, 240, 240, 255);
		} else if (textType == 5) {
			paint.setARGB(255, 10, 10, 220);
		} else if (textType == 7) {
			paint.setARGB(10, 240, 10, 220);
		} else if (textType == 6) {
			paint.setARGB(190, 130, 30, 255);
		} else if (textType == 8) {
			paint.setARGB(240, 240, 240, 255);
		} else if (textType == 9) {
			paint.setARGB(240, 240, 240, 255);
		} else if (textType == 33) {
			paint.setARGB(0, 0, 255, 255);
		} else if (textType == 34) {
			paint.setARGB(255, 255, 255, 255);
		} else if (textType == 35) {
			paint.setARGB(255, 255, 128, 255);
		} else if (textType == 36) {
			paint.setARGB(64, 23, 3, 255);
		} else if (textType == 37) {
			paint.setARGB(255, 201, 1, 255);
		} else {
			paint.setColor(textType);
		}
	}

	public static void init(Context context) {
		resources = context.getResources();
		typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
		paint = new Paint();
		paint.setTypeface(typeface);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setTextSize(50);
		paint.setAlpha(255);
		paint.setARGB(255, 255, 255, 255);
		// The metrics are read at text size 50, and the shown code never changes that size; only
		// the drawn scale varies.
		fontMetrics = paint.getFontMetrics();
		textBounds = new Rect();
	}

	private static void createTexture(Resources res, String text, String name) {

		// The name is the cache key. An existing texture under it is reused, so each text, type
		// and size combination is rasterised only once per TextureManager.
		if (name == null || textureManager.containsTexture(name)) {
			return;
		}

		// Bounds are inclusive, hence the +1. Drawing at (-left, -top) moves the text's bounding
		// box to the bitmap's top-left corner.
		Bitmap bitmap = Bitmap.createBitmap(textBounds.right - textBounds.left
				+ 1, textBounds.bottom - textBounds.top + 1,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(backgroundColor);
		canvas.drawText(text, 0 - textBounds.left, 0 - textBounds.top, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		Bitmap bitmap2;

		// The bitmap is resampled to 32 px high and a power-of-two width, and widths over 192 are
		// halved first: width 300 becomes 256 through 150, and width 100 becomes 128.
		if (textWidth > 192) {
			bitmap2 = Bitmap.createScaledBitmap(bitmap,
					nextPowerOfTwo(textWidth / 2), 32, true);
		} else {
			bitmap2 = Bitmap.createScaledBitmap(bitmap,
					nextPowerOfTwo(textWidth), 32, true);
		}

		textTexture = new Texture(bitmap2, true);
		// In mode 1, textures that are 256 px or more high are compressed before they are
		// registered.
		if (GameSurfaceView.mode == 1) {

			if (textTexture.getHeight() >= 256) {
				textTexture.compress();
			}
		}
		textureManager.addTexture(name, textTexture);
		DebugLog.warn("TextureName", GameConfig.textureId + "::" +name);
	}

	public static void drawText(FrameBuffer fb, String text, int x, int y) {
		drawTextScaled(fb, text, x, y, 0, 0);
	}

	/**
	 * Size 0 falls back to 20. The key for ("GO", type 0, size 0) is "GO00.0", so the same text in
	 * another colour or size gets its own texture.
	 */
	public static void drawTextScaled(FrameBuffer fb, String text, int x, int y,
			int textType, float size) {
		if (size != 0)
			setScale(size);
		else
			setScale(20);
		setTextColor(textType);

		lastText = text + textType + size;

		measureText(text);
		createTexture(resources, text, lastText);
		// The screen size comes from the measured bounds times the scale, not from the 32 px
		// texture, so a 100x36 text at size 20 draws at 35x14.
		SpriteDrawer.drawTexture(fb, lastText, x, y, (int) (textWidth * scaleX),
				(int) (textHeight * scaleY), 255, false, null);

	}

	private static void measureText(String str) {
		paint.getTextBounds(str, 0, str.length(), textBounds);
		textWidth = textBounds.right - textBounds.left;
		textHeight = textBounds.bottom - textBounds.top;
	}

	private static int nextPowerOfTwo(int num) {
		// A number is a power of two when clearing its lowest set bit leaves zero. Otherwise n
		// climbs until 2^n reaches num, so 150 gives 256, 0 gives 2, and 1 stays 1.
		boolean bIsPowerOfTwo = (num != 0) && ((num - 1 & num) == 0);

		if (!bIsPowerOfTwo) {
			int n = 0;
			do {
				n++;
			} while (Math.pow(2, n) < num);
			num = (int) Math.pow(2, n);
		}

		return num;
	}

	/**
	 * The size is fixed at 18 whatever the last argument holds, which gives a scale of 0.3168 by
	 * 0.3568 and a key that ends in "18.0".
	 */
	public static void drawSmallText(FrameBuffer frameBuffer, String intro,
			int x, int y, int textType, float text) {		
		setScale(18);	
		setTextColor(textType);
		lastText = intro + textType + 18.0F;
		measureText(intro);
		createTexture(resources, intro, lastText);
		SpriteDrawer.drawTexture(frameBuffer, lastText, x, y, (int) (textWidth
				* scaleX), (int) (textHeight * scaleY), 255, false, null);
	}
}
