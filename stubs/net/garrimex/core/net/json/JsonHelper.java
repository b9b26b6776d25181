// Stand-in for the helpdesk SDK's JSON helper net.garrimex.core.net.json.JsonHelper (org.json without exceptions).
package net.garrimex.core.net.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static JSONObject getJsonObject() {
        return new JSONObject();
    }

    /**
     * The text as an object, or an empty object when it is not one.
     */
    public static JSONObject getJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The text as an array, or an empty array when it is not one.
     */
    public static JSONArray getJsonArray(String text) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
