/*
 * Adapts GLSurfaceView.Renderer so subclasses implement only a one-argument onSurfaceCreated; the
 * EGL config is dropped.
 */
package com.jallatro.game;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL renderer base of GameTimer and GameRenderer: a new surface reaches onSurfaceCreated(GL10).
 */
public abstract class BaseTimer implements GLSurfaceView.Renderer {

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		onSurfaceCreated(gl);
	}

	public abstract void onSurfaceCreated(GL10 gl);
}
