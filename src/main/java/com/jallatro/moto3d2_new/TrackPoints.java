/*
 * Builds track 1's path once per instance with TrackRoute.loop: a 300-radius circle bent by 60 in
 * four lobes.
 */
package com.jallatro.moto3d2_new;

/**
 * A closed path of 320 points (track 1 of CarConfigTable), each {x, y, z}.
 */
public final class TrackPoints
{
    private final float[][] points = TrackRoute.loop(320, 300F, 300F, 60F, 4);

    public final float[][] getPoints()
    {
        return points;
    }
}
