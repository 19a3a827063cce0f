package com.LorvoVia.sdk.helper;

import android.content.Context;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.db.dao.Auto_c_group_data;

import java.util.HashMap;

public class Auto_GroupInfoListHelper {
	private static Auto_GroupInfoListHelper instance = null;
	
	private HashMap groupListInfos;
	/**
	 * Created lazily; the lock is taken only while instance is still null.
	 */
	public static Auto_GroupInfoListHelper get_instance(){
    	
    	if(instance == null){
    		synchronized(Auto_GroupInfoListHelper.class){
    			if(instance == null)
    				instance = new Auto_GroupInfoListHelper();
    		}
    	}
    	return instance;
    }
	
	private Auto_GroupInfoListHelper(){
		groupListInfos = new HashMap();
	}
	
	
	public Auto_c_group_bean getGroupInfo(Context context,String groupID){
		if(groupListInfos == null){
			groupListInfos = new HashMap();
		}
		Auto_c_group_bean temp = null;
		String userid = Auto_UserHelper.getUserid(context);
		String key = userid + "/" + groupID;
		// The cache is keyed by the current user id and groupID, as the query is.
		// Entries are never refreshed, and null results are not stored, so missing groups hit the
		// database every time.
		if(groupListInfos.containsKey(key)){
			temp = (Auto_c_group_bean) groupListInfos.get(key);
		}else{
			temp = Auto_c_group_data.get_group_db().getGroup(context, groupID, userid);
			if (temp != null && groupListInfos != null) {
				groupListInfos.put(key, temp);
			}
		}
		return temp;
	}
}
