/*
 * Generates closed, flat track paths from a bent oval. The other track classes share loop, and the
 * constructor fills the public points with track 0's 240-point, three-lobed oval.
 */
package com.jallatro.moto3d2_new;

/**
 * A closed path of 240 points (track 0 of CarConfigTable), each {x, y, z}; the last point leads
 * back into the first, as in TrackPath.
 */
public final class TrackRoute
{
    public float[][] points;

    public TrackRoute()
    {
        points = loop(240, 420F, 260F, 40F, 3);
    }

    /**
     * n points around an oval of radii rx and rz whose radius swings by bend, lobes times a lap,
     * at the road height of TrackPath.
     */
    static float[][] loop(int n, float rx, float rz, float bend, int lobes)
    {
        float[][] p = new float[n][];
        for (int i = 0; i < n; i++) {
            // a runs evenly from 0 to just under 2π, so point n-1 sits one step before point 0 and
            // no point is repeated.
            double a = 2 * Math.PI * i / n;
            // Dividing by the larger radius makes bend a fraction of it: for track 0, r runs from
            // 1-40/420 to 1+40/420, about 0.905 to 1.095.
            double r = 1 + bend * Math.sin(lobes * a) / Math.max(rx, rz);
            // At i = 0, a = 0 and r = 1, giving {rx, 0.626, 0}; y is the same for every point.
            p[i] = new float[] { (float) (rx * r * Math.cos(a)), 0.626F, (float) (rz * r * Math.sin(a)) };
        }
        return p;
    }
}
