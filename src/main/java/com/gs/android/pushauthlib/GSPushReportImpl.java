/*
 * Passes push library tracking events on to TrackDataApi. For "push_click" events it first adds
 * the logged-in user's uid to the extras, when both an application context and a user are
 * available.
 */
package com.gs.android.pushauthlib;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.pushlib.IGSPushReport;

import java.util.Map;

public class GSPushReportImpl implements IGSPushReport {
    @Override
    public void reportTrackData(String module, String eventId, Map<String, String> extras) {
        String tag = "GSPushReportImpl";
        // Writes into the caller's extras map, so that map must be mutable for push_click; other
        // event ids pass through unchanged.
        if (eventId.equals("push_click")){
            if (GameModel.getApplicationContext()  != null) {
                if (UserModel.getInstance().getUser() != null) {
                    extras.put("uid", UserModel.getInstance().getUser().getUid());
                }
            }
        }
        TrackDataApi.clickEvent(module,eventId,extras);
        LogUtils.i(tag, "TrackDataApi done,eventID=" + eventId);
    }
}
