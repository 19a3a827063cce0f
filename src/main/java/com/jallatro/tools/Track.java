/*
 * Holds a track as an ordered list of keyframes read from text, one per line, and finds the
 * keyframe that covers a given time. Each keyframe spans start to end, and totalDuration is the
 * last keyframe's end, so times are wrapped into one lap before lookup. The road width and the
 * lane and edge offsets are fixed values: 21, 9.5 and 4.75.
 */
package com.jallatro.tools;

import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

public final class Track extends ArrayList<Keyframe> implements Serializable {
    public float laneOffset;
    public SimpleVector startPosition;
    public int frameCount;
    public float edgeOffset;
    public float roadWidth;
    int cursor;
    boolean looping;
    public float totalDuration;

    public Track() {
        this.totalDuration = 0.0F;
        this.looping = false;
        this.roadWidth = 21.0F;
        this.laneOffset = this.roadWidth / 2.0F - 1.0F;
        this.edgeOffset = laneOffset / 2.0F;
        this.startPosition = null;
        this.frameCount = 0;
        this.cursor = 0;
    }

    public Track(InputStream inputStream) {
        this.totalDuration = 0.0F;
        this.looping = false;
        this.roadWidth = 21.0F;
        this.laneOffset = this.roadWidth / 2.0F - 1.0F;
        this.edgeOffset = laneOffset / 2.0F;
        this.startPosition = null;
        this.frameCount = 0;
        this.cursor = 0;
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            // Lines are trimmed and blank ones skipped; any other line needs 14 '&'-separated
            // numbers, or the parsing or indexing throws, and only IOException is caught here.
            while ((line = bufferedReader.readLine()) != null) {
                line=line.trim();
                if (line.length() > 0) {
                    final String[] split = line.split("&");
                    final Keyframe keyframe = new Keyframe();
                    // Parsed as a float and truncated, so "3.0" gives index 3.
                    keyframe.index = (int) Float.parseFloat(split[0]);
                    keyframe.position = new SimpleVector(Float.parseFloat(split[1]), Float.parseFloat(split[2]), Float.parseFloat(split[3]));
                    keyframe.start = Float.parseFloat(split[4]);
                    keyframe.end = Float.parseFloat(split[5]);
                    keyframe.leftEdge = Float.parseFloat(split[6]);
                    keyframe.rightEdge = Float.parseFloat(split[7]);
                    keyframe.heading = Float.parseFloat(split[8]);
                    keyframe.pitch = Float.parseFloat(split[9]);
                    keyframe.tiltX = Float.parseFloat(split[10]);
                    keyframe.tiltY = Float.parseFloat(split[11]);
                    keyframe.tiltZ = Float.parseFloat(split[12]);
                    keyframe.scale = Float.parseFloat(split[13]);
                    this.add(keyframe);
                }
            }
            this.frameCount = this.size();
            // The stream must hold at least one data line, or get(-1) throws; taking the last
            // keyframe's end as the total assumes the lines are in time order.
            this.totalDuration = this.get(this.frameCount - 1).end;
            final Keyframe keyframe2 = this.get(0);
            // A new vector copying the first keyframe's coordinates, so later changes to that
            // keyframe's position do not move it.
            this.startPosition = new SimpleVector(keyframe2.position.x, keyframe2.position.y, keyframe2.position.z);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final float getLocalOffset(float time) {
        // Wraps by only one lap, then gives the time into the containing frame: a frame 2..5 at
        // time 4 gives 4 - 2 = 2.
        if (time < 0.0F) {
            time += this.totalDuration;
        }
        if (time > this.totalDuration) {
            time -= this.totalDuration;
        }
        return time - this.getFrameAt(time).start;
    }

    public final Keyframe getFrameAt(float time) {
        // Wraps any number of laps: with totalDuration 100, time 250 becomes 50 and time -30
        // becomes 70.
        if (time > this.totalDuration) {
            time -= (int) (time / this.totalDuration) * this.totalDuration;
        }
        if (time < 0.0f) {
            time += ((int) (-time / this.totalDuration) + 1) * this.totalDuration;
        }
        // Returns the first keyframe whose end is after time, so keyframes must be sorted by end;
        // a time equal to the last end matches none and falls back to the first keyframe.
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).end > time) {
                return this.get(i);
            }
        }
        return this.get(0);
    }
}
