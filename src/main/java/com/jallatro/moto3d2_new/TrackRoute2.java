/*
 * Builds track 4's path once per instance with TrackRoute.loop: a 380-radius circle bent by 80 in
 * five lobes.
 */
package com.jallatro.moto3d2_new;

/**
 * A closed path of 360 points (track 4 of CarConfigTable), each {x, y, z}.
 */
public final class TrackRoute2
{
    private final float[][] points = TrackRoute.loop(360, 380F, 380F, 80F, 5);

    public final float[][] getPoints()
    {
        return points;
    }
}
