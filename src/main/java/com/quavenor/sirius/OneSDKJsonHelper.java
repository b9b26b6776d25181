package com.quavenor.sirius;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.main.shell.model.ChannelInfo;
import com.onesdk.android.main.shell.model.PayResult;

import java.util.Map;

/**
 * JSON for the messages to and from Unity. Objects are written with their field names, e.g. an
 * error as {"code":4,"message":"..."}.
 */
public class OneSDKJsonHelper {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static String OneSDKErrorToJson(OneSDKError error) {
        return ToJson(error);
    }

    public static String ToJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null when the text is not JSON of that shape. A Map class is filled with String values, so
     * {"level":3} gives "3".
     */
    public static <T> T FromJson(String json, Class<T> cls) {
        try {
            if (Map.class.isAssignableFrom(cls)) {
                return GSON.fromJson(json, TypeToken.getParameterized(cls, String.class, String.class).getType());
            }
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log.e(OneSDKManager._LogTag, "FromJson failed: " + e);
            return null;
        }
    }

    /**
     * "" before the channel knows its ids.
     */
    public static String ChannelInfoToJson(ChannelInfo channelInfo) {
        return channelInfo == null ? "" : ToJson(channelInfo);
    }

    public static String PayResultToJson(PayResult result) {
        return ToJson(result);
    }

    /**
     * Whole numbers come back as Long, others as Double; null when the text is not a JSON object.
     */
    public static Map<String, Object> ParseJsonToMap(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonParseException e) {
            Log.e(OneSDKManager._LogTag, "ParseJsonToMap failed: " + e);
            return null;
        }
    }
}
