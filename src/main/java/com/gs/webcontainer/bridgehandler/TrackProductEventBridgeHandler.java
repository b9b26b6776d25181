/*
 * Reads page_name, event_id and an extra object from the page's JSON and reports them through
 * Track.reportProductEvent. It replies status 0, or status 1 when the JSON cannot be read.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报产品事件
 */
public class TrackProductEventBridgeHandler extends JSBridgeHandler {
    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // Null or empty data gets no reply at all.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing page_name, event_id or extra, or an extra that is not an object,
                // throws JSONException and gives the failure reply.
                String pageName = jsonObject.getString("page_name");
                String eventId = jsonObject.getString("event_id");
                JSONObject relativeJsonArray = jsonObject.getJSONObject("extra");
                // Gson reads extra as a raw Map, so numeric values arrive as Double despite the
                // String type.
                Map<String, String> modelValues = new Gson().fromJson(String.valueOf(relativeJsonArray), Map.class);
                Track.getInstance().reportProductEvent(pageName, eventId, modelValues);
                function.onCallBack("{\"status\":\"0\",\"msg\":\"report event success\"}");
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("{\"status\":\"1\",\"msg\":\"report event failed\"}");
            }
        }
    }
}
