/*
 * Routes Android input to one of two static scenes chosen by mode: 0 sends it to menuScene and 1
 * to gameScene. Key and touch callbacks scale or filter events and forward them. Tilt readings set
 * GameClock's hardTilt flag and steering direction. The static scene fields and mode must be set
 * before input arrives, because the handlers call the scenes directly.
 */
package com.jallatro.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jallatro.client.MessageManager;
import com.jallatro.log.DebugLog;
import com.jallatro.tools.GameConfig;

public final class GameSurfaceView extends GLSurfaceView implements SensorEventListener, SurfaceHolder.Callback {
  public static int mode = 0;
  public static GameClock gameScene = null;
  public static GameState menuScene = null;

  /**
   * Keeps the screen awake while this view is shown.
   */
  public GameSurfaceView(Context context, int width, int height) {
    super(context);
    setKeepScreenOn(true);
  }

  public static void setMode(int newMode) {
    mode = newMode;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Volume keys fall through to GLSurfaceView's default handling so the system volume still
    // changes. Every other key reports handled, even in mode 0, where nothing is forwarded on key
    // down.
    boolean handled = true;
    if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
      handled = super.onKeyDown(keyCode, event);
    } else {
      if (mode != 0) {
        if (mode == 1)
          gameScene.keyDown(keyCode);
      }
    }
    return handled;
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    // The HOME key posts "tuichu" before the scene gets its key-up.
    if (keyCode == KeyEvent.KEYCODE_HOME)
      MessageManager.getInstance().postMsg("tuichu", "");
    if (mode == 0) {
      menuScene.keyUp(keyCode);
    } else if (mode == 1) {
      gameScene.keyUp(keyCode);
    }
    // Consumes every key-up, including volume keys.
    return true;
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    // Locks on this view for the whole tilt update, so the flag and steering writes happen
    // together.
    synchronized (this) {
      if (gameScene.acceptsTilt()) {
        float tilt = event.values[1];
        // The 1.0 threshold is wider than the 0.8 steering threshold. A tilt of 0.9 steers but
        // leaves hardTilt false unless steering() equals hardTiltSteer.
        if ((Math.abs(tilt) >= 1.0f) || (GameClock.steering() == GameClock.hardTiltSteer)) {
          GameClock.hardTilt = true;
        } else {
          GameClock.hardTilt = false;
        }
        // Steering needs the gravity setting on and controlEnabled above 0. tiltEnabled gates only the
        // direction calls, while touchSteering is cleared either way.
        if ((GameConfig.gravityMode == 1) && (GameClock.controlEnabled > 0)) {
          if (GameClock.tiltEnabled > 0) {
            // For example, a tilt of 0.9 steers with 1, a tilt of -0.9 steers with -1, and a tilt
            // of 0.5 straightens.
            if (tilt > 0.8f) {
              GameClock.steer(1);
            } else if (tilt < -0.8f) {
              GameClock.steer(-1);
            } else {
              GameClock.straighten();
            }
          }
          gameScene.touchSteering = false;
        }
      }
    } 
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    System.out.println(event.getAction() + "motionevent.getAction()");
    DebugLog.warn("i-----", action+"");
    // Scale touch coordinates to the 800x480 design resolution
    float x = event.getX() * 800.0f / GameConfig.screenWidth;
    float y = event.getY() * 480.0f / GameConfig.screenHeight;

    if (action==MotionEvent.ACTION_DOWN) {
        if (mode == 0) {
            menuScene.touchDown(x, y);
        } else if (mode  == 1) {
            gameScene.touchDown(x, y);
        }
    }

    if (action==MotionEvent.ACTION_MOVE) {
        System.out.println("doTouchMove(float f");
        if (mode == 0) {
            menuScene.touchMove(x, y);
        } else if (mode == 1) {
            gameScene.touchMove(x, y);
        }
    }
    if (action==MotionEvent.ACTION_UP) {
        if (mode == 0) {
            menuScene.touchUp(x, y);
        } else if (mode == 1) {
            // In mode 1, release goes to the static GameClock.touchUp rather than to the gameScene
            // instance.
            GameClock.touchUp(x, y);
        }
    }
    // Compared against the raw getAction() value, which carries the pointer index in its upper
    // bits. Each check matches only that exact combined value, and an event that matches none of
    // them is ignored.
    if (action==MotionEvent.ACTION_POINTER_2_DOWN) {
        if (mode == 1) {
            gameScene.secondPointerDown(x, y);
        }
    }
    if (action==MotionEvent.ACTION_POINTER_DOWN) {
        if (mode == 1) {
            gameScene.pointerDown(x, y);
        }
    }
    // Returning true, including on ACTION_DOWN, keeps the rest of the gesture coming to this view.
    return true;
  }
}
