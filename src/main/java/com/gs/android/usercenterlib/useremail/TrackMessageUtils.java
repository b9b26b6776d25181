/*
 * Sends message-related results to the tracking API as a "message"/"result" page-view event. Type
 * names are provided both as constants and in a nested interface.
 */
package com.gs.android.usercenterlib.useremail;

import com.gs.android.base.trackdata.TrackDataApi;

import java.util.HashMap;
import java.util.Map;

public class TrackMessageUtils {

    public static final String QUERY_CONTENT = "query_content";

    public static final String FIRST_QUERY_MESSAGE = "first_query_message";

    public static final String LOAD_MORE_QUERY_MESSAGE = "load_more_query_message";

    public static final String SHOW_DOT = "show_dot";

    public static final String REAL_ALL = "real_all";

    public static void trackResultMessage(String type, boolean result, int code, String message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        // Success is sent as "1" and failure as "2", never as true/false.
        params.put("result", result ? "1" : "2");
        params.put("code", String.valueOf(code));
        // A null message is stored as is, since HashMap accepts null values.
        params.put("message", message);
        TrackDataApi.pageViewEvent("message", "result", params);
    }

    /**
     * Unlike the outer class, this interface has a single QUERY_MESSAGE type in place of separate
     * first-load and load-more types.
     */
    public interface TrackMessageType{
        String QUERY_CONTENT = "query_content";

        String QUERY_MESSAGE = "query_message";

        String SHOW_DOT = "show_dot";

        String REAL_ALL = "real_all";
    }
}
