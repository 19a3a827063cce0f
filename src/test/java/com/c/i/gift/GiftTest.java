/*
 * Decodes three Gift records in a row from one PacketReader. Each read must consume exactly its
 * own bytes so that the next read starts in the right place.
 */
package com.c.i.gift;

import static org.junit.Assert.assertEquals;

import com.game.net.PacketReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gifts are decoded from packets: id 10 carries its value as text, others as an int. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	@Test
	public void giftValuesAreDecodedByTheirId() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Each readValue record is an id byte, the value, then type and typeId bytes; here that is
		// id 3, the int 5000, type 3 and typeId 1.
		out.writeByte(3);
		out.writeInt(5000);
		out.writeByte(3);
		out.writeByte(1);
		// Id 10 makes the value a UTF string, and the record then ends with type 5 and typeId 2.
		out.writeByte(10);
		out.writeUTF("法拉利V4");
		out.writeByte(5);
		out.writeByte(2);
		// readSummary reads id 6, typeId 7 and the int value 20.
		out.writeByte(6);
		out.writeByte(7);
		out.writeInt(20);
		PacketReader reader = new PacketReader(bytes.toByteArray());
		Gift gold = new Gift();
		gold.readValue(reader);
		assertEquals("5000", gold.getValueText());
		assertEquals(3, gold.getType());
		Gift car = new Gift();
		car.readValue(reader);
		assertEquals("法拉利V4", car.getValueText());
		assertEquals(2, car.getTypeId());
		Gift parts = new Gift();
		parts.readSummary(reader);
		assertEquals(6, parts.getId());
		assertEquals(7, parts.getTypeId());
		// copy keeps the value that readSummary read.
		assertEquals(20, parts.copy().getValue());
	}
}
