/*
 * Stand-in for jPCT-AE's com.threed.jpct.Matrix: a 4x4 row-major matrix (rows 0-2 are the axes,
 * row 3 the translation, as in jPCT).
 */
package com.threed.jpct;

public class Matrix {
	final float[][] m = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	public void setIdentity() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				m[i][j] = i == j ? 1 : 0;
			}
		}
	}

	public void setRow(int row, float a, float b, float c, float d) {
		m[row][0] = a;
		m[row][1] = b;
		m[row][2] = c;
		m[row][3] = d;
	}

	Matrix copy() {
		Matrix c = new Matrix();
		for (int i = 0; i < 4; i++) {
			System.arraycopy(m[i], 0, c.m[i], 0, 4);
		}
		return c;
	}

	SimpleVector row(int i) {
		return new SimpleVector(m[i][0], m[i][1], m[i][2]);
	}

	/** Turns the axes (rows 0-2) by an angle around axis 0 (x) or 2 (z) of the matrix's own frame. */
	void rotate(int axis, float angle) {
		int a = axis == 0 ? 1 : 0;
		int b = axis == 0 ? 2 : 1;
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		for (int j = 0; j < 3; j++) {
			float ra = m[a][j];
			float rb = m[b][j];
			m[a][j] = c * ra + s * rb;
			m[b][j] = -s * ra + c * rb;
		}
	}
}
