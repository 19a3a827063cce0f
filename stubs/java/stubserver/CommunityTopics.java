/*
 * Stand-in for the community server's discussion mids, part of CommunityServer: topic list and
 * topic detail (1005), like (1002), group list (1003) and report (1018). The topics and replies are
 * the messages clients sent with mid 1004 (CommunityServer.messages); likes and reports are kept
 * here in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CommunityTopics {
	/** Topics per page of the list, as the SDK reads them (Auto_MessageDao.nums_one_get_message). */
	static final int PAGE = 10;
	/** Users who like a topic, by its sn. */
	static final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** Reports (mid 1018) in order: usercode and message_sn. */
	public static final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

	private CommunityTopics() {
	}

	/** The answer to one of these mids, or null for another mid. */
	static Object answer(String mid, Map<String, String> p) throws JSONException {
		switch (mid) {
		case "1002":
			return like(p.get("v_message_id"), p.get("v_user_id"), "1".equals(p.get("v_message_status_type")));
		case "1003":
			return groups();
		case "1005":
			return list(p.getOrDefault("group_id", "0"), p.getOrDefault("v_message_current_id", "0"));
		case "1018": {
			if (topic(p.get("message_sn")) < 0) {
				return CommunityServer.error(105, "话题不存在");
			}
			Map<String, String> report = new HashMap<String, String>();
			report.put("usercode", p.get("usercode"));
			report.put("message_sn", p.get("message_sn"));
			reports.add(report);
			return CommunityServer.ok(new JSONObject());
		}
		default:
			return null;
		}
	}

	/** The fields of message i: sender, receiver, content, session ("1" topic, "-2" reply), type, sn. */
	static String[] fields(int i) {
		return CommunityServer.messages.get(i).get("v_message").split("____");
	}

	/**
	 * The sn of the topic a message belongs to: a topic's own sn field; for a reply, the topic's sn
	 * in its content (main_sn; a reply sends its own sn in the sn field), else its sn field.
	 */
	static String sn(String[] f) {
		if (f.length > 5 && "-2".equals(f[3])) {
			try {
				String main = new JSONObject(f[2]).optString("main_sn");
				if (!main.isEmpty()) {
					return main;
				}
			} catch (JSONException e) {
				// plain text content: the sn field
			}
		}
		return f.length > 5 ? f[5] : "";
	}

	static boolean isTopic(String[] f) {
		return f.length > 5 && "1".equals(f[3]);
	}

	/** The index in CommunityServer.messages of the topic with this sn, or -1. */
	static int topic(String sn) {
		for (int i = 0; i < CommunityServer.messages.size(); i++) {
			if (isTopic(fields(i)) && sn(fields(i)).equals(sn)) {
				return i;
			}
		}
		return -1;
	}

	static List<Integer> replies(String sn) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < CommunityServer.messages.size(); i++) {
			String[] f = fields(i);
			if (f.length > 5 && "-2".equals(f[3]) && sn(f).equals(sn)) {
				list.add(i);
			}
		}
		return list;
	}

	/**
	 * Message i as the list sends it: a reply with its topic's sn in the sn field, a topic's content
	 * with its like and reply counts; not overdue ("0").
	 */
	static JSONObject oneMessage(int i) throws JSONException {
		String[] f = fields(i);
		f[5] = sn(f);
		if (isTopic(f)) {
			try {
				JSONObject content = new JSONObject(f[2]);
				content.put("goo", likes.getOrDefault(sn(f), new HashSet<String>()).size());
				content.put("reply", replies(sn(f)).size());
				f[2] = content.toString();
			} catch (JSONException e) {
				// plain text content: sent as it came
			}
		}
		return new JSONObject().put("one_message", String.join("____", f) + "____0");
	}

	/**
	 * mid 1005. A numeric current id pages the group's topics ("0": the newest, else those sent
	 * before that id), newest first, each with its replies; last_msg_id is the next page's id. Any
	 * other id is a topic's sn: that topic with all its replies, or, when the server no longer has
	 * it, the sn in delete_msg_sn_ex and no messages.
	 */
	static Object list(String groupId, String current) throws JSONException {
		JSONArray messages = new JSONArray();
		JSONObject info = new JSONObject().put("messages", messages);
		if (!current.matches("-?\\d+")) {
			int i = topic(current);
			if (i < 0) {
				info.put("delete_msg_sn_ex", new JSONArray().put(new JSONObject().put("msg_sn_ex", current)));
			} else {
				messages.put(oneMessage(i));
				for (int reply : replies(current)) {
					messages.put(oneMessage(reply));
				}
			}
			return CommunityServer.ok(new JSONObject().put("topic_info", info));
		}
		long before = Long.parseLong(current);
		int last = 0;
		int count = 0;
		for (int i = CommunityServer.messages.size() - 1; i >= 0 && count < PAGE; i--) {
			String[] f = fields(i);
			if (isTopic(f) && (before <= 0 || i + 1 < before)
					&& ("0".equals(groupId) || groupId.equals(CommunityServer.messages.get(i).get("group_id")))) {
				messages.put(oneMessage(i));
				for (int reply : replies(sn(f))) {
					messages.put(oneMessage(reply));
				}
				last = i + 1;
				count++;
			}
		}
		info.put("last_msg_id", String.valueOf(last));
		return CommunityServer.ok(new JSONObject().put("topic_info", info));
	}

	/** mid 1002: a like (type "1") counts once per user; "0" takes it back. The status is the number 0 the SDK looks for. */
	static Object like(String sn, String userId, boolean like) throws JSONException {
		if (topic(sn) < 0) {
			return CommunityServer.error(105, "话题不存在");
		}
		Set<String> users = likes.computeIfAbsent(sn, k -> new HashSet<String>());
		if (like && users.contains(userId)) {
			return CommunityServer.error(607, "您已经赞过了");
		}
		if (like) {
			users.add(userId);
		} else {
			users.remove(userId);
		}
		JSONObject content = new JSONObject().put("ok_number", users.size()).put("down_number", 0)
				.put("reply_number", replies(sn).size());
		return CommunityServer.ok(content).put("status", 0);
	}

	/** mid 1003: the groups that hold topics, with their topic counts. */
	static Object groups() throws JSONException {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < CommunityServer.messages.size(); i++) {
			if (isTopic(fields(i))) {
				counts.merge(CommunityServer.messages.get(i).get("group_id"), 1, Integer::sum);
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			list.put(new JSONObject().put("group_id", e.getKey()).put("group_current_total_number", String.valueOf(e.getValue())));
		}
		return CommunityServer.ok(new JSONObject().put("group_list", list));
	}
}
