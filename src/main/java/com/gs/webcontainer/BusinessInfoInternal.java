/*
 * Produces JSON text describing the device, the game and the logged-in user for web pages, by
 * string concatenation of values read from GameModel, UserModel and related helpers. Each public
 * method builds one object, with most values inserted between literal quotes, so numbers and
 * booleans also arrive as strings. There is no state; every call reads the current global values
 * again.
 */
package com.gs.webcontainer;

import android.content.res.Resources;
import android.os.Build;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.GameExtraInfo;

import org.json.JSONObject;

public class BusinessInfoInternal {

    /**
     * "is_emu" receives the boolean from GameExtraInfo.isEmu() as the quoted text "true" or
     * "false".
     */
    public static String getDeviceInfo() {
        return "{" +
                "\"os_name\":\"Android\"," +
                "\"os_version\": \"" + GameModel.getPfVer() + "\"," +
                "\"network_type\": \"" + GameModel.getNet() + "\"," +
                "\"brand\": \"" + GameModel.getBrand() + "\"," +
                "\"udid\": \"" + GameModel.getUdid() + "\"," +
                "\"model\": \"" + GameModel.getModel() + "\"," +
                "\"is_emu\": \"" + GameExtraInfo.isEmu() + "\"" +
                "}";
    }

    /**
     * Falls back in two steps. When the system dimension is missing, getIdentifier returns 0 and
     * getDimensionPixelSize(0) throws, so the code uses 48dp converted to pixels; if that
     * conversion also throws, it returns a fixed 108 pixels.
     */
    private static int getStatusBarHeight() {
        try {
            Resources resources = Resources.getSystem();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            try {
                return DensityUtil.dip2px(GameModel.getApplicationContext(), 48.0F);
            } catch (Exception e1) {
                return 108;
            }
        }
    }

    public static String getGameInfo() {
        // With no application context the package name is empty rather than a failure, and
        // likewise userId is empty when no user is logged in.
        String packageName = GameModel.getApplicationContext() != null ?
                GameModel.getApplicationContext().getPackageName() : "";
        User user = UserModel.getInstance().getUser();
        String userId = user != null ? user.getUid() : "";
        // Both "appid" and "gameId" carry GameModel.getAppId(), and "osVersion" is the numeric API
        // level, for example "30", unlike the "os_version" value in getDeviceInfo.
        return "{" +
                "\"appid\": \"" + GameModel.getAppId() + "\"," +
                "\"userId\": \"" + userId + "\"," +
                "\"deviceId\": \"" + GameModel.getUdid() + "\"," +
                "\"gameId\": \"" + GameModel.getAppId() + "\"," +
                "\"deviceBrand\": \"" + GameModel.getBrand() + "\"," +
                "\"deviceModel\": \"" + GameModel.getModel() + "\"," +
                "\"os\": \"Android\"," +
                "\"productId\": \"" + GameModel.getCurrentPlatform().getFeatureFlagProductId() + "\"," +
                "\"osVersion\": \"" + Build.VERSION.SDK_INT + "\"," +
                "\"adid\": \"" + GameModel.getAdid() + "\"," +
                "\"cpid\": \"" + GameModel.getMerchantId() + "\"," +
                "\"serverid\": \"" + GameModel.getServerId() + "\"," +

                "\"sdk_type\":\"" + GameModel.getPlatform() + "\"," +
                "\"channelid\": \"" + GameModel.getChannelId() + "\"," +
                "\"sdk_ver\":\"" + PlatformConstant.getSdkVersion() + "\"," +
                "\"app_ver\": \"" + GameModel.getAppVer() + "\"," +
                "\"app_name\": \"" + GameModel.getAppName() + "\"," +
                "\"package_name\": \"" + packageName + "\"," +
                "\"time_zone\": \"" + GameModel.getTimeZone() + "\"," +
                "\"one_sdk_ver\": \"" + GameModel.getOneSdkVersion() + "\"," +
                "\"lang\": \"" + GameModel.getLang() + "\"," +
                "\"cp_server_id\":  \"" + GameModel.getCpServerId() + "\"," +
                "\"cp_server_name\": \"" + GameModel.getCpServerName() + "\"" +
                "}";
    }

    /**
     * Returns an empty string, not an empty JSON object, when no user is logged in, so callers
     * must handle a non-JSON result.
     */
    public static String getUserInfo() {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            return "";
        }
        // The role name goes through JSONObject.quote, which adds its own surrounding quotes and
        // escapes special characters; String.valueOf turns a null name into the text "null".
        String userInfo = "{" +
                "\"uid\": \"" + user.getUid() + "\"," +
                "\"mid\": \"" + user.getMid() + "\"," +
                "\"role_id\": \"" + GameModel.getRoleId() + "\"," +
                "\"role_name\": " + JSONObject.quote(String.valueOf(GameModel.getRoleName())) + "," +
                "\"token\":\"" + user.getAccessKey() + "\"," +
                "\"cp_id\": \"" + GameModel.getServerId() + "\"," +
                "\"cp_name\": \"" + GameModel.getServerName() + "\"" +
                "}";
        return userInfo;
    }
}
