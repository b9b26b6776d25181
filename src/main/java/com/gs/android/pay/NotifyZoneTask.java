/*
 * Reports the player's selected zone and role to the login host's notify endpoint, after recording
 * a tracking event with the role id, role name and server id.
 */
package com.gs.android.pay;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;

import java.util.HashMap;
import java.util.Map;

public class NotifyZoneTask {

    public void notifyZone(String serverName,String roleId,String roleName,String cpServerId,String cpServerName,String accessKey) {
        Map<String, String> params = new HashMap<>();
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("access_key", accessKey);
        params.put("cp_server_id", cpServerId);
        params.put("cp_server_name", cpServerName);

        HashMap<String,String> data = OperationsTrackDataApi.createStringHashMap(
                "role_id",roleId,"role_name",roleName,"cp_server_id",cpServerId
        );
        // Logged before the request is sent, so it is recorded even when the request later fails.
        OperationsTrackDataApi.apiEvent("notify_zone","finish",data);
        // Runs asynchronously; the outcome reaches only the collection log, with code 0 and an
        // empty message on success, and the caller gets no result or callback.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/notify.zone", params, new BasicHttpCallback(){
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                CollectionApi.simpleLogWithAction("notify_zone",true,0,"");
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                CollectionApi.simpleLogWithAction("notify_zone",false,code,msg);
            }
        });
    }
}
