/*
 * Builds track 2's path once per instance with TrackRoute.loop: a 500 by 220 oval bent by 30 in
 * two lobes.
 */
package com.jallatro.moto3d2_new;

/**
 * A closed path of 280 points (track 2 of CarConfigTable), each {x, y, z}.
 */
public final class TrackPoints2
{
    private final float[][] points = TrackRoute.loop(280, 500F, 220F, 30F, 2);

    public final float[][] getPoints()
    {
        return points;
    }
}
