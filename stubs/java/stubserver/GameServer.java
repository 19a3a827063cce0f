/*
 * Stand-in for the game's own servers, part of StubServer: the stats endpoint (/GameServer/stats,
 * which records every event MessageManager sends) and the update server (/GameServer/game_upgrade,
 * which compares the client's version with the newest release it is given and, when that is newer,
 * offers its file at /GameServer/download/NAME). It keeps what it is sent and given in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class GameServer {
	private static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
	private static int newestVersion = -1;
	private static String type;
	private static String title;
	private static String items;
	private static String fileName;
	private static byte[] file;

	private GameServer() {
	}

	/** Gives the update server its newest release; type "0" is a forced upgrade, "br" in items a line break. */
	public static synchronized void release(int versionCode, String type, String title, String items, String fileName, byte[] file) {
		newestVersion = versionCode;
		GameServer.type = type;
		GameServer.title = title;
		GameServer.items = items;
		GameServer.fileName = fileName;
		GameServer.file = file;
	}

	/** The events received so far, each as its form fields. */
	public static synchronized List<Map<String, String>> events() {
		return new ArrayList<Map<String, String>>(events);
	}

	static void register(HttpServer server) {
		server.createContext("/GameServer/stats", exchange -> {
			Map<String, String> params = StubServer.params(exchange);
			synchronized (GameServer.class) {
				events.add(params);
			}
			StubServer.replyJson(exchange, "{\"result\":0}");
		});
		server.createContext("/GameServer/game_upgrade", exchange -> {
			Map<String, String> params = StubServer.params(exchange);
			JSONObject answer = new JSONObject();
			try {
				synchronized (GameServer.class) {
					// no charge codes per operator (China Mobile, Unicom, Telecom, other) are given to it
					answer.put("chinaMobile", 0).put("unicom", 0).put("telicom", 0).put("otherChargeType", 0);
					int version = Integer.parseInt(params.getOrDefault("version", "0").trim());
					boolean up = newestVersion > version;
					answer.put("up", up);
					if (up) {
						answer.put("title", title).put("type", type).put("items", items).put("name", fileName)
								.put("url", StubServer.baseUrl() + "/GameServer/download/" + fileName);
					}
				}
			} catch (Exception e) {
				StubServer.reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				return;
			}
			StubServer.replyJson(exchange, answer.toString());
		});
		server.createContext("/GameServer/download/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/GameServer/download/".length());
			byte[] body;
			synchronized (GameServer.class) {
				body = name.equals(fileName) ? file : null;
			}
			if (body == null) {
				StubServer.reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			} else {
				StubServer.reply(exchange, 200, "application/vnd.android.package-archive", body);
			}
		});
	}
}
