/*
 * Unpacks role details from a string map and hands them, with the whole map as JSON, to a
 * callback. It does nothing when the activity is null or finishing.
 */
package com.game.sdk.utils;

import android.app.Activity;

import java.util.Map;

/**
 * ClassName UniCommonHelper
 */
public class UniCommonHelper {

    public static void CustomServicer(Activity activity, Map<String, String> extraData, CustomCallBack customCallBackLister) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Each value defaults to the empty string, so a missing map or key reaches the callback as
        // "". A key that is present with a null value passes null.
        String strRoleId = "";
        String strRoleName = "";
        String cpServerId = "";
        String strExt = "";
        if (extraData != null) {
            if (extraData.containsKey("roleId")) {
                strRoleId = extraData.get("roleId");
            }
            if (extraData.containsKey("roleName")) {
                strRoleName = extraData.get("roleName");
            }
            if (extraData.containsKey("cpServerId")) {
                cpServerId = extraData.get("cpServerId");
            }
            strExt = UniJsonUtils.mapToJsonSafe(extraData);
        }

        if (customCallBackLister != null) {
            customCallBackLister.onInvoke(strRoleId, strRoleName, cpServerId, strExt);
        }
    }
}
