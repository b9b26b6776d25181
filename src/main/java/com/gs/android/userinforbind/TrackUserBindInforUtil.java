/*
 * Sends bind-related analytics events through TrackDataApi, each with a small map of string
 * attributes under the "bind_info" or "after_login_bind" category. Result events encode success as
 * "1" and failure as "2", and the numeric code is turned into a string.
 */
package com.gs.android.userinforbind;

import com.gs.android.base.trackdata.TrackDataApi;

import java.util.HashMap;
import java.util.Map;

public class TrackUserBindInforUtil {

    /**
     * Logged as a click event, unlike the other methods here, which log page views.
     */
    public static void trackGoBindInfor(String type) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("type", type);

        TrackDataApi.clickEvent("bind_info", "trigger_bind", attrs);

    }

    public static void trackResultBindInfor(String type, boolean isSuccess, int code, String message) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("type", type);
        attrs.put("result", isSuccess ? "1" : "2");
        attrs.put("code", String.valueOf(code));
        attrs.put("message", message);

        TrackDataApi.pageViewEvent("bind_info", "bind_result", attrs);

    }

    public static void trackAfterLoginBindResultBindInfor(String type, boolean isSuccess, int code, String message) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("type", type);
        attrs.put("result", isSuccess ? "1" : "2");
        attrs.put("code", String.valueOf(code));
        attrs.put("message", message);

        TrackDataApi.pageViewEvent("after_login_bind", "after_login_bind_guide_data", attrs);

    }

    /**
     * Reports a fixed failure with no caller-supplied details: result "2", code 30000 and message
     * "data_error". It is sent under "trigger_bind" rather than "bind_result".
     */
    public static void trackResultBindInfor(String type) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("type", type);
        attrs.put("result", "2");
        attrs.put("code", String.valueOf(30000));
        attrs.put("message", "data_error");

        TrackDataApi.pageViewEvent("bind_info", "trigger_bind", attrs);

    }


    /**
     * Carries no type attribute, since a query covers all bind types at once.
     */
    public static void trackQureBindInfor(boolean isSuccess, int code, String message) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("result", isSuccess ? "1" : "2");
        attrs.put("code", String.valueOf(code));
        attrs.put("message", message);

        TrackDataApi.pageViewEvent("bind_info", "query_bind_info", attrs);

    }
}
