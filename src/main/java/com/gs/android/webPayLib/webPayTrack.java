/*
 * Sends one page-view tracking event, labelled with the given name, whose info map holds the url,
 * the code as a string and the message, and logs the same values under the "WEBPAY" tag.
 */
package com.gs.android.webPayLib;

import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class webPayTrack {

    /**
     * 上报页面展示
     *
     * @param name url的标识
     * @param url  页面的url
     */
    public static void trackData(String name, String url, int code, String msg) {
        Map<String, String> eventInfo = new HashMap<>();
        eventInfo.put("url", url);
        eventInfo.put("code", String.valueOf(code));
        eventInfo.put("message", msg);
        TrackDataApi.pageViewEvent("105", name, eventInfo);
        LogUtils.d("WEBPAY", name + ": " + code + " " + msg);
    }
}
