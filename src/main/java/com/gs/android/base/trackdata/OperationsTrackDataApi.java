/*
 * Turns a tab and an action into a dotted event name ending in view, api or click, and passes it
 * with an optional map of extra string pairs to TrackDataApi under the PRODUCT page. Each short
 * overload forwards to a four-argument form, passing TRACK_FROM.LOG_IN or null. With LOG_IN,
 * getCommonParam reads the login AB test data from GameModel and merges it into the extras as
 * "AB_one". Two helpers build a map from alternating keys and values and turn a login type number
 * into a statistics code.
 */
package com.gs.android.base.trackdata;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class OperationsTrackDataApi {
    public enum TRACK_FROM {
        LOG_IN
    }

    /**
     * Even indexes are keys and the next odd index is the value. An odd count logs an error and
     * returns an empty map, not a partial one. A repeated key keeps its last value, so
     * ("a","1","a","2") gives {a=2}, and no arguments give an empty map.
     */
    public static HashMap<String, String> createStringHashMap(String... keyAndValue) {
        if (keyAndValue.length % 2 != 0) {
            LogUtils.e("The number of arguments must be even.");
            return new HashMap<>();
        }

        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyAndValue.length; i += 2) {
            map.put(keyAndValue[i], keyAndValue[i + 1]);
        }
        return map;
    }

    /**
     * Returns a fresh map on every call. It stays empty unless from is LOG_IN and both the AB
     * config and its abTestInfo are non-null, so a null from adds nothing.
     */
    private static HashMap<String, String> getCommonParam(TRACK_FROM from) {
        HashMap<String, String> commonPram = new HashMap<>();
        //仅在LOG_IN时附加AB测试参数
        if (TRACK_FROM.LOG_IN == from &&
                GameModel.getLoginABConfigData() != null &&
                GameModel.getLoginABConfigData().abTestInfo != null) {
            commonPram.put("AB_one", GameModel.getLoginABConfigData().abTestInfo.toString());
        }
        return commonPram;
    }

    public static void pageViewEvent(String pageTab, String pageAction) {
        pageViewEvent(pageTab, pageAction, null, null);
    }

    public static void pageViewEventWithLogin(String pageTab, String pageAction) {
        pageViewEvent(pageTab, pageAction, null, TRACK_FROM.LOG_IN);
    }

    public static void pageViewEvent(String pageTab, String pageAction, Map<String, String> extra) {
        pageViewEvent(pageTab, pageAction, extra, null);
    }

    /**
     * A non-empty caller map receives AB_one in place, so the caller's map is changed and any
     * AB_one already in it is overwritten. A null or empty map is replaced instead. With no common
     * params, extra can reach TrackDataApi as null. Tab "register_v1" with action "start" becomes
     * "register_v1.start.view".
     */
    public static void pageViewEvent(String pageTab, String pageAction, Map<String, String> extra, TRACK_FROM from) {
        HashMap<String, String> commonPram = getCommonParam(from);
        if (!commonPram.isEmpty()) {
            if (extra == null || extra.size() == 0) {
                extra = commonPram;
            } else {
                extra.putAll(commonPram);
            }
        }
        TrackDataApi.pageViewEvent(ParamsDefine.PRODUCT, String.format("%s.%s.%s", pageTab, pageAction, ParamsDefine.VIEW), extra);
    }

    public static void apiEvent(String apiTab, String apiAction) {
        apiEvent(apiTab, apiAction, null, null);
    }

    public static void apiEventWhitLogin(String apiTab, String apiAction) {
        apiEvent(apiTab, apiAction, null, TRACK_FROM.LOG_IN);
    }

    public static void apiEvent(String apiTab, String apiAction, Map<String, String> extra) {
        apiEvent(apiTab, apiAction, extra, null);
    }

    public static void apiEvent(String apiTab, String apiAction, Map<String, String> extra, TRACK_FROM from) {
        HashMap<String, String> commonPram = getCommonParam(from);
        if (!commonPram.isEmpty()) {
            if (extra == null || extra.size() == 0) {
                extra = commonPram;
            } else {
                extra.putAll(commonPram);
            }
        }
        // Api events also go through the page view call and differ only by the api suffix, e.g.
        // "config.country_config.api".
        TrackDataApi.pageViewEvent(ParamsDefine.PRODUCT, String.format("%s.%s.%s", apiTab, apiAction, ParamsDefine.API), extra);
    }

    public static void clickEvent(String btnTab, String btnAction) {
        clickEvent(btnTab, btnAction, null, null);
    }


    public static void clickEventWithLogin(String btnTab, String btnAction) {
        clickEvent(btnTab, btnAction, null, TRACK_FROM.LOG_IN);
    }

    public static void clickEventWithLogin(String btnTab, String btnAction, Map<String, String> extra) {
        clickEvent(btnTab, btnAction, extra, TRACK_FROM.LOG_IN);
    }

    public static void clickEvent(String btnTab, String btnAction, Map<String, String> extra) {
        clickEvent(btnTab, btnAction, extra, null);
    }

    public static void clickEvent(String btnTab, String btnAction, Map<String, String> extra, TRACK_FROM from) {
        HashMap<String, String> commonPram = getCommonParam(from);
        if (!commonPram.isEmpty()) {
            if (extra == null || extra.size() == 0) {
                extra = commonPram;
            } else {
                extra.putAll(commonPram);
            }
        }
        // Clicks go to TrackDataApi.clickEvent, after the same merge as the other two event kinds.
        TrackDataApi.clickEvent(ParamsDefine.PRODUCT, String.format("%s.%s.%s", btnTab, btnAction, ParamsDefine.CLICK), extra);
    }

    /**
     * The map is created mutable here because the LOG_IN merge adds AB_one into it. The event sent
     * is "login_select.method_list.click".
     */
    public static void chooseAccountType(String type) {
        Map<String, String> extra = new HashMap<>();
        extra.put(ParamsDefine.METHOD, type);
        clickEvent(ParamsDefine.LOGIN_SELECT, ParamsDefine.METHOD_LIST, extra, TRACK_FROM.LOG_IN);
    }

    //登录类型转换为运营统计的登录类型
    public static String getOperationLoginType(int type) {
        // Type 3 returns OPERATION_LOGIN_TOURIST, which is "4". Any number outside 0 to 6 returns
        // "-1", and no case returns OPERATION_LOGIN_REGISTER.
        switch (type) {
            case 0: {
                return ParamsDefine.OPERATION_LOGIN_EMAIL;
            }
            case 1: {
                return ParamsDefine.OPERATION_LOGIN_GOOGLE;
            }
            case 2: {
                return ParamsDefine.OPERATION_LOGIN_FACEBOOK;
            }
            case 3: {
                return ParamsDefine.OPERATION_LOGIN_TOURIST;
            }
            case 4: {
                return ParamsDefine.OPERATION_LOGIN_TWITTER;
            }
            case 5: {
                return ParamsDefine.OPERATION_LOGIN_APPLE;
            }
            case 6: {
                return ParamsDefine.OPERATION_LOGIN_TEL;
            }
        }
        return "-1";
    }
}
