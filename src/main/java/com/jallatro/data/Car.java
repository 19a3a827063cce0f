/*
 * Adds to a jPCT Object3D the per-racer fields that the race scene sets and reads; the constructor
 * only forwards the triangle capacity.
 */
package com.jallatro.data;

import com.threed.jpct.Object3D;

/**
 * A racer in the 3D world, followed by the chase camera (MathUtils.followCar).
 */
public class Car extends Object3D {
	/** Drifting: the camera shakes. */
	public boolean sliding;
	/** Game clock time (GameClock.currentTime) until which the camera shakes. */
	public long nextTriggerTime;
	/** Steps left to count down, one every 65 clock units. */
	public float remaining;

	public Car(int maxTriangles) {
		super(maxTriangles);
	}
}
