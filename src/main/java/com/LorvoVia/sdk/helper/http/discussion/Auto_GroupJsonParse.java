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
		JSONArray array = result[0] == null ? null : ((JSONObject) result[0]).optJSONArray("group_list");
		if (array == null) {
			result[0] = Auto_JsonParseHelper.getParseJsonError();
			return result;
		}
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			Auto_c_group_bean g = new Auto_c_group_bean();
			g.setGroup_id(o.optString("group_id"));
			g.setGroup_name(o.optString("group_name"));
			g.setGroup_adate(o.optString("group_adate"));
			g.setGroup_adate_create(o.optString("group_adate_create"));
			g.setGroup_sn(o.optString("group_sn"));
			g.setGroup_bulletin_info(o.optString("group_bulletin_info"));
			g.setGroup_description(o.optString("group_description"));
			g.setGroup_url_for_cover(o.optString("group_url_for_cover"));
			g.setGroup_permission(o.optString("group_permission"));
			g.setGroup_current_total_number(o.optString("group_current_total_number"));
			g.setGroup_url_for_icon(o.optString("group_url_for_icon"));
			g.setGroup_flag(o.optString("group_flag"));
			g.setGroup_category_id(o.optString("group_category_id"));
			g.setGroup_url(o.optString("group_url"));
			g.setGroup_status(o.optInt("group_status"));
			g.setGroup_vote_cur_score(o.optInt("group_vote_cur_score"));
			g.setGroup_block_msg(o.optString("group_msg_block"));
			g.setGroup_msg_new(o.optString("group_msg_new"));
			g.setGroup_pro(o.optString("group_pro"));
			g.setSortKey(o.optString("sort_key"));
			g.setToadyConversations(o.optInt("today_conversations"));
			list.add(g);
		}
		result[0] = list;
		return result;
	}
}
