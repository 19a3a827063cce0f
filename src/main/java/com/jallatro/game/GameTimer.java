/*
 * Measures play time without pauses, using GameClock states: 5 means paused and 1 means running.
 * updateTimer is meant to be called repeatedly, and its first call starts the clock.
 */
package com.jallatro.game;

public abstract class GameTimer extends BaseTimer {
  public static float speedFactor;
  public static int frameCount = 0;
  public static int sceneIndex = 0;
  public static int stageIndex = 0;
  public static long accumulatedTime = 0L;
  public static int tickInterval = 1000;
  public static int pauseCount = 0;
  public static int lastState = -1;
  public static long startTime = System.currentTimeMillis();
  public static long lastTickTime = System.currentTimeMillis();
  public static long pausedDuration = 0L;
  protected static long playStartTime = 0L;
  public static long elapsedTime = 0L;
  protected static int elapsedMinutes = 0;
  protected static int elapsedSeconds = 0;
  protected static int elapsedTenths = 0;
  protected static long pauseStartTime = -1L;

  public static void updateTimer() {
    // A playStartTime of 0 means the clock has not started.
    if (playStartTime == 0L) {
      pauseStartTime = -1L;
      playStartTime = System.currentTimeMillis();
    }
    long now = System.currentTimeMillis();
    // Time spent paused is added to the start time so it is not counted
    if ((GameClock.getState() == 5) && (pauseStartTime < 0L)) {
      pauseStartTime = System.currentTimeMillis();
    } else if ((GameClock.getState() == 1) && (pauseStartTime > 0L)) {
      // Paused at 10000 ms and resumed at 13000 ms, the start time shifts 3000 ms later.
      playStartTime += System.currentTimeMillis() - pauseStartTime;
      pauseStartTime = -1L;
    }

    // In any other state, elapsedTime keeps its last value.
    if (GameClock.getState() == 1)
      elapsedTime = now - playStartTime;
    // Given 125300 ms, this yields 2 minutes, 5 seconds and 1253 tenths. The tenths are a running
    // total, not a remainder.
    elapsedMinutes = (int)((double)(elapsedTime / 1000L) / 60.0D);
    elapsedSeconds = ((int)((double)elapsedTime / 1000.0D) % 60);
    elapsedTenths = (int)((double)elapsedTime / 100.0D);
  }
}
