/*
 * Application subclass that loads the native library megjb when the process creates it.
 */
package com.jallatro.moto3d2_new;

import android.app.Application;

public class CmgameApplication extends Application {
	@Override
	public void onCreate(){
        System.loadLibrary("megjb");
	}
}
