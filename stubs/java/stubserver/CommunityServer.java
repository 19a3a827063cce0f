/*
 * Stand-in for the community server of the LorvoVia SDK (one POST endpoint, the operation chosen
 * by "mid", plus the upload endpoint), part of StubServer. It keeps what clients send in memory.
 * Notices, games and other players come from stubs/data/community.json; /files/ serves uploaded
 * files, the games' download files and the images of stubs/data/files/.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CommunityServer {
	static final String DATA_FILE = "stubs/data/community.json";
	/** The images the data file names (notices' backgrounds, games' icons), served under /files/. */
	static final String IMAGE_DIR = "stubs/data/files";

	/** Users by user id (the data file's players and those who logged in); each a profile in the field names the SDK reads. */
	static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** User id by "gameid/device" of the account that logged in on it. */
	static final Map<String, String> accounts = new HashMap<String, String>();
	/** Discussion messages as sent with mid 1004, in order. */
	static final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	/** Files served under /files/: uploads, the games' download files and the data file's images. */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Finished downloads reported with mid 1021, by game id. */
	static final Map<String, Integer> downloads = new HashMap<String, Integer>();
	static JSONArray notices;
	static JSONArray games;

	private CommunityServer() {
	}

	static void register(HttpServer server) {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8));
			notices = data.getJSONArray("notices");
			games = data.getJSONArray("games");
			CommunitySocial.systemMails = data.getJSONArray("mails");
			JSONArray players = data.getJSONArray("players");
			for (int i = 0; i < players.length(); i++) {
				users.put(players.getJSONObject(i).getString("userid"), players.getJSONObject(i));
			}
			for (File image : new File(IMAGE_DIR).listFiles()) {
				files.put(image.getName(), Files.readAllBytes(image.toPath()));
			}
			for (int i = 0; i < games.length(); i++) {
				JSONObject game = games.getJSONObject(i);
				byte[] apk = new byte[game.getInt("apk_size")];
				for (int j = 0; j < apk.length; j++) {
					apk[j] = (byte) (j * 31 + i);
				}
				files.put(game.getString("apkInfo"), apk);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read " + DATA_FILE, e);
		}
		server.createContext("/community", CommunityServer::handle);
		server.createContext("/upload", CommunityServer::upload);
		server.createContext("/files/", CommunityServer::file);
	}

	static String fileUrl(String name) {
		return StubServer.baseUrl() + "/files/" + name;
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = StubServer.params(exchange);
		String reply;
		try {
			synchronized (CommunityServer.class) {
				reply = answer(p).toString();
			}
		} catch (Exception e) {
			reply = error(500, String.valueOf(e));
		}
		StubServer.replyJson(exchange, reply);
	}

	static Object answer(Map<String, String> p) throws JSONException {
		String mid = p.getOrDefault("mid", "");
		String gameid = p.getOrDefault("gameid", "");
		switch (mid) {
		case "1000":
			return login(gameid, p.get("MAC"), p.get("userinfo"));
		case "1004":
			if (isEmpty(p.get("v_message")) || isEmpty(p.get("group_id"))) {
				return error(101, "消息不能为空");
			}
			messages.add(new HashMap<String, String>(p));
			return ok(new JSONObject().put("msg_id", messages.size()));
		case "1006": {
			JSONObject user = CommunitySocial.user(p.get("friendcode"), p.getOrDefault("usercode", ""));
			return user == null ? error(104, "用户不存在") : ok(new JSONObject().put("user_detail", user));
		}
		case "1007": {
			JSONObject user = users.get(p.get("usercode"));
			if (user == null) {
				return error(104, "用户不存在");
			}
			copy(p, "nickName", user, "nickname");
			copy(p, "avatarImg", user, "picforuseravatar");
			copy(p, "mood", user, "signature");
			copy(p, "gameLevel", user, "gamelevel");
			copy(p, "sex", user, "gender");
			copy(p, "expandInfo", user, "expandInfo");
			copy(p, "gameid", user, "gameid");
			return ok(new JSONObject().put("user_update", user));
		}
		case "1008": {
			JSONArray list = newer(notices, gameid, p.get("updateTime"), true);
			for (int i = 0; i < list.length(); i++) {
				JSONObject notice = list.getJSONObject(i);
				notice.put("backgroud_imgurl", fileUrl(notice.getString("backgroud_imgurl")));
			}
			return ok(new JSONObject().put("hotNotice_info", list));
		}
		case "1015": {
			JSONArray list = newer(games, gameid, p.get("updateTime"), false);
			for (int i = 0; i < list.length(); i++) {
				JSONObject game = list.getJSONObject(i);
				game.put("down_num", game.getInt("down_num") + downloads.getOrDefault(game.getString("gameid"), 0));
				game.put("apkInfo", fileUrl(game.getString("apkInfo")));
			}
			return ok(new JSONObject().put("path", StubServer.baseUrl() + "/files/").put("gameinfo", list));
		}
		case "1021":
			if ("2".equals(p.get("down"))) {
				downloads.merge(gameid, 1, Integer::sum);
			}
			return ok(new JSONObject());
		default:
			Object topics = CommunityTopics.answer(mid, p);
			if (topics != null) {
				return topics;
			}
			Object social = CommunitySocial.answer(p);
			return social != null ? social : error(100, "unknown mid " + mid);
		}
	}

	/**
	 * mid 1000: the device's account for the game, made on its first login; userinfo (the game's
	 * profile) updates it. Answered as mid 1006 answers a user, with the manager flag.
	 */
	static Object login(String gameid, String device, String userinfo) throws JSONException {
		if (isEmpty(gameid) || isEmpty(device)) {
			return error(103, "缺少游戏或设备标识");
		}
		String userid = accounts.get(gameid + "/" + device);
		if (userid == null) {
			userid = String.valueOf(10001 + accounts.size());
			accounts.put(gameid + "/" + device, userid);
			users.put(userid, new JSONObject().put("userid", userid).put("nickname", "玩家" + userid).put("gender", "1")
					.put("gameid", gameid).put("signature", "").put("gamelevel", "1").put("popularity", "0"));
		}
		JSONObject user = users.get(userid);
		if (!isEmpty(userinfo)) {
			JSONObject info = new JSONObject(userinfo);
			for (String[] key : new String[][] { { "nickName", "nickname" }, { "headUrl", "picforuseravatar" },
					{ "gender", "gender" }, { "gamelevel", "gamelevel" }, { "exparams", "expandInfo" } }) {
				if (!isEmpty(info.optString(key[0]))) {
					user.put(key[1], info.getString(key[0]));
				}
			}
		}
		return ok(new JSONObject().put("user_info", CommunitySocial.user(userid, userid)));
	}

	/**
	 * The entries of the data file for the game (notices: those of the game; games: the other
	 * games) that changed after updateTime, newest first, as copies.
	 */
	static JSONArray newer(JSONArray all, String gameid, String updateTime, boolean ownGame) throws JSONException {
		long since = isEmpty(updateTime) ? 0 : Long.parseLong(updateTime);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject entry = all.getJSONObject(i);
			if (gameid.equals(entry.getString("gameid")) == ownGame && Long.parseLong(entry.getString("updateTime")) > since) {
				list.add(new JSONObject(entry.toString()));
			}
		}
		list.sort((a, b) -> Long.compare(Long.parseLong(b.optString("updateTime")), Long.parseLong(a.optString("updateTime"))));
		return new JSONArray(list);
	}

	/** The upload endpoint: a multipart POST; the file is kept and served under /files/. */
	static void upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = StubServer.readAll(exchange.getRequestBody());
		String reply;
		int start = type == null || !type.contains("boundary=") ? -1 : indexOf(body, "\r\n\r\n".getBytes(), 0);
		if (start < 0) {
			reply = "{\"cmd\":\"400\",\"content\":\"\"}";
		} else {
			String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			int end = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), start + 4);
			byte[] data = Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end);
			String name;
			synchronized (CommunityServer.class) {
				name = "upload_" + (files.size() + 1);
				files.put(name, data);
			}
			try {
				String content = new JSONObject().put("url", fileUrl(name)).put("file_size", data.length).toString();
				reply = new JSONObject().put("cmd", "100").put("content", content).toString();
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		StubServer.replyJson(exchange, reply);
	}

	static void file(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] data;
		synchronized (CommunityServer.class) {
			data = files.get(name);
		}
		if (data == null) {
			StubServer.reply(exchange, 404, "text/plain", new byte[0]);
		} else {
			StubServer.reply(exchange, 200, "application/octet-stream", data);
		}
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	static void copy(Map<String, String> from, String key, JSONObject to, String field) throws JSONException {
		if (!isEmpty(from.get(key))) {
			to.put(field, from.get(key));
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static JSONObject ok(JSONObject content) throws JSONException {
		return new JSONObject().put("status", "0").put("code", 0).put("description", "").put("content", content);
	}

	static String error(int code, String description) {
		try {
			return new JSONObject().put("status", "-1").put("code", code).put("id", code).put("description", description).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
