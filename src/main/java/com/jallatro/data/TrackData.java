/*
 * Static numeric tables with no methods. itemPositions, steerRanges, brakeRanges and the four
 * segmentCounts arrays each hold 11 entries, so they line up by index.
 */
package com.jallatro.data;

public final class TrackData
{
    /**
     * Each row holds exactly four ints; row 6 is all zeros.
     */
    public static int[][] itemPositions = new int[][]{
        {756, 491, 0, 0},
        {176, 0, 196, 0},
        {700, 673, 0, 0},
        {242, 0, 576, 0},
        {0, 0, 643, 0},
        {82, 204, 376, 386},
        {0, 0, 0, 0},
        {1084, 135, 0, 0},
        {57, 0, 0, 0},
        {1670, 1680, 0, 0},
        {741, 754, 35, 0}
    };
    /**
     * In every pair the second value is 1.6 and the first lies between 0.28 and 0.32.
     */
    public static float[][] steerRanges = new float[][]{
        {0.32f, 1.6f},
        {0.32f, 1.6f},
        {0.32f, 1.6f},
        {0.32f, 1.6f},
        {0.3f, 1.6f},
        {0.29f, 1.6f},
        {0.3f, 1.6f},
        {0.28f, 1.6f},
        {0.3f, 1.6f},
        {0.3f, 1.6f},
        {0.32f, 1.6f}
    };
    /**
     * In every pair the first value is 0.0 and the second lies between 2.7 and 3.2.
     */
    public static float[][] brakeRanges = new float[][]{
        {0.0f, 3.2f},
        {0.0f, 3.0f},
        {0.0f, 2.7f},
        {0.0f, 2.8f},
        {0.0f, 3.2f},
        {0.0f, 3.1f},
        {0.0f, 3.0f},
        {0.0f, 3.0f},
        {0.0f, 2.8f},
        {0.0f, 3.1f},
        {0.0f, 3.0f}
    };
    public static int[] segmentCountsA = new int[]{3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7};
    /**
     * Holds 21 values from 5.0 to 15.0 in steps of 0.5, so entry n is 5.0 + 0.5n; entry 4, for
     * example, is 7.0.
     */
    public static float[] speedLevels = new float[]{
        5.0f, 5.5f, 6.0f, 6.5f, 7.0f, 7.5f, 8.0f, 8.5f, 9.0f, 9.5f, 10.0f, 10.5f, 11.0f, 11.5f,
        12.0f, 12.5f, 13.0f, 13.5f, 14.0f, 14.5f, 15.0f
    };

    /**
     * Holds the same values as segmentCountsA.
     */
    public static int[] segmentCountsB = new int[]{3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7};

    public static int[] segmentCountsC = new int[]{3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7};

    public static int[] segmentCountsD = new int[]{3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7};
}
