/*
 * Reads a texture-atlas JSON asset and adds one AtlasEntry to a caller-supplied map for each
 * element of its "frames" array, keyed by that frame's "filename". The rectangle comes from the
 * frame's "frame" object. The image name comes from "meta.image" and is rewritten to a .pkm name
 * unless it is transparent_img.png. readAsset opens the asset through MainActivity's instance, so
 * parsing needs that activity to exist.
 */
package com.jallatro.atlas;

import android.util.Log;

import com.jallatro.moto3d2_new.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图JSON文件解析
 */
public final class AtlasParser
{
	JSONObject root = null;
	JSONArray frames = null;
	
	AtlasParser(){	
	}

	/**
	 * 解析JSon文件
	 * @param filename 文件名
	 * @param frames hash表
	 * @return 贴图列表
	 * @throws JSONException JSON异常
	 */
	public HashMap parseFrames(String filename, HashMap frames)throws JSONException
	{
		this.root = null;
		this.frames = null;
		String content = readAsset(filename);
		
		this.root = new JSONObject(content);		
		// A missing "frames" or "meta" key throws JSONException out of parseFrames before any
		// entry is added.
		this.frames = root.getJSONArray("frames");
		
		JSONObject meta = root.getJSONObject("meta");
		String image = meta.getString("image");
		
		for(int i=0;i<this.frames.length();i++)
		{
			JSONObject frame = (JSONObject) this.frames.get(i);
		
			String framename = frame.getString("filename");
			JSONObject rect = frame.getJSONObject("frame");
			int x = rect.getInt("x");
			int y = rect.getInt("y");
			int w = rect.getInt("w");
			int h = rect.getInt("h");
			AtlasEntry entry = null;
			
			String atlasname = image;
			if(image.equals("transparent_img.png")){
				entry = new AtlasEntry(atlasname,x,y,w,h);
			}else{
				//修改为PKM
				String str = atlasname.substring(0, atlasname.length()-3);
				str += "pkm";
				entry = new AtlasEntry(str,x,y,w,h);
			}
			
			// Writes into the parameter map, not the field of the same name, and an existing key
			// is overwritten.
			frames.put(framename,entry);
		}
		
		return frames;
	}
	
	/**
	 * 读取文本数据
	 * @param filename 文件名
	 * @return 文件内容
	 */
	private static String readAsset(String filename) 
	{
		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(MainActivity.getInstance().getResources().getAssets().open(filename)));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without line breaks, which JSON text tolerates; after an
				// IOException the text read so far is returned.
				content.append(line);
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
			Log.v("CL","无法读取文件");
		}
		finally
		{
			try { if (reader != null) reader.close(); } catch (IOException e2) { }
		}
		return content.toString();
	}

}
