/*
 * Holds profile fields and serializes them to a single JSON object string.
 */
package com.LorvoVia.sdk.sdk_interface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 游戏传给sdk的用户资料,登录时以json字符串发给服务器
 */
public class LORVOVIA_LOGINBEAN {

    public String nickName;
    public String headUrl;
    public String gender;
    public String gamelevel;
    /** LORVOVIA_EXPARAM.unParseExParams 生成的json数组 */
    public String exparams;

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("nickName", nickName);
            json.put("headUrl", headUrl);
            json.put("gender", gender);
            json.put("gamelevel", gamelevel);
            // exparams is put as a string, so it appears as quoted JSON text rather than a nested
            // array. Any field that is null has its key left out.
            json.put("exparams", exparams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
