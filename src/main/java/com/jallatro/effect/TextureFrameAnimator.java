/*
 * Steps an object's texture through frameCount frames, advancing one frame each time the
 * accumulated 0.033 steps reach frameDuration. In gridMode 0 each frame is a separate texture
 * named from tgaBase and the frame index. Otherwise one atlas is shifted by writing the cell
 * offset into the translation row of a matrix that the constructor attaches to the target. elapsed
 * starts at 0, so a new animator runs straight away.
 */
package com.jallatro.effect;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.jallatro.tools.MathUtils;

public final class TextureFrameAnimator{
	private Object3D target;
	private String tgaBase;
	private int frameCount;//帧数
	
	private boolean loop;
	private Matrix textureMatrix;
	
	private float frameDuration;	// 每帧持续的时间（秒）
	private float elapsed;		// 计时变量，每帧累加
	private int frameIndex;
	private int columns;
	private int rows;//显示列数和行数
	private int gridMode;//0为序列图 1为左至右 上至下的排列方式
	
	public TextureFrameAnimator(Object3D target, String tgaBase, int frameCount, float frameDuration, boolean loop, int columns, int rows, int gridMode)
	{
		this.target = target;
		this.tgaBase = tgaBase;
		this.frameCount = frameCount;
		this.frameDuration = frameDuration;
		this.loop = loop;
		this.columns = columns;
		this.rows = rows;
		this.gridMode = gridMode;
		textureMatrix = new Matrix();
		target.setTextureMatrix(textureMatrix);
	}
	
	private void showFrame(int frame)
	{
		// Clamping covers a finished non-looping run, where frameIndex equals frameCount, so the
		// last frame stays on screen.
		frame = MathUtils.clampInt(0, frameCount - 1, frame);

		if (gridMode == 0) {
			String frameName = MathUtils.withIndexSuffix(tgaBase, frame);
			target.setTexture(frameName);
		} else {
			// With columns 4 and rows 2, frame 5 is cell (1,1), which gives an offset of (0.25,
			// 0.5).
			int offsetX = frame % columns;
			int offsetY = frame / columns;
			float fx = offsetX * 1f / columns;
			float fy = offsetY * 1f / rows;
			textureMatrix.setRow(3, fx, fy, 0, 1);
		}

	}
	
	public void	update(float dt)
	{
		// A negative elapsed means stopped, which is how reset and the end of a non-looping run
		// mark it. dt is ignored and each call adds 0.033.
		if (!(elapsed < 0))
		{
			elapsed += 0.033f;
			if (!(elapsed < frameDuration))
			{
				elapsed = 0;
				++frameIndex;
				if (loop)
				{
					// With frameCount 8, frame index 8 wraps back to 0.
					frameIndex %= frameCount;
				}
				else if (frameIndex >= frameCount)
				{
					elapsed = -1;
				}
				
			}
		}
		showFrame(frameIndex);
	}
	
	public boolean isRunning()
	{
		return elapsed >= 0;
	}
	
	public void reset()
	{
		// After reset, isRunning reports false, update no longer advances, and frame 0 is
		// displayed.
		elapsed = -1;
		frameIndex = 0;
		showFrame(frameIndex);
	}
}
