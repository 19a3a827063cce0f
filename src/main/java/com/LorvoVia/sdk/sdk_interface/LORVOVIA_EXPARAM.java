/*
 * Converts between a JSON array string and a list of id, key, value and icon records.
 * parseExParams and unParseExParams use the same four field names, so one reverses the other. Both
 * return null instead of an empty result when there is nothing to convert.
 */
package com.LorvoVia.sdk.sdk_interface;

import android.text.TextUtils;

import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description extend_parameters
 */
public class LORVOVIA_EXPARAM {

    public int id;
    public String key;
    public String value;
    public String icon;


    /**
     * Returns null for a null or empty string, for "[]", or for text that is not a JSON array, and
     * it skips elements that are not objects. For example, [{"id":3,"key":"lv"},5] gives one item
     * with id 3, key "lv", and value and icon as empty strings from optString.
     */
    public static List parseExParams(String exParamsStr) {
        List<LORVOVIA_EXPARAM> exparam = null;

        if (!TextUtils.isEmpty(exParamsStr)) {

            try {
                JSONArray jsonArray = new JSONArray(exParamsStr);
                if (jsonArray.length() > 0) {
                    exparam = new ArrayList<LORVOVIA_EXPARAM>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject exparamObj = jsonArray.optJSONObject(i);
                        if (exparamObj != null) {
                            LORVOVIA_EXPARAM weme_exparam = new LORVOVIA_EXPARAM();
                            weme_exparam.id = exparamObj.optInt("id");
                            weme_exparam.key = exparamObj.optString("key");
                            weme_exparam.value = exparamObj.optString("value");
                            weme_exparam.icon = exparamObj.optString("icon");
                            exparam.add(weme_exparam);
                            AUTODEBUG.i("xxx", "" + weme_exparam.key + "," + weme_exparam.value);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return exparam;
    }

    /**
     * A null or empty list gives null rather than "[]".
     */
    public static String unParseExParams(List<LORVOVIA_EXPARAM> exParam) {
        String exParamsStr = null;
        if (exParam == null || exParam.isEmpty()) {
            return exParamsStr;
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < exParam.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("id", exParam.get(i).id);
                object.put("key", exParam.get(i).key);
                object.put("value", exParam.get(i).value);
                // Android's JSONObject.put drops the mapping when the value is null, so a null
                // key, value or icon is left out of that element.
                object.put("icon", exParam.get(i).icon);
                array.put(i, object);
                // The string is rebuilt after each element is added, so the result holds every
                // element placed so far.
                exParamsStr = array.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return exParamsStr;

    }

}
