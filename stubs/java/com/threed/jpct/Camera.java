/*
 * Stand-in for jPCT-AE's com.threed.jpct.Camera: keeps a position and an orientation (rows: right,
 * down, forward, as in jPCT, whose y axis points down) and moves and turns them as jPCT does.
 */
package com.threed.jpct;

public class Camera {
	public static final int CAMERA_MOVEIN = 1;
	public static final int CAMERA_MOVEOUT = 2;
	public static final int CAMERA_MOVEDOWN = 3;
	public static final int CAMERA_MOVEUP = 4;
	public static final int CAMERA_MOVELEFT = 5;
	public static final int CAMERA_MOVERIGHT = 6;

	private final SimpleVector position = new SimpleVector();
	private Matrix back = new Matrix();

	public void setPosition(SimpleVector p) {
		position.set(p);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public void align(Object3D object) {
		back = object.getRotationMatrix().copy();
	}

	public void moveCamera(int mode, float distance) {
		int axis = mode <= 2 ? 2 : mode <= 4 ? 1 : 0;
		float sign = mode == CAMERA_MOVEIN || mode == CAMERA_MOVEDOWN || mode == CAMERA_MOVERIGHT ? 1 : -1;
		SimpleVector a = back.row(axis);
		position.x += a.x * distance * sign;
		position.y += a.y * distance * sign;
		position.z += a.z * distance * sign;
	}

	/** Turns the camera to face the point, keeping jPCT's up (y down). */
	public void lookAt(SimpleVector target) {
		float[] f = norm(target.x - position.x, target.y - position.y, target.z - position.z);
		if (f == null) {
			return;
		}
		float[] r = norm(-f[2], 0, f[0]);
		if (r == null) {
			r = new float[] { 1, 0, 0 };
		}
		float[] d = { f[1] * r[2] - f[2] * r[1], f[2] * r[0] - f[0] * r[2], f[0] * r[1] - f[1] * r[0] };
		back.setRow(0, r[0], r[1], r[2], 0);
		back.setRow(1, d[0], d[1], d[2], 0);
		back.setRow(2, f[0], f[1], f[2], 0);
	}

	public void rotateX(float angle) {
		back.rotate(0, angle);
	}

	public void rotateZ(float angle) {
		back.rotate(2, angle);
	}

	private static float[] norm(float x, float y, float z) {
		float l = (float) Math.sqrt(x * x + y * y + z * z);
		return l == 0 ? null : new float[] { x / l, y / l, z / l };
	}
}
