/*
 * Decodes a FightingRecord from a hand-built packet. It then checks that getFightResult depends on
 * which side of the match GameContext's current UserProfile is on.
 */
package com.c.i.ladder;

import static org.junit.Assert.assertEquals;

import com.game.GameContext;
import com.game.model.UserProfile;
import com.game.net.PacketReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ladder record decoded from its packet, its result seen from the current player's side. */
@RunWith(RobolectricTestRunner.class)
public class FightingRecordTest {

	@Test
	public void recordIsDecodedAndSeenFromThePlayersSide() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Fields go in read order: an int, the two player ids 42 and 77, two bytes, the rival
		// name, a byte, a date string, two ints, a byte, then the ladder scores 12 and 9.
		out.writeInt(1);
		out.writeInt(42);
		out.writeInt(77);
		out.writeByte(1);
		out.writeByte(0);
		out.writeUTF("对手");
		out.writeByte(5);
		out.writeUTF("2014-07-18");
		out.writeInt(3000);
		out.writeInt(2800);
		out.writeByte(3);
		out.writeByte(12);
		out.writeByte(9);
		FightingRecord record = new FightingRecord();
		record.read(new PacketReader(bytes.toByteArray()));
		assertEquals(12, record.getLadderScore());
		assertEquals(9, record.getRivalLadderScore());
		UserProfile player = new UserProfile();
		// getFightResult reads the current user from GameContext, so the profile is registered
		// first and its id changed afterwards.
		GameContext.getInstance().setUserProfile(player);
		player.setUserId(42);
		// As player 42 the result is 1, and as player 77, the other side, it is 0.
		assertEquals(1, record.getFightResult());
		player.setUserId(77);
		assertEquals(0, record.getFightResult());
	}
}
