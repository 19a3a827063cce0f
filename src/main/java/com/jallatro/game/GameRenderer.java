/*
 * Drives the frame loop for a GameSurfaceView. On surface creation it loads the fonts and binds
 * the sprite drawer to the texture holder. On a size change it rebuilds the shared frame buffer
 * and re-initialises the native tools with the new size. Each frame steps through a three-stage
 * start-up and then draws either the menu scene or the game scene, depending on the host's mode.
 */
package com.jallatro.game;

import android.content.Context;

import com.threed.jpct.FrameBuffer;
import com.jallatro.text.FontCache;
import com.jallatro.text.TextPainter;
import com.jallatro.jni.JNITools;
import com.jallatro.data.TextureHolder;
import com.jallatro.tools.SpriteDrawer;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends GameTimer {
	

	/**
	 * Static, so the constructor's assignment replaces any host an earlier renderer set.
	 */
	public static GameSurfaceView host;
	/**
	 * Counts every call to onDrawFrame, including the two start-up frames.
	 */
	public static Long drawnFrames = 0L;
	public static int stage = 0;
	public Long drawStartTime = System.currentTimeMillis();
	public Long drawEndTime = System.currentTimeMillis();

	private Context context;
	
	public GameRenderer(Context context, GameSurfaceView host) {
		this.context = context;
		this.host = host;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl) {

		FontCache.init(new TextPainter("car3d_ziti.ttf"), new TextPainter(
				"car3d_ziti.ttf"));
		// Resetting the stage makes both scenes run their set-up again on the new surface.
		stage = 0;
		SpriteDrawer.spriteHolder = TextureHolder.getInstance();

	}

	
	@Override
	public void onDrawFrame(GL10 gl) {

		drawnFrames++;
		// stage 0 skips the first frame, stage 1 creates both scenes, stage 2 renders
		if(stage == 0){
			stage = 1;
		}
		else if(stage == 1){
			stage = 2;
			host.menuScene.onSurfaceCreated(gl);
			host.menuScene.lastRenderTime = System.currentTimeMillis();
			host.gameScene.onSurfaceCreated(gl);
			
		}else 
	 if (stage == 2){
		// A queued purchase is taken at most once per drawn frame, before either scene draws.
		GameState.takeQueuedPurchase();
		// Modes other than 0 and 1 draw nothing.
		if (host.mode == 0)
		{
			host.menuScene.onDrawFrame(gl);
		}
		else if (host.mode == 1){
			
			// Only the game scene is timed; the two fields bracket its most recent draw in
			// milliseconds.
			drawStartTime = System.currentTimeMillis();
			host.gameScene.onDrawFrame(gl);
			drawEndTime = System.currentTimeMillis();
		}
	}
	
	}

	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GameState.logEvent("sizeChangedbefore");
		// The old buffer both fields share is disposed once, through GameClock's below.
		if (GameState.frameBuffer != null && GameState.frameBuffer != GameClock.frameBuffer) {
			GameState.frameBuffer.dispose();
		}
		GameState.frameBuffer = new FrameBuffer(width,
				height);
		if (GameClock.frameBuffer != null) {
			GameClock.frameBuffer.dispose();
		}
		GameClock.frameBuffer = GameState.frameBuffer;
		
		GameState.logEvent("sizechangeafter");
		// Rerun on every size change with the package name and the new width and height.
		JNITools.init(width, height, context
				.getPackageName(), true);
		
		GameState.logEvent("\tJNITools.init");
	}
}
