/*
 * Parses the group list response into Auto_c_group_bean objects. After Auto_JsonParseHelper.parse,
 * an error in result[0] is returned unchanged, and a missing group_list array becomes a parse
 * error. Otherwise each object in the array is copied field by field into a new bean, and
 * result[0] becomes the list.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑（讨论组）列表（mid 1003）的解析：result[0]为Auto_c_group_bean列表，出错时为Auto_BeanHttpError
 */
class Auto_GroupJsonParse {

	static Object[] requestGroupListParse500(String value) {
		Object[] result = Auto_JsonParseHelper.parse(value);
		if (result[0] instanceof Auto_BeanHttpError) {
			return result;
		}
		// result[0] is treated as the content JSONObject here, and a null content is handled like
		// a missing array.
		JSONArray array = result[0] == null ? null : ((JSONObject) result[0]).optJSONArray("group_list");
		if (array == null) {
			result[0] = Auto_JsonParseHelper.getParseJsonError();
			return result;
		}
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			// Non-object entries are skipped, so the list can be shorter than the array.
			if (json == null) {
				continue;
			}
			Auto_c_group_bean group = new Auto_c_group_bean();
			// Missing keys never fail the parse, because optString and optInt fall back to default
			// values.
			group.setGroup_id(json.optString("group_id"));
			group.setGroup_name(json.optString("group_name"));
			group.setGroup_adate(json.optString("group_adate"));
			group.setGroup_adate_create(json.optString("group_adate_create"));
			group.setGroup_sn(json.optString("group_sn"));
			group.setGroup_bulletin_info(json.optString("group_bulletin_info"));
			group.setGroup_description(json.optString("group_description"));
			group.setGroup_url_for_cover(json.optString("group_url_for_cover"));
			group.setGroup_permission(json.optString("group_permission"));
			group.setGroup_current_total_number(json.optString("group_current_total_number"));
			group.setGroup_url_for_icon(json.optString("group_url_for_icon"));
			group.setGroup_flag(json.optString("group_flag"));
			group.setGroup_category_id(json.optString("group_category_id"));
			group.setGroup_url(json.optString("group_url"));
			group.setGroup_status(json.optInt("group_status"));
			group.setGroup_vote_cur_score(json.optInt("group_vote_cur_score"));
			// Reads the key group_msg_block, whose word order differs from the setter's name.
			group.setGroup_block_msg(json.optString("group_msg_block"));
			group.setGroup_msg_new(json.optString("group_msg_new"));
			group.setGroup_pro(json.optString("group_pro"));
			group.setSortKey(json.optString("sort_key"));
			group.setToadyConversations(json.optInt("today_conversations"));
			list.add(group);
		}
		result[0] = list;
		return result;
	}
}
