/*
 * Stand-in for the community server's friend, mail and user-search operations (mids 1009-1014,
 * 1019, 1020), part of CommunityServer, whose users it reads. It keeps what clients send in
 * memory: who added whom, the mails sent with mid 1010 (each in its receiver's mail list), the red
 * packets claimed. The game's system mails, red packets and a player's mail come from "mails" in
 * stubs/data/community.json and are in the mail list of every user of that game.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class CommunitySocial {
	/** The ids each user has added as friends. */
	static final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** Mails sent with mid 1010, by receiver id, in the fields mid 1009 answers with. */
	static final Map<String, List<JSONObject>> mails = new HashMap<String, List<JSONObject>>();
	/** Red packets claimed, as "userid/indexid". */
	static final Set<String> claimed = new HashSet<String>();
	static long lastSendTime;
	/** The game's system mails, red packets and a player's mail of the data file, read by CommunityServer.register. */
	static JSONArray systemMails;

	private CommunitySocial() {
	}

	/** The answer to one of this class's mids, or null for another mid. */
	static Object answer(Map<String, String> p) throws JSONException {
		String me = p.get("usercode");
		switch (p.getOrDefault("mid", "")) {
		case "1009":
			return ok("email_info", mailList(me, p.getOrDefault("gameid", ""), p.get("send_time")));
		case "1010":
			return sendMail(p);
		case "1011": {
			List<JSONObject> page = page(players(me, p.get("gameid"), ""), p.get("pageNo"), 0, p.get("pageSize"));
			return CommunityServer.ok(new JSONObject().put("num", page.size()).put("user_lists", new JSONArray(page)));
		}
		case "1012": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String id : new TreeSet<String>(friendsOf(me))) {
				list.add(user(id, me));
			}
			return ok("friend_lists", list);
		}
		case "1013":
		case "1014": {
			String myself = p.get("userid_myself"), other = p.get("userid_other");
			if (!CommunityServer.users.containsKey(myself) || !CommunityServer.users.containsKey(other) || myself.equals(other)) {
				return CommunityServer.error(104, "用户不存在");
			}
			if ("1013".equals(p.get("mid"))) {
				friendsOf(myself).add(other);
			} else {
				friendsOf(myself).remove(other);
			}
			return CommunityServer.ok(new JSONObject().put("relation", relation(myself, other)));
		}
		case "1019": {
			// the players' gender asked for (as their "gender" field), -1 or none for any
			String gender = p.getOrDefault("gender", "-1");
			List<JSONObject> found = players(me, p.get("gameid"), p.getOrDefault("findcontent", ""));
			found.removeIf(user -> !"-1".equals(gender) && !gender.equals(user.optString("gender")));
			return ok("checkUser_lists", page(found, p.get("pageNo"), 1, p.get("pageSize")));
		}
		case "1020":
			return claim(me, p.getOrDefault("gameid", ""), p.get("email_id"));
		default:
			return null;
		}
	}

	static Set<String> friendsOf(String userid) {
		return friends.computeIfAbsent(userid, k -> new HashSet<String>());
	}

	/** 1 when viewer has added userid, else 0. */
	static int relation(String viewer, String userid) {
		return friendsOf(viewer).contains(userid) ? 1 : 0;
	}

	/**
	 * A copy of the user's profile as viewer sees it: with the relation and the sort key of the
	 * friend list's A-Z index (the nickname in capitals, or "#" and the nickname when it does not
	 * start with a letter); players are not managers unless their profile says so. Null for an
	 * unknown user.
	 */
	static JSONObject user(String userid, String viewer) throws JSONException {
		JSONObject user = CommunityServer.users.get(userid);
		if (user == null) {
			return null;
		}
		String nickname = user.optString("nickname");
		boolean letter = !nickname.isEmpty() && nickname.charAt(0) < 128 && Character.isLetter(nickname.charAt(0));
		return new JSONObject(user.toString()).put("relation", relation(viewer, userid))
				.put("userIsManage", user.optString("userIsManage", "0")).put("sortKey", letter ? nickname.toUpperCase() : "#" + nickname);
	}

	/** The other users of the game whose nickname or id contains text, by id. */
	static List<JSONObject> players(String me, String gameid, String text) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String id : new TreeSet<String>(CommunityServer.users.keySet())) {
			JSONObject user = CommunityServer.users.get(id);
			if (!id.equals(me) && user.optString("gameid").equals(gameid)
					&& (id.contains(text) || user.optString("nickname").contains(text))) {
				list.add(user(id, me));
			}
		}
		return list;
	}

	/** Page pageNo (the first being number first) of pageSize entries. */
	static List<JSONObject> page(List<JSONObject> list, String pageNo, int first, String pageSize) {
		int size = Math.max(0, Integer.parseInt(pageSize));
		int from = Math.min(list.size(), Math.max(0, (Integer.parseInt(pageNo) - first) * size));
		return list.subList(from, Math.min(list.size(), from + size));
	}

	/** mid 1010: a mail from send_user to usercode, stamped with the server's time. */
	static Object sendMail(Map<String, String> p) throws JSONException {
		JSONObject sender = CommunityServer.users.get(p.get("send_user"));
		String to = p.get("usercode");
		if (sender == null || !CommunityServer.users.containsKey(to)) {
			return CommunityServer.error(104, "用户不存在");
		}
		if (CommunityServer.isEmpty(p.get("email_content")) || CommunityServer.isEmpty(p.get("indexid"))) {
			return CommunityServer.error(101, "邮件内容不能为空");
		}
		lastSendTime = Math.max(System.currentTimeMillis(), lastSendTime + 1);
		mails.computeIfAbsent(to, k -> new ArrayList<JSONObject>()).add(new JSONObject().put("email_type", 1)
				.put("send_time", lastSendTime).put("end_time", "").put("indexid", p.get("indexid"))
				.put("qindex", p.getOrDefault("qindex", "0")).put("send_user", p.get("send_user"))
				.put("send_username", sender.optString("nickname")).put("email_content", p.get("email_content"))
				.put("is_read", 0).put("gameid", p.getOrDefault("gameid", "")).put("avatarImg", sender.optString("picforuseravatar")));
		return CommunityServer.ok(new JSONObject());
	}

	/** The user's mails and the game's mails of the data file sent after sendTime, newest first. */
	static List<JSONObject> mailList(String me, String gameid, String sendTime) throws JSONException {
		long since = CommunityServer.isEmpty(sendTime) ? 0 : Long.parseLong(sendTime);
		List<JSONObject> all = new ArrayList<JSONObject>(mails.getOrDefault(me, new ArrayList<JSONObject>()));
		for (int i = 0; i < systemMails.length(); i++) {
			all.add(systemMails.getJSONObject(i));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject mail : all) {
			if (mail.getString("gameid").equals(gameid) && mail.getLong("send_time") > since) {
				list.add(mail);
			}
		}
		list.sort((a, b) -> Long.compare(b.optLong("send_time"), a.optLong("send_time")));
		return list;
	}

	/** mid 1020: is_recive 0 when this call claims the game's red packet, 1 when it was claimed before. */
	static Object claim(String me, String gameid, String emailId) throws JSONException {
		for (int i = 0; i < systemMails.length(); i++) {
			JSONObject mail = systemMails.getJSONObject(i);
			if (mail.getInt("email_type") == 2 && mail.getString("indexid").equals(emailId) && mail.getString("gameid").equals(gameid)
					&& CommunityServer.users.containsKey(me)) {
				return CommunityServer.ok(new JSONObject().put("is_recive", claimed.add(me + "/" + emailId) ? 0 : 1));
			}
		}
		return CommunityServer.error(105, "红包不存在");
	}

	static JSONObject ok(String key, List<JSONObject> list) throws JSONException {
		return CommunityServer.ok(new JSONObject().put(key, new JSONArray(list)));
	}
}
