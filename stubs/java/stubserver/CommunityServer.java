/*
 * Stand-in for the community server of the LorvoVia SDK (one POST endpoint, the operation chosen
 * by "mid", plus the upload endpoint), part of StubServer. It keeps what clients send in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class CommunityServer {
	private CommunityServer() {
	}

	static void register(HttpServer server) {
	}
}
