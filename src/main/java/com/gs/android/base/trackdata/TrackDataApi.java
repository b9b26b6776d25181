/*
 * Connects the event tracker and the crash and network monitor to the game's runtime data, and
 * offers static helpers that turn login, registration, payment, share, guest and mail results into
 * tracked events. initTrack registers a delegate whose getters supply identity, device and
 * endpoint values to Track, registers the stage-start event names, then resets sampling and the
 * switch and device state. initSkynet builds and starts the monitoring plugins on its first call
 * and only restarts them on later calls. Most result helpers build a string map with result "1"
 * for success and "2" for failure, then send it through pageViewEvent or clickEvent.
 */
package com.gs.android.base.trackdata;

import android.app.Application;
import android.content.Context;

import com.base.apm.Skynet;
import com.base.apm.jcrash.JCrashPlugin;
import com.base.apm.network.NetworkPlugin;
import com.base.apm.network.NetworkTraceConfig;
import com.base.apm.plugin.Plugin;
import com.base.commonlib.device.DeviceUtil;
import com.base.trackingdata.Track;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class TrackDataApi {
    private static final String TAG = "TrackDataApi";
    /**
     * Set on the first initSkynet call, before the builder runs, so later calls take the restart
     * branch instead of calling Skynet.init again.
     */
    private static boolean isApmInit = false;

    /**
     * The delegate answers with live lookups into GameModel, UserModel and DeviceUtil rather than
     * values captured now, so a uid that is set after init is returned by later calls.
     */
    public static void initTrack(Application application) {
        // 初始化
        Track.getInstance().init(application, new TrackBaseInfoDelegate() {
            @Override
            public String getConfigUrl() {
                return Host.trackApmConfigHost;
            }

            @Override
            public String getReportUrl() {
                return Host.trackApmReportHost;
            }

            @Override
            public String getProductId() {
                return GameModel.getCurrentPlatform().getApmProductId();
            }

            @Override
            public String getGameId() {
                return GameModel.getAppId();
            }

            @Override
            public String getServerId() {
                return GameModel.getServerId();
            }

            @Override
            public String getChannelId() {
                return GameModel.getChannelId();
            }

            @Override
            public String getMerchantId() {
                return GameModel.getMerchantId();
            }

            @Override
            public String getSdkType() {
                return "global_9626_official";
            }

            @Override
            public String getSdkVer() {
                return "4.2.12";
            }

            @Override
            public String getLogAppId() {
                return GameModel.getCurrentPlatform().getApmLogAppId();
            }

            @Override
            public String getLogTopicId() {
                return GameModel.getCurrentPlatform().getApmLogTopicId();
            }

            @Override
            public String getUdid() {
                return GameModel.getUdid();
            }

            @Override
            public String getBuvid() {
                return "";
            }

            @Override
            public String getBdid() {
                return DeviceUtil.getInstance().getBdid();
            }

            @Override
            public String getModel() {
                return GameModel.getModel();
            }

            @Override
            public String getBrand() {
                return android.os.Build.BRAND;
            }

            @Override
            public String getOSVersion() {
                return GameModel.getPfVer();
            }

            @Override
            public String getUid() {
                // Returns an empty string, not null, when the application context is not yet set
                // or no user is logged in.
                String uid = "";
                Context context = GameModel.getApplicationContext();
                if (context != null) {
                    User user = UserModel.getInstance().getUser();
                    if (user != null) {
                        uid = user.getUid();
                    }
                }
                return uid;
            }

            @Override
            public String getGameOpenId() {
                return "";
            }

            @Override
            public String getAdid() {
                return GameModel.getAdid();
            }

            @Override
            public String getOneSdkVersion() {
                return GameModel.getOneSdkVersion();
            }

            // The BI endpoints, network type and operator are all reported as empty strings, and
            // reporting is always enabled.
            @Override
            public String getBIReportUrl() {
                return "";
            }

            @Override
            public String getBIConfigUrl() {
                return "";
            }

            @Override
            public String getNetworkType() {
                return "";
            }

            @Override
            public String getOperator() {
                return "";
            }

            @Override
            public boolean enableReport() {
                return true;
            }
        });

        // Any exception from building or registering the stage list is swallowed, so the sampling
        // and state resets below still run.
        try {//设置阶段打点事件
            setStageStartEvents();
        } catch (Exception e) {
        }

        Track.isSample = false;
        Track.resetSwitchState(true, true, false);
        Track.resetDeviceState(true, true, false);
    }

    /**
     * Each entry is a dot-joined stage.step.kind name: API stages become, for example,
     * "login.start.api", view stages become "classic_login.0.view", and guest login is the one
     * hand-built name, "guest_login.prompt.view". The list keeps the order of the add calls and is
     * handed to Track whole.
     */
    private static void setStageStartEvents() {
        ArrayList<String> events = new ArrayList<>();
        events.add(initApiStartEvents("init"));
        events.add(initApiStartEvents("agreement"));
        events.add(initApiStartEvents("login"));
        events.add(initViewStartEvents("classic_login"));
        events.add(initApiStartEvents("quick_login"));
        events.add(String.format("%s.%s.%s", "guest_login", "prompt", "view"));
        events.add(initViewStartEvents("register_v1"));
        events.add(initViewStartEvents("retrieve_pwd"));
        events.add(initViewStartEvents("login_v2"));
        events.add(initViewStartEvents("tel_login"));
        events.add(initApiStartEvents("apple_login"));
        events.add(initApiStartEvents("google_login"));
        events.add(initApiStartEvents("facebook_login"));
        events.add(initApiStartEvents("auto_login"));
        events.add(initApiStartEvents("twitter_login"));
        events.add(initViewStartEvents("register_v2"));
        events.add(initViewStartEvents("retrieve_pwd_v2"));
        events.add(initApiStartEvents("pay"));

        Track.getInstance().setStageStartEvents(events);
    }

    private static String initViewStartEvents(String stage) {
        return String.format("%s.%s.%s", stage, "0", "view");
    }

    private static String initApiStartEvents(String stage) {
        return String.format("%s.%s.%s", stage, "start", "api");
    }

    /**
     * On the first call it builds Skynet with crash and network plugins and starts them. On later
     * calls it looks only at the first plugin the set's iterator returns: if that one is started
     * it returns, otherwise, or when getPlugins gives null, it starts all plugins again.
     */
    public static void initSkynet(Application application) {
        if (isApmInit) {
            HashSet<Plugin> plugins = Skynet.with().getPlugins();
            if (plugins != null) {
                Iterator<Plugin> pluginIterator = plugins.iterator();
                Plugin plugin = pluginIterator.next();
                if (plugin.isPluginStarted()) return;
            }

            Skynet.with().startAllPlugins();
        } else {

            isApmInit = true;

            Skynet.Builder b = new Skynet.Builder(application);
            b.isDebug(false);
            JCrashPlugin mJCrashPlugin = new JCrashPlugin();
            b.plugin(mJCrashPlugin);

            NetworkTraceConfig.Builder networkConfigBuilder = new NetworkTraceConfig.Builder();
            // Network tracing records both successful and failed requests, with an aggregation
            // number of 10.
            networkConfigBuilder.traceNetSuccessEnable(true);
            networkConfigBuilder.traceNetFailEnable(true);
            networkConfigBuilder.setAggregationNum(10);

            b.plugin(new NetworkPlugin(networkConfigBuilder.build()));

            b.patchListener(new DefaultSkynetPluginListener(application));
            // Skynet.init must receive the built config before Skynet.with() is used to start the
            // plugins.
            Skynet.init(b.build());
            Skynet.with().startAllPlugins();
        }

    }

    /**
     * 点击事件打点
     *
     * @param pageId
     * @param eventId
     */
    public static void clickEvent(String pageId, String eventId) {
        LogUtils.d(TAG, "clickEvent pageName：" + pageId + " eventID：" + eventId);
        // The first flag is true and the fifth argument is "2" in every Track report call in this
        // class; this overload sends no extra params.
        Track.getInstance().reportClickEvent(true, pageId, eventId, "", "2", null);

    }

    /**
     * Copies the loosely typed map into string values with String.valueOf, so a null value becomes
     * "null" and a number becomes its decimal text; a null map sends an empty params map. If the
     * copy throws, the trace is printed and the event is still reported with the entries copied so
     * far. Here eventId is passed before pageId, unlike in the click and page-view helpers.
     */
    public static void internalTrackEvent(String pageId, String eventId, String actionName, Map<String, Object> stringObjectMap) {
        HashMap<String, String> params = new HashMap<>();
        try {
            if (stringObjectMap != null) {
                for (Map.Entry<String, Object> entry : stringObjectMap.entrySet()) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Track.getInstance().reportProductEvent(true, eventId, pageId, actionName, "2", params);
    }

    /**
     * 点击事件打点
     *
     * @param pageId
     * @param eventId
     * @param params
     */
    public static void clickEvent(String pageId, String eventId, Map<String, String> params) {
        // params may be null; the log then shows an empty string and Track receives null.
        LogUtils.d(TAG, "clickEvent pageName：" + pageId + " eventID：" + eventId + "params " + (params == null ? "" : params.toString()));
        Track.getInstance().reportClickEvent(true, pageId, eventId, "", "2", params);
    }

    /**页面事件打点
     *
     * @param pageId
     * @param eventId
     */
    public static void pageViewEvent(String pageId, String eventId) {
        LogUtils.d(TAG, "pageViewEvent pageName：" + pageId + " eventID：" + eventId);
        Track.getInstance().reportPageViewEvent(true, pageId, eventId, "", "2", null);
    }

    /**页面事件打点
     *
     * @param pageId
     * @param eventId
     * @param params
     */
    public static void pageViewEvent(String pageId, String eventId, Map<String, String> params) {
        LogUtils.d(TAG, "pageViewEvent pageName：" + pageId + " eventID：" + eventId + "params " + (params == null ? "" : params.toString()));
        Track.getInstance().reportPageViewEvent(true, pageId, eventId, "", "2", params);
    }

    /**自定义事件打点
     *
     * @param pageId
     * @param eventId
     */
    public static void customEvent(String pageId, String eventId) {
        // Unlike the click and page-view reports, custom events are not written to the debug log.
        Track.getInstance().reportCustomEvent(true, pageId, eventId, "", "2", null);
    }

    /**
     * 自定义事件打点
     *
     * @param pageId
     * @param eventId
     * @param params
     */
    public static void customEvent(String pageId, String eventId, Map<String, String> params) {
        Track.getInstance().reportCustomEvent(true, pageId, eventId, "", "2", params);
    }

    public static void loginResult(String type, boolean isSuccess, int code, String message) {
        // Delegates with the cache-login flag false, so is_cache_login is reported as "2".
        loginResult(type, false, isSuccess, code, message);
    }

    public static void registerResult(boolean result, int code, String message) {
        // Example: registerResult(false, 401, "bad") sends register/register_result with result
        // "2", code "401" and message "bad".
        Map<String, String> params = new HashMap<>();
        params.put("result", result ? "1" : "2");
        params.put("code", String.valueOf(code));
        params.put("message", message);
        pageViewEvent("register", "register_result", params);
    }

    public static void loginResult(String type, boolean singleSignOnEnableSuccess, boolean loginResult, int code, String message) {
        // Both booleans map to "1" for true and "2" for false, so a cached successful login gives
        // result "1" and is_cache_login "1"; message is put as given and may be null.
        LogUtils.d(TAG, "loginResult type：" + type + "isSuccess：" + loginResult + " code " + code + " message " + message);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", loginResult ? "1" : "2");
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.put("is_cache_login", singleSignOnEnableSuccess ? "1" : "2");
        pageViewEvent("login", "login_result", params);
    }

    public static void chooseAccountType(String accountType) {
        LogUtils.d(TAG, "chooseAccountType accountType：" + accountType);
        Map<String, String> params = new HashMap<>();
        params.put("type", accountType);
        clickEvent("login", "choose_account_type", params);
    }


    public static void guestUpgrade(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        pageViewEvent("guest", "guest_upgrade", params);
    }

    public static void guestUpgradeResult(String type, boolean result, int code, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", result ? "1" : "2");
        params.put("code", String.valueOf(code));
        params.put("message", message);
        pageViewEvent("guest", "guest_upgrade_result", params);
    }

    public static void shareResult(String type, int code, String message) {
        // Unlike the other result helpers, result here carries the numeric code as text rather
        // than a 1/2 flag, and no code key is sent.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", String.valueOf(code));
        params.put("message", message);
        pageViewEvent("share", "share_result", params);
    }

    public static void payLog(String log, Map<String, String> params) {
        // When params is given it is changed in place: its "type" key is overwritten with log, so
        // the caller's map still holds that key after the call.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("type", log);
        pageViewEvent("pay", "pay_infor", params);
    }

    public static void payResult(String type, boolean result, int code, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", result ? "1" : "2");
        params.put("code", String.valueOf(code));
        params.put("message", message);
        pageViewEvent("pay", "pay_result", params);
    }

    public static void contractConfigResult(String pageid, String eventid, boolean result, int code, String message) {
        // Page and event ids come from the caller; no type key is sent, unlike contractResult,
        // which sends type and code but no result.
        Map<String, String> params = new HashMap<>();
        params.put("result", result ? "1" : "2");
        params.put("code", String.valueOf(code));
        params.put("message", message);
        pageViewEvent(pageid, eventid, params);
    }

    public static void contractResult(String pageid, String eventid, String type, int code) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("code", String.valueOf(code));
        pageViewEvent(pageid, eventid, params);
    }

    public static void sendEmailDowngrade() {
        // Reports two events: the agreement stage finish with result "2" through
        // OperationsTrackDataApi, then a fixed mail_service send_result with result "2", code
        // "30000" and message "data_error".
        OperationsTrackDataApi.apiEvent("agreement", "finish", OperationsTrackDataApi.createStringHashMap("result", "2"));
        Map<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(2));
        params.put("code", String.valueOf(30000));
        params.put("message", "data_error");


        pageViewEvent("mail_service", "send_result", params);


    }

    public static void emailVerifyDowngrade() {
        // Sends the same pair of reports as sendEmailDowngrade, but the mail event id is
        // verify_result.
        OperationsTrackDataApi.apiEvent("agreement", "finish", OperationsTrackDataApi.createStringHashMap("result", "2"));

        Map<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(2));
        params.put("code", String.valueOf(30000));
        params.put("message", "data_error");

        pageViewEvent("mail_service", "verify_result", params);
    }
}
