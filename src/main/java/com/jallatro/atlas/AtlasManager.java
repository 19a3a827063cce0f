/*
 * Keeps one map from each frame's file name to its AtlasEntry, filled by loadAll from every JSON
 * file in AtlasFiles.paths. getEntry looks names up in that map and returns null for an unknown
 * name or before loadAll has run.
 */
package com.jallatro.atlas;

import com.jallatro.log.DebugLog;

import java.util.HashMap;

import org.json.JSONException;

/**
 *  贴图集管理器
 */
public final class AtlasManager {

	/**
	 * 所有贴图集中的贴图列表
	 */
	public HashMap frames = new HashMap();
	
	public AtlasEntry getEntry(String filename)
	{
		return (AtlasEntry)frames.get(filename);
	}
	/**
	 * 加载所有贴图集
	 */
	public void loadAll() {
		//加载所有JSon
		long tick = System.currentTimeMillis();
		for(int i=0;i<AtlasFiles.paths.length;i++)
		{
			//开始解析JSON
			try {
				// The same map is passed in each time, so a later file overwrites earlier entries
				// with the same name, and a file that fails to parse is skipped.
				frames = new AtlasParser().parseFrames(AtlasFiles.paths[i], frames);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		DebugLog.verbose("UNP","加载的JSon消耗时间："+(System.currentTimeMillis()-tick));
	}
	

}
