/*
 * Sends one event through MessageManager to the stub server's stats endpoint and reads it back
 * from GameServer's recorded events, checking its id, channel, type, name and value fields.
 */
package com.jallatro.moto3d2_new;

import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;

import com.jallatro.client.MessageManager;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.GameServer;
import stubserver.StubServer;

/** An event posted through UiMessageIds reaches the stats endpoint with the game's settings. */
@RunWith(RobolectricTestRunner.class)
public class UiMessageIdsTest {

	@After
	public void tearDown() {
		// statsUrl is static, so clearing it keeps the next tests off this server.
		MessageManager.statsUrl = null;
	}

	@Test
	public void eventReachesTheStatsServer() throws Exception {
		MessageManager.statsUrl = StubServer.start() + "/GameServer/stats";
		// Earlier tests may already have recorded events, so the new one is looked up at this
		// index.
		int before = GameServer.events().size();
		// The 1033 and 7 given here are expected back as gid and channel.
		MessageManager.getInstance().init(RuntimeEnvironment.getApplication(), 1033, "7", "key1");
		UiMessageIds.postUiMessage("3", UiMessageIds.lsHair, "10", "0");
		await(() -> GameServer.events().size() > before);
		Map<String, String> event = GameServer.events().get(before);
		assertEquals("1033", event.get("gid"));
		assertEquals("7", event.get("channel"));
		assertEquals("3", event.get("type"));
		assertEquals(UiMessageIds.lsHair, event.get("name"));
		assertEquals("10", event.get("value"));
	}
}
