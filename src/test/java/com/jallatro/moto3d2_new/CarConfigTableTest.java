/*
 * Checks that selectSpawn(i), for i from 0 to 4, sets the table's state to i and returns frames
 * matching the i-th track in length and in row 7, so each index maps to its own point list.
 */
package com.jallatro.moto3d2_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each spawn row selects its track's point list and state. */
@RunWith(RobolectricTestRunner.class)
public class CarConfigTableTest {

	@Test
	public void spawnSelectsItsTrackPoints() {
		CarConfigTable table = new CarConfigTable();
		float[][][] tracks = { new TrackRoute().points, new TrackPoints().getPoints(), new TrackPoints2().getPoints(),
				new TrackPath().getPoints(), new TrackRoute2().getPoints() };
		for (int i = 0; i < 5; i++) {
			float[][] frames = table.selectSpawn(i).getFrames();
			assertEquals(i, table.getState());
			assertEquals(tracks[i].length, frames.length);
			assertArrayEquals(tracks[i][7], frames[7], 0f);
		}
		// Index 3 is TrackPath, whose list has 676 points.
		assertEquals(676, table.selectSpawn(3).getFrames().length);
		assertNotSame(table.selectSpawn(0).getFrames(), table.selectSpawn(4).getFrames());
	}
}
