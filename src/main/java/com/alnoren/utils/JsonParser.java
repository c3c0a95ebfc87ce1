package com.alnoren.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 数据解析
 *
 */

public class JsonParser {

    /**
     * Returns the "msg" field, or an empty string when it is absent; malformed JSON is printed and
     * gives null.
     */
    public static String parser(String response) {
        String description = null;
        try {
            JSONObject object = new JSONObject(response);
            description = object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return description;
    }

}
