/*
 * Checks two things: a Car decoded from a PacketReader, and UserCar upgrades computed over the
 * configs that ConfigLoader reads. GamePrefs must be initialised, and ConfigLoader must be loaded
 * and then initialised, before a UserCar's stats can be worked out.
 */
package com.c.i.car;

import static org.junit.Assert.*;

import com.game.data.loader.ConfigLoader;
import com.game.net.PacketReader;
import com.jallatro.prefs.GamePrefs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A car config decoded from a packet, and a user's car upgraded over the loaded configs. */
@RunWith(RobolectricTestRunner.class)
public class UserCarTest {

	@Test
	public void carIsDecodedFromItsPacket() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The writes follow the field order Car.read consumes: a byte id, three UTF strings, a
		// byte, four shorts, an int and a short.
		out.writeByte(4);
		out.writeUTF("雷霆");
		// "LT", the byte 2 and the shorts 16 are read but not checked here.
		out.writeUTF("LT");
		out.writeUTF("快");
		out.writeByte(2);
		out.writeShort(260);
		out.writeShort(18);
		out.writeShort(16);
		out.writeShort(190);
		out.writeInt(2200);
		out.writeShort(600);
		Car car = new Car();
		car.read(new PacketReader(bytes.toByteArray()));
		assertEquals(4, car.getId());
		assertEquals("雷霆", car.getCarName());
		assertEquals("快", car.getCarDesc());
		assertEquals(260, car.getMaxSpeed());
		// Acceleration is written as the short 18 and comes back as the floating value 18.0.
		assertEquals(18.0, car.getAcceleration(), 0.0);
		assertEquals(190, car.getEarthquake());
		assertEquals(2200, car.getCompetitiveForce());
		assertEquals(600, car.getDiamondPrice());
	}

	@Test
	public void upgradesRaiseStatsPowerAndPriceUntilMaxed() {
		GamePrefs.init(RuntimeEnvironment.getApplication());
		ConfigLoader.load();
		ConfigLoader.init();
		UserCar car = new UserCar();
		car.setCarId(1);
		// initMaxLevels runs after setCarId so that the limits are taken from car 1's config.
		car.initMaxLevels();
		assertEquals(192, car.getSpeedMin());
		assertEquals(198, car.getSpeedMax());
		assertEquals(2000, car.getSpeedValue());
		assertEquals(1400, car.getPower());
		assertEquals(130, car.getEarthquakeMin());

		// One speed level moves speedMin from 192 to 198, speedValue from 2000 to 6000 and power
		// from 1400 to 1550.
		assertTrue(car.upgradeSpeed());
		assertEquals(198, car.getSpeedMin());
		assertEquals(6000, car.getSpeedValue());
		assertEquals(1550, car.getPower());
		// One earthquake level moves earthquakeMin from 130 to 140, and getAccelerationMax reads
		// 15.7 afterwards.
		assertTrue(car.upgradeEarthquake());
		assertEquals(140, car.getEarthquakeMin());
		assertEquals(15.7, car.getAccelerationMax(), 1e-9);

		assertTrue(car.upgradeSpeed());
		assertTrue(car.upgradeSpeed());
		assertTrue(car.isSpeedMaxed());
		assertEquals(210, car.getSpeedMin());
		assertEquals(210, car.getSpeedMax());
		// After three speed upgrades, min and max both sit at 210 and a fourth upgrade returns
		// false, while the other stats are not yet maxed.
		assertFalse(car.upgradeSpeed());
		assertFalse(car.isAllMaxed());
	}
}
