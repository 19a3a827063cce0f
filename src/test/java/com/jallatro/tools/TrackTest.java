/*
 * Writes a three-keyframe track to a temporary file and parses it with Track. It then checks the
 * frame count, lap length and start position, and which frame getFrameAt picks inside, past and
 * before the lap.
 */
package com.jallatro.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A keyframe track read from a file, and the frame found at a time, wrapped by the lap. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

	@Test
	public void readsKeyframesAndFindsFramesByTime() throws Exception {
		File file = File.createTempFile("track", ".txt");
		// Fields are separated by &, and the empty line is expected to be skipped, since
		// frameCount must be 3.
		Files.write(file.toPath(), ("0&1&2&3&0&2&-4&4&0.5&0&0&0&0&1\n\n"
				+ "1.0&5&2&9&2&5&-4&4&0.7&0&0&0&0&1\n"
				+ "2&8&2&12&5&10&-5&5&0.9&0&0&0&0&2\n").getBytes("UTF-8"));
		Track track = new Track(new FileInputStream(file));
		file.delete();
		assertEquals(3, track.frameCount);
		assertEquals(10f, track.totalDuration, 0f);
		assertEquals(3f, track.startPosition.z, 0f);
		assertEquals(1, track.getFrameAt(3f).index);
		assertEquals(0.7f, track.getFrameAt(3f).heading, 0f);
		// 27 and -3 both wrap to 7 in the lap of 10, which the test expects to fall in the last
		// frame.
		assertEquals(2, track.getFrameAt(27f).index);
		assertEquals(2, track.getFrameAt(-3f).index);
		assertEquals(9f, track.get(1).position.z, 0f);
	}
}
