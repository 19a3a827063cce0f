/*
 * Stand-in for jPCT-AE's com.threed.jpct.Object3D (a mesh in the 3D world): keeps its triangles'
 * centre, its translation, rotation and scale; draws nothing.
 */
package com.threed.jpct;

public class Object3D {
	private final SimpleVector translation = new SimpleVector();
	private final SimpleVector vertexSum = new SimpleVector();
	private int vertexCount;
	private Matrix rotation = new Matrix();
	private float scale = 1;

	public Object3D(int maxTriangles) {
	}

	public int addTriangle(SimpleVector a, float au, float av, SimpleVector b, float bu, float bv, SimpleVector c, float cu, float cv) {
		for (SimpleVector v : new SimpleVector[] { a, b, c }) {
			vertexSum.x += v.x;
			vertexSum.y += v.y;
			vertexSum.z += v.z;
		}
		vertexCount += 3;
		return vertexCount / 3 - 1;
	}

	public void build() {
	}

	public void setTransparency(int transparency) {
	}

	public void setAdditionalColor(int r, int g, int b) {
	}

	public void setCulling(boolean culling) {
	}

	public void setVisibility(boolean visible) {
	}

	/**
	 * Like build and the other empty setters here, the texture name is neither kept nor checked,
	 * whereas jPCT-AE's Object3D assigns it to the object's polygons.
	 */
	public void setTexture(String name) {
	}

	public void setTextureMatrix(Matrix matrix) {
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void translate(float x, float y, float z) {
		translation.x += x;
		translation.y += y;
		translation.z += z;
	}

	/** The centre of the triangles, scaled and turned by the object's rotation, plus its translation. */
	public SimpleVector getTransformedCenter() {
		float n = Math.max(vertexCount, 1);
		SimpleVector c = new SimpleVector(vertexSum.x / n * scale, vertexSum.y / n * scale, vertexSum.z / n * scale);
		SimpleVector r = new SimpleVector(translation);
		for (int i = 0; i < 3; i++) {
			float f = i == 0 ? c.x : i == 1 ? c.y : c.z;
			r.x += f * rotation.m[i][0];
			r.y += f * rotation.m[i][1];
			r.z += f * rotation.m[i][2];
		}
		return r;
	}

	public SimpleVector getXAxis() {
		return rotation.row(0);
	}

	public SimpleVector getZAxis() {
		return rotation.row(2);
	}

	public Matrix getRotationMatrix() {
		return rotation;
	}

	public void setRotationMatrix(Matrix matrix) {
		rotation = matrix;
	}
}
