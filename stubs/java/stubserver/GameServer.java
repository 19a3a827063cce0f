/*
 * Stand-in for the game's own servers (the update server's game_upgrade and the stats endpoint),
 * part of StubServer. It keeps what clients send in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class GameServer {
	private GameServer() {
	}

	static void register(HttpServer server) {
	}
}
