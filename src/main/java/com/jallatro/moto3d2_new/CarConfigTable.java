/*
 * Holds car and scene tables. The static arrays are built once when the class loads, and each
 * instance builds its own spawn, layer and track data in the constructor. selectSpawn reads one
 * spawnTable row to set currentState and currentFrames, which getState and getFrames return. Until
 * selectSpawn or resetState runs, currentState is 0 and currentFrames is null.
 */
package com.jallatro.moto3d2_new;

import java.util.ArrayList;

/**
 * Static table data for cars and scenes, plus the point sets of the five tracks.
 */
public final class CarConfigTable {
	ArrayList pendingLayers;
	/**
	 * Raw list of point arrays. selectSpawn casts the element it picks to float[][], so every
	 * entry added here must be of that type.
	 */
	ArrayList tracks;
    float[][] currentFrames;
    /**
     * Set by selectSpawn from column 1 of a spawnTable row, and set to 3 by resetState.
     */
    int currentState;
    /**
     * modeIdle, modeRun and modePause are set to 0, 1 and 2 in the constructor. modeIdle is copied
     * as a float into column 4 of each spawnTable row.
     */
    public int modeIdle;
    public int modeRun;
    public int modePause;
    float[][] spawnTable;
    private float[][] emptyTable;
    int[][] emptyIntTable;
    public static int[] indexLookupA;
    public static int[] indexLookupB;
    public static int[][] stageIds;
    public static float[][] cameraOffsets;
    public static float[][] trackWidths;
    public static float[][] speedCurves;
    public static float[][] tiltValues;
    public static float[][] heightSteps;
    public static int[][] carSizes;
    public static int[][] carBodyRects;
    public static int[][] carSpriteRects;
    public int[] layerCounts;
    public String[][] layerNames;
    public int[][] layerPositions;
    public int[] layerFlags;

    static {
        // Index 0 keeps the default 0, so indexLookupA[i] == i and indexLookupB[i] == i for i from
        // 0 to 9. Any other index throws ArrayIndexOutOfBoundsException.
        int[] lookupA = new int[10];
        lookupA[1] = 1;
        lookupA[2] = 2;
        lookupA[3] = 3;
        lookupA[4] = 4;
        lookupA[5] = 5;
        lookupA[6] = 6;
        lookupA[7] = 7;
        lookupA[8] = 8;
        lookupA[9] = 9;
        CarConfigTable.indexLookupA = lookupA;
        int[] lookupB = new int[10];
        lookupB[1] = 1;
        lookupB[2] = 2;
        lookupB[3] = 3;
        lookupB[4] = 4;
        lookupB[5] = 5;
        lookupB[6] = 6;
        lookupB[7] = 7;
        lookupB[8] = 8;
        lookupB[9] = 9;
        CarConfigTable.indexLookupB = lookupB;
        // The five rows have different lengths (3, 1, 1, 2 and 1), so code reading stageIds[i][j]
        // must check the row's length.
        CarConfigTable.stageIds = new int[][]{ { 1, 4, 5 }, { 1 }, { 1 }, { 7, 8 }, { 5 } };
        CarConfigTable.cameraOffsets = new float[0][];
        CarConfigTable.trackWidths = new float[0][];
        CarConfigTable.speedCurves = new float[0][];
        CarConfigTable.tiltValues = new float[0][];
        CarConfigTable.heightSteps = new float[0][];
        // carSizes, carBodyRects and carSpriteRects each hold 18 rows of two ints, so one car
        // index from 0 to 17 is valid in all three. Not every value is positive: carBodyRects row
        // 9 is {535, -12}.
        CarConfigTable.carSizes = new int[][]{ { 130, 110 }, { 160, 170 }, { 170, 157 }, { 120, 120 }, { 132, 132 }, { 180, 180 }, { 132, 132 }, { 145, 132 }, { 120, 120 }, { 270, 250 }, { 190, 188 }, { 190, 190 }, { 228, 210 }, { 132, 132 }, { 240, 225 }, { 132, 150 }, { 137, 137 }, { 132, 132 } };
        CarConfigTable.carBodyRects = new int[][]{ { 645, 20 }, { 645, 20 }, { 635, 45 }, { 645, 50 }, { 650, 41 }, { 620, 20 }, { 670, 60 }, { 645, 40 }, { 650, 50 }, { 535, -12 }, { 640, 45 }, { 600, 25 }, { 570, 15 }, { 610, 50 }, { 562, 15 }, { 655, 15 }, { 645, 50 }, { 562, 15 } };
        CarConfigTable.carSpriteRects = new int[][]{ { 603, 55 }, { 605, 75 }, { 610, 115 }, { 595, 64 }, { 620, 71 }, { 640, 68 }, { 610, 100 }, { 638, 20 }, { 650, 33 }, { 610, 80 }, { 620, 110 }, { 620, 40 }, { 610, 60 }, { 615, 90 }, { 610, 110 }, { 650, 65 }, { 660, 30 }, { 610, 110 } };
    }

    public CarConfigTable() {
    	this.pendingLayers = new ArrayList();
    	this.tracks = new ArrayList();
    	this.modeIdle = 0;
    	this.modeRun = 1;
    	this.modePause = 2;
    	this.emptyTable = new float[0][];
    	// Five rows of nine floats. selectSpawn uses column 1 as the state and column 5 as an
    	// index into tracks, so column 5 must stay below 5, the number of lists added below.
    	this.spawnTable = new float[][] { { 0.0f, 0.0f, 0.0f, -100.0f, this.modeIdle, 0.0f, 0.0f, 0.0f, 5.09f }, { 1.0f, 1.0f, 1.0f, -100.0f, this.modeIdle, 1.0f, 0.0f, 0.0f, 5.09f }, { 2.0f, 2.0f, 2.0f, -100.0f, this.modeIdle, 2.0f, 0.0f, 0.0f, 5.08f }, { 3.0f, 3.0f, 3.0f, -100.0f, this.modeIdle, 3.0f, 0.0f, 0.0f, 5.07f }, { 4.0f, 4.0f, 4.0f, -100.0f, this.modeIdle, 4.0f, 0.0f, 0.0f, 5.06f } };
        this.emptyIntTable = new int[][] { new int[0] };
        // The layer tables differ in length: layerNames has 12 rows, layerPositions 11,
        // layerCounts 5 and layerFlags 17. Only indexes 0 to 4 are valid in all four, and the rows
        // of layerNames and layerPositions from index 5 on are empty arrays.
        this.layerNames = new String[][] { { "skySide2", "skyUpDown2" }, { "sky_0_other", "sky_0_top" }, { "sky_0_other", "sky_0_top" }, { "skySide1", "sky_0_top" }, { "sky_0_other", "sky_0_top" }, new String[0], new String[0], new String[0], new String[0], new String[0], new String[0], new String[0] };
        this.layerPositions = new int[][] { { 570, 670 }, { 205, 290, 440, 470 }, { 18, 104, 334, 391 }, { 155, 170, 440, 460, 510, 600 }, { 145, 330 }, new int[0], new int[0], new int[0], new int[0], new int[0], new int[0] };
        this.layerCounts = new int[]{ 10, 7, 6, 10, 7 };
        this.layerFlags = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
        final TrackRoute trackRoute = new TrackRoute();
        final TrackPoints trackPoints = new TrackPoints();
        final TrackPoints2 trackPoints2 = new TrackPoints2();
        final TrackPath trackPath = new TrackPath();
        final TrackRoute2 trackRoute2 = new TrackRoute2();
        // The order of these adds is fixed, because position i in tracks is what spawnTable
        // column 5 selects.
        this.tracks.add(trackRoute.points);
        this.tracks.add(trackPoints.getPoints());
        this.tracks.add(trackPoints2.getPoints());
        this.tracks.add(trackPath.getPoints());
        this.tracks.add(trackRoute2.getPoints());
    }
    
    public final int getState() {
        return this.currentState;
    }
    
    public final void resetState(final int n) {
        // Sets state 3 whatever n is, and leaves currentFrames as the last selectSpawn set it.
        this.currentState = 3;
    }
    
    /**
     * n must be 0 to 4, the rows of spawnTable. For example, n = 2 sets state 2 and takes frames
     * from tracks[2]. Returns this so calls can chain.
     */
    public final CarConfigTable selectSpawn(final int n) {
        final float[] array = this.spawnTable[n];
        // Column 1 is a float, and the cast truncates toward zero. In every row above it equals
        // the row index, so n = 3 sets state 3 and takes frames from tracks[3], the TrackPath
        // points.
        this.currentState = (int)array[1];
        // A column 5 value outside 0 to 4 makes get throw IndexOutOfBoundsException. The list
        // element itself is stored, not a copy, so changes made through getFrames reach the entry
        // in tracks.
        this.currentFrames = (float[][]) this.tracks.get((int)array[5]);
        return this;
    }

    public final float[][] getFrames() {
        return this.currentFrames;
    }
}
