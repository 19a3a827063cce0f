/*
 * Plain serializable record of one track point. Every field is public and assigned directly,
 * without checks, and default serialization writes all of them, position included.
 */
package com.jallatro.tools;

import com.threed.jpct.SimpleVector;

import java.io.Serializable;

/**
 * One point of a Track: where it lies, the time span it covers, the road edges and the pose.
 */
public final class Keyframe implements Serializable {
	public int index;
	public SimpleVector position;
	public float start;
	public float end;
	public float leftEdge;
	public float rightEdge;
	public float heading;
	public float pitch;
	public float tiltX;
	public float tiltY;
	public float tiltZ;
	public float scale;
}
