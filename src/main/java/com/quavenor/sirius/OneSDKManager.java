/*
 * Bridges a Unity game to the OneSDK layer: public SDK* methods forward requests to OneSDK and its
 * account and Google extensions, using the activity stored by Init. Most results arrive later
 * through listeners and are funnelled into CallUnityMethod, which wraps a callback name and a
 * message string in JSON and sends it to one fixed Unity object. Init must run before the other
 * calls, because it stores the activity they pass to the SDK and registers the user listener that
 * reports login, logout, account switches and exit. SDKInit is a separate step, and its outcome is
 * reported back as its own callback.
 */
package com.quavenor.sirius;

import android.os.Bundle;
import android.util.Log;

import com.onesdk.android.accountmgr.ext.OneSDKAccountMrgExt;
import com.onesdk.android.accountmgr.ext.listener.IMessageCountArrivedListener;
import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.baselib.model.PayType;
import com.onesdk.android.google.ext.OneSDKGoogleExt;
import com.onesdk.android.google.ext.callback.IProductSkuDetailsListener;
import com.onesdk.android.google.ext.model.ShellSkuDetailsEntity;
import com.onesdk.android.main.shell.OneSDK;
import com.onesdk.android.main.shell.callback.ExiterListener;
import com.onesdk.android.main.shell.callback.InitListener;
import com.onesdk.android.main.shell.callback.PayListener;
import com.onesdk.android.main.shell.callback.UserInfoListener;
import com.onesdk.android.main.shell.callback.UserListener;
import com.onesdk.android.main.shell.model.ChannelInfo;
import com.onesdk.android.main.shell.model.OrderInfo;
import com.onesdk.android.main.shell.model.PayResult;
import com.onesdk.android.main.shell.model.TrackType;
import com.onesdk.android.main.shell.model.User;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneSDKManager {
    /**
     * Tag used for every Log call here, including those in the static CallUnityMethod.
     */
    public static String _LogTag = "com.bilibili.sirius";
    /**
     * Created lazily by getInstance on first use and kept in a static field for the life of the
     * process.
     */
    static OneSDKManager _instance;
    /**
     * Activity passed to Init; it stays null until then, and nearly every SDK call below hands it
     * to the SDK.
     */
    MainActivity _activity;

    public static OneSDKManager getInstance() {
        if (_instance == null) {
            _instance = new OneSDKManager();
        }
        return _instance;
    }

    /**
     * Stores the activity and registers the user listener; calling it again replaces the activity
     * and registers a new listener object.
     */
    public void Init(MainActivity context) {
        _activity = context;

        SetUserListener();

        Log.i(_LogTag, "unityAgentInit");
    }

    /**
     * Starts SDK initialisation; the result comes later as OnSDKInitSuccess with an empty message,
     * or OnSDKInitFail with the error as JSON.
     */
    public void SDKInit() {
        Log.i(_LogTag, "SDKInit Call");
        OneSDK.getInstance().init(_activity, new InitListener() {
            @Override
            public void onSuccess() {
                Log.i(_LogTag, "SDK Initialize Success!");
                CallUnityMethod(UnityMethodName.OnSDKInitSuccess, "");
            }

            @Override
            public void onFailed(OneSDKError error) {
                Log.e(_LogTag, error.toString());
                CallUnityMethod(UnityMethodName.OnSDKInitFail, OneSDKJsonHelper.OneSDKErrorToJson(error));
            }
        });
    }

    /**
     * Login and logout results are not returned here; they arrive through the UserListener
     * registered in Init.
     */
    public void SDKLogin() {
        OneSDK.getInstance().login(_activity);
    }

    public void SDKLogout() {
        OneSDK.getInstance().logout(_activity);
    }

    /**
     * Both ExiterListener methods are empty, so this call never sends anything to Unity itself.
     */
    public void SDKExit() {
        OneSDK.getInstance().exit(_activity, new ExiterListener() {
            @Override
            public void onExit() {
                //进程在UserListener的onExit中退出
            }

            @Override
            public void onNo3rdExiterProvide() {
            }
        });
    }

    /**
     * cpServerArea is passed through unchanged; the log lines before and after the SDK call show
     * whether the call returned.
     */
    public void SDKShowUserProtocol(int cpServerArea) {
        Log.i(_LogTag, "SDKShowUserProtocol step1 cpServerArea=" + cpServerArea);

        OneSDK.getInstance().showUserProtocol(_activity, cpServerArea);

        Log.i(_LogTag, "SDKShowUserProtocol step2 cpServerArea=" + cpServerArea);
    }

    public void SDKShowPrivacyProtocol(int cpServerArea) {
        Log.i(_LogTag, "SDKShowPrivacyProtocol step1 cpServerArea=" + cpServerArea);

        OneSDK.getInstance().showPrivacyProtocol(_activity, cpServerArea);

        Log.i(_LogTag, "SDKShowPrivacyProtocol step2 cpServerArea=" + cpServerArea);
    }

    public void SDKOpenWebContainer(String url) {
        Log.i(_LogTag, "SDKOpenWebContainer step1 url =" + url);

        OneSDK.getInstance().openWebContainer(_activity, url, true, null, true, null);

        Log.i(_LogTag, "SDKOpenWebContainer step2 url =" + url);
    }

    /**
     * Reports a newly created role to the SDK; no result is sent back to Unity.
     */
    public void SDKCreateRole(String zoneId, String zoneName, String roleId, String roleName) {
        OneSDK.getInstance().createRole(_activity, zoneId, zoneName, roleId, roleName);
    }

    /**
     * The User or error is serialised with OneSDKJsonHelper.ToJson and sent as
     * OnGetUserInfoSuccess or OnGetUserInfoFailed.
     */
    public void GetUserInfo() {
        OneSDK.getInstance().getUserInfo(new UserInfoListener() {
            @Override
            public void onSuccess(User user) {
                String json = OneSDKJsonHelper.ToJson(user);
                CallUnityMethod(UnityMethodName.OnGetUserInfoSuccess, json);
            }

            @Override
            public void onFailed(OneSDKError oneSDKError) {
                String json = OneSDKJsonHelper.ToJson(oneSDKError);
                CallUnityMethod(UnityMethodName.OnGetUserInfoFailed, json);
            }
        });
    }

    public void SDKSwitchUser() {
        OneSDK.getInstance().switchUser(_activity);
    }

    /**
     * Synchronous: it reads the channel info directly and sends it to Unity within the same call,
     * unlike the listener-based methods.
     */
    public void SDKGetChannelInfo() {
        ChannelInfo channelInfo = OneSDK.getInstance().getChannelInfo();
        CallUnityMethod(UnityMethodName.OnGetChannelInfo, OneSDKJsonHelper.ChannelInfoToJson(channelInfo));
    }

    /**
     * Passes the zone and role to the SDK; like SDKCreateRole, it sends nothing back to Unity.
     */
    public void SDKNotifyZone(String zoneId, String zoneName, String roleId, String roleName) {
        OneSDK.getInstance().notifyZone(_activity, zoneId, zoneName, roleId, roleName);
    }

    /**
     * orderString is JSON parsed into OrderInfo; the log shows the order as re-serialised from the
     * parsed object, not the raw input.
     */
    public void SDKPay(String orderString) {
        OrderInfo orderInfo = OneSDKJsonHelper.FromJson(orderString, OrderInfo.class);
        String orderStr = OneSDKJsonHelper.ToJson(orderInfo);
        Log.i(_LogTag, "Pay OrderInfo=" + orderStr);
        // The outcome goes to Unity as OnPaySuccess with the PayResult JSON, or as the
        // UnityMethodName.OnPayFailed value with the error JSON.
        OneSDK.getInstance().pay(_activity, orderInfo, new PayListener() {
            @Override
            public void onSuccess(PayResult result) {
                CallUnityMethod(UnityMethodName.OnPaySuccess, OneSDKJsonHelper.PayResultToJson(result));
            }

            @Override
            public void onFailed(OneSDKError oneSDKError) {
                CallUnityMethod(UnityMethodName.OnPayFailed, OneSDKJsonHelper.OneSDKErrorToJson(oneSDKError));
            }
        });
    }

    /**
     * roleId, roleName and cpServerId go into the map only when they are non-null and non-empty,
     * while device_orientation is always portrait. For example, roleId "1001", roleName "" and
     * cpServerId null give a map holding only roleId and device_orientation.
     */
    public void SDKShowCustomerService(boolean nameVisible, boolean feedbackVisible, String roleId, String roleName, String cpServerId) {

        HashMap<String, String> userInfo = new HashMap<String, String>();
        if (roleId != null && !roleId.isEmpty()) {
            userInfo.put("roleId", roleId);
        }
        if (roleName != null && !roleName.isEmpty()) {
            userInfo.put("roleName", roleName);
        }
        if (cpServerId != null && !cpServerId.isEmpty()) {
            userInfo.put("cpServerId", cpServerId);
        }
        userInfo.put("device_orientation", "portrait");
        OneSDKAccountMrgExt.getInstance().showCustomerService(_activity, nameVisible, userInfo, feedbackVisible, new OneSDKListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The success Bundle is sent as its toString text, not as JSON.
                CallUnityMethod(UnityMethodName.OnCustomerServiceSuccess, bundle.toString());
            }

            @Override
            public void onFailed(OneSDKError oneSDKError) {
                CallUnityMethod(UnityMethodName.OnCustomerServiceFail, OneSDKJsonHelper.OneSDKErrorToJson(oneSDKError));
            }

            // onFailed and onError map to separate Unity callbacks, so the game can tell them
            // apart.
            @Override
            public void onError(OneSDKError oneSDKError) {
                CallUnityMethod(UnityMethodName.OnCustomerServiceError, OneSDKJsonHelper.OneSDKErrorToJson(oneSDKError));
            }
        });
    }

    /**
     * Null roleName, cpServerId and uid become empty strings only in the extra map. The positional
     * arguments still pass the original, possibly null, roleId, roleName and cpServerId.
     */
    public void SDKOpenAccountCenter(String roleId, String roleName, String cpServerId, String uid) {
        Log.i(_LogTag, "SDKOpenAccountCenter roleId=" + roleId + " roleName=" + roleName + " cpServerId=" + cpServerId + " uid=" + uid);

        String legalUserName = roleName != null ? roleName : "";
        String legalServerId = cpServerId != null ? cpServerId : "";
        String legalUid = uid != null ? uid : "";

        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("username", legalUserName);
        extra.put("ServerId", legalServerId);
        extra.put("uid", legalUid);

        OneSDKAccountMrgExt.getInstance().openAccountCenter(roleId, roleName, cpServerId, extra);
    }

    /**
     * Exceptions from the SDK are logged and swallowed, so Unity gets no callback either way.
     */
    public void SDKUpdateCSUserInfo(String roleId, String roleName, String cpServerId) {
        Log.i(_LogTag, "SDKUpdateCSUserInfo roleId=" + roleId + " roleName=" + roleName + " cpServerId=" + cpServerId);
        try {
            OneSDKAccountMrgExt.getInstance().updateCSUserInfo(_activity, roleId, roleName, cpServerId);
        } catch (Exception e) {
            Log.e(_LogTag, "SDKUpdateCSUserInfo failed: " + e);
        }
    }

    /**
     * The count arrives on the listener and is forwarded through NotifyCSUnreadMessageCount. If
     * the request itself throws, the exception is only logged and no callback reaches Unity.
     */
    public void SDKFetchCSUnreadMessageCount() {
        Log.i(_LogTag, "SDKFetchCSUnreadMessageCount");
        try {
            OneSDKAccountMrgExt.getInstance().fetchCSUnreadMessageCount(new IMessageCountArrivedListener() {
                @Override
                public void onMessageArrived(int count) {
                    NotifyCSUnreadMessageCount(count);
                }
            });
        } catch (Exception e) {
            Log.e(_LogTag, "SDKFetchCSUnreadMessageCount failed: " + e);
        }
    }

    /**
     * Wraps the count in a JSON object and sends it as OnCSUnreadMessageCount; for example, 3
     * becomes {"msgCount":3}.
     */
    private void NotifyCSUnreadMessageCount(int count) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgCount", count);
            CallUnityMethod(UnityMethodName.OnCSUnreadMessageCount, jsonObject.toString());
        } catch (Exception e) {
            Log.e(_LogTag, "NotifyCSUnreadMessageCount failed: " + e);
        }
    }

    /**
     * productId may hold several comma-separated ids, and all of them are queried, but only the
     * first returned entry's currency code is reported. Null or empty input returns with no
     * callback, whereas a query failure or an exception still sends OnPriceCurrencyCode with an
     * empty code.
     */
    public void SDKQueryPriceCurrencyCode(String productId) {
        Log.i(_LogTag, "SDKQueryPriceCurrencyCode productIds=" + productId);
        if (productId == null || productId.isEmpty()) {
            return;
        }

        try {
            // split does no trimming, so "a, b" yields the ids "a" and " b", the second with its
            // leading space.
            ArrayList<String> productIds = new ArrayList<String>(Arrays.asList(productId.split(",")));
            OneSDKGoogleExt.getInstance().queryProductSkuDetails(_activity, productIds, PayType.INAPP, new IProductSkuDetailsListener() {
                @Override
                public void queryProductSkuDetailsSuccess(ArrayList<ShellSkuDetailsEntity> arrayList) {
                    // The empty string remains when the list is null or empty, or when the first
                    // entry or its code is null.
                    String currencyCode = "";
                    if (arrayList != null && !arrayList.isEmpty()) {
                        ShellSkuDetailsEntity product = arrayList.get(0);
                        if (product != null && product.getPriceCurrencyCode() != null) {
                            currencyCode = product.getPriceCurrencyCode();
                        }
                    }
                    NotifyPriceCurrencyCode(currencyCode);
                }

                @Override
                public void queryProductSkuDetailsFail(int code, String msg) {
                    Log.e(_LogTag, "queryProductSkuDetailsFail code=" + code + " msg=" + msg);
                    NotifyPriceCurrencyCode("");
                }
            });
        } catch (Exception e) {
            Log.e(_LogTag, "SDKQueryPriceCurrencyCode failed: " + e);
            NotifyPriceCurrencyCode("");
        }
    }

    /**
     * Null becomes "", so Unity always receives the currencyCode key.
     */
    private void NotifyPriceCurrencyCode(String currencyCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currencyCode", currencyCode != null ? currencyCode : "");
            CallUnityMethod(UnityMethodName.OnPriceCurrencyCode, jsonObject.toString());
        } catch (Exception e) {
            Log.e(_LogTag, "NotifyPriceCurrencyCode failed: " + e);
        }
    }

    /**
     * Like the other Crashlytics wrappers below, this ignores null or empty input and logs SDK
     * exceptions instead of rethrowing them.
     */
    public void SDKCrashlyticsSetUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }

        try {
            OneSDKGoogleExt.getInstance().crashlyticsSetUserId(userId);
        } catch (Exception e) {
            Log.e(_LogTag, "SDKCrashlyticsSetUserId failed: " + e);
        }
    }

    public void SDKCrashlyticsLog(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }

        try {
            OneSDKGoogleExt.getInstance().crashlyticsLog(message);
        } catch (Exception e) {
            Log.e(_LogTag, "SDKCrashlyticsLog failed: " + e);
        }
    }

    /**
     * The message is wrapped in a new Exception built here, so the recorded stack trace is this
     * method's.
     */
    public void SDKCrashlyticsRecordException(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }

        try {
            OneSDKGoogleExt.getInstance().crashlyticsRecordException(new Exception(message));
        } catch (Exception e) {
            Log.e(_LogTag, "SDKCrashlyticsRecordException failed: " + e);
        }
    }

    /**
     * keysJson is parsed into a raw HashMap, and an empty or null result is not sent to the SDK.
     */
    public void SDKCrashlyticsSetCustomKeys(String keysJson) {
        if (keysJson == null || keysJson.isEmpty()) {
            return;
        }

        try {
            Map map = OneSDKJsonHelper.FromJson(keysJson, HashMap.class);
            if (map != null && !map.isEmpty()) {
                OneSDKGoogleExt.getInstance().crashlyticsSetCustomKeys(map);
            }
        } catch (Exception e) {
            Log.e(_LogTag, "SDKCrashlyticsSetCustomKeys failed: " + e);
        }
    }

    /**
     * trackPlatform 1 maps to FIREBASE, 2 to APPSFLYER, and 0 or any other value to DEFAULT; for
     * example, 7 is tracked as DEFAULT. An event without a name is dropped before any mapping.
     */
    public void SDKTrackEvent(int trackPlatform, String eventName, String screenName, String eventCategory, String paramsJson) {
        Log.i(_LogTag, "SDKTrackEvent type:" + trackPlatform + " eventName:" + eventName
                + " pageName:" + screenName + " moduleName:" + eventCategory + " params:" + paramsJson);

        if (eventName == null || eventName.isEmpty()) {
            Log.e(_LogTag, "SDKTrackEvent skipped: eventName is empty");
            return;
        }

        try {
            TrackType trackType;
            switch (trackPlatform) {
                case 1:
                    trackType = TrackType.FIREBASE;
                    break;
                case 2:
                    trackType = TrackType.APPSFLYER;
                    break;
                case 0:
                default:
                    trackType = TrackType.DEFAULT;
                    break;
            }

            // params starts empty, so the SDK always gets a non-null map even when paramsJson is
            // missing or parses to nothing. A null screenName or eventCategory is likewise passed
            // as "".
            Map<String, Object> params = new HashMap<String, Object>();
            if (paramsJson != null && !paramsJson.isEmpty()) {
                Map<String, Object> parsedParams = OneSDKJsonHelper.ParseJsonToMap(paramsJson);
                if (parsedParams != null && !parsedParams.isEmpty()) {
                    params.putAll(parsedParams);
                }
            }

            OneSDK.getInstance().trackEvent(_activity, trackType, eventName,
                    screenName != null ? screenName : "",
                    eventCategory != null ? eventCategory : "",
                    params);
        } catch (Exception e) {
            Log.e(_LogTag, "SDKTrackEvent failed: " + e);
        }
    }

    /**
     * Registers a single listener for account events the SDK raises on its own. Each event is
     * forwarded to a fixed Unity callback: User objects go as JSON, events without data send an
     * empty message, and onUserCenterClosed sends "true" or "false".
     */
    private void SetUserListener() {
        OneSDK.getInstance().setUserListener(new UserListener() {
            @Override
            public void onLoginSuccess(User user) {
                String userJson = OneSDKJsonHelper.ToJson(user);
                CallUnityMethod(UnityMethodName.OnUserLoginSuccess, userJson);
            }

            @Override
            public void onLoginFailed(OneSDKError oneSDKError) {
                CallUnityMethod(UnityMethodName.OnUserLoginFail, OneSDKJsonHelper.OneSDKErrorToJson(oneSDKError));
            }

            @Override
            public void onLogout() {
                CallUnityMethod(UnityMethodName.OnUserLogout, "");
            }

            @Override
            public void onSwitchAccount() {
                CallUnityMethod(UnityMethodName.OnUserSwitchAccount, "");
            }

            @Override
            public void onUserUpgrade(User user) {
                String userJson = OneSDKJsonHelper.ToJson(user);
                CallUnityMethod(UnityMethodName.OnUserUpgrade, userJson);
            }

            @Override
            public void onAccountInvalid() {
                CallUnityMethod(UnityMethodName.OnUserAccountInvalid, "");
            }

            @Override
            public void onExit() {
                // 这是退出回调。此时游戏需要完成游戏的退出操作，并退出App
                _activity.finish();
                // finish only closes the activity; System.exit(0) then ends the whole process.
                System.exit(0);
            }

            @Override
            public void onUserCenterClosed(boolean isClosed) {
                CallUnityMethod(UnityMethodName.OnUserCenterClosed, String.valueOf(isClosed));
            }
        });
    }

    /**
     * Every callback is delivered to this GameObject name and method, so both must match the
     * object and method on the Unity side.
     */
    private static final String _unityGameObjectName = "OneSDKManager";
    private static final String _unityMethodName = "OnAndroidCall";

    /**
     * Builds {"methodName":..., "message":...} so that one Unity method can dispatch on the name.
     * message is a string, so JSON payloads arrive escaped inside it. Any exception is only
     * logged.
     */
    public static void CallUnityMethod(String methodName, String message) {
        try {
            String ret;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("methodName", methodName);
            jsonObject.put("message", message);

            ret = jsonObject.toString();
            UnityPlayer.UnitySendMessage(_unityGameObjectName, _unityMethodName, ret);
        } catch (Exception e) {
            Log.e(_LogTag, e.toString());
        }
    }

    /**
     * Unity sees each field's string value, not the field name; for example, OnPayFailed sends
     * "OnPayFail".
     */
    public static class UnityMethodName {
        public static String OnSDKInitSuccess = "OnSDKInitSuccess";
        public static String OnSDKInitFail = "OnSDKInitFail";
        public static String OnUserLoginSuccess = "OnUserLoginSuccess";
        public static String OnUserLoginFail = "OnUserLoginFail";
        public static String OnUserLogout = "OnUserLogout";
        public static String OnUserSwitchAccount = "OnUserSwitchAccount";
        public static String OnUserUpgrade = "OnUserUpgrade";
        public static String OnUserAccountInvalid = "OnUserAccountInvalid";
        public static String OnUserCenterClosed = "OnUserCenterClosed";
        public static String OnGetUserInfoSuccess = "OnGetUserInfoSuccess";
        public static String OnGetUserInfoFailed = "OnGetUserInfoFailed";
        public static String OnGetChannelInfo = "OnGetChannelInfo";
        public static String OnPaySuccess = "OnPaySuccess";
        public static String OnPayFailed = "OnPayFail";
        public static String OnCustomerServiceSuccess = "OnCustomerServiceSuccess";
        public static String OnCustomerServiceFail = "OnCustomerServiceFail";
        public static String OnCustomerServiceError = "OnCustomerServiceError";
        public static String OnCSUnreadMessageCount = "OnCSUnreadMessageCount";
        public static String OnPriceCurrencyCode = "OnPriceCurrencyCode";
    }

}
