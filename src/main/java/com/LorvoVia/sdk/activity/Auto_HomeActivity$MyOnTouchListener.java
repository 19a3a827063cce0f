package com.LorvoVia.sdk.activity;

import android.view.MotionEvent;

/**
 * Receives every touch event of Auto_HomeActivity, before its views do.
 */
public interface Auto_HomeActivity$MyOnTouchListener {
	boolean onTouch(MotionEvent event);
}
