/*
 * As the GLSurfaceView config chooser, asks EGL for configs whose only stated need is a 16-bit
 * depth buffer, and returns the first one EGL lists.
 */
package com.jallatro.moto3d2_new;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an EGL config with a 16-bit depth buffer.
 */
final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    final MainActivity activity;

    EglConfigChooser(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attrs = new int[] { EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // EGL treats EGL_DEPTH_SIZE as a minimum, so a config with a deeper buffer may be chosen.
        // The config array size of 1 caps the result at one entry.
        egl.eglChooseConfig(display, attrs, configs, 1, numConfigs);
        return configs[0];
    }
}
