/*
 * Declares optional services that sit beside the core IOneSDK. Many calls report back through the
 * generic OneSDKListener; sharing uses ShareResultListener instead, and live video uses callbacks
 * registered beforehand. A few calls answer directly: getFingerprint returns a String, and both
 * openLiveVideo overloads and reopenLiveVideoFromBackground return a boolean.
 */
package com.onesdk.android.misc.ext.base;

import android.app.Activity;
import android.graphics.Point;

import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.misc.ext.callback.LiveShareActionCallback;
import com.onesdk.android.misc.ext.callback.LiveVideoActionCallback;
import com.onesdk.android.misc.ext.callback.ShareResultListener;
import com.onesdk.android.misc.ext.model.GameRecaptchaWindType;
import com.onesdk.android.misc.ext.model.SceneOrientation;
import com.onesdk.android.misc.ext.model.ShareParam;
import com.onesdk.android.misc.ext.model.SharePlatform;

import java.util.List;
import java.util.Map;

/**
 * Extras: recaptcha, sharing, messages, location, calendar, live video and other services.
 */
public interface IOneSDKMiscExt {
    void showRecaptcha(String action, GameRecaptchaWindType type, OneSDKListener listener);

    void scanQrCode(OneSDKListener listener);

    void scanLoginQRCode(OneSDKListener listener);

    void startPush(OneSDKListener listener);

    String getFingerprint();

    void showQuestionnaire(String roleId, String serverId);

    void exchangeFreeUrl(Activity activity, String url, OneSDKListener listener);

    /**
     * This overload names no platform; the next one names FB or TW. ShareResultListener tells the
     * caller which SharePlatform each result belongs to.
     */
    void share(Activity activity, ShareParam shareParam, ShareResultListener shareResultListener);

    void share(Activity activity, SharePlatform platform, ShareParam shareParam, ShareResultListener shareResultListener);

    void fetchUserMessages(OneSDKListener listener);

    void fetchUserRedDotInformation(OneSDKListener listener);

    void triggerScreenMonitor(String screenName, int state, Map<String, String> extraInfo);

    void getLocationInfo(Activity activity, OneSDKListener listener);

    void openThirdApp(Activity activity, String channel, String fromWhere, String extra);

    void openSMSVerification(Activity activity, String region, String phone, String content, String countryCode, OneSDKListener listener);

    void getUserVerificationInfo(Activity activity, OneSDKListener listener);

    void addCalendarReminder(Activity activity, String title, String content, long startTime, long endTime, int remindBefore, OneSDKListener listener);

    void requestCalendarPermission(Activity activity, String reminderInfo, OneSDKListener listener);

    void checkCalendarPermission(Activity activity, String reminderInfo, OneSDKListener listener);

    /**
     * Takes the same arguments as addCalendarReminder, in the same order, plus the listener.
     */
    void requestCalendarPermissionAndAddReminder(Activity activity, String title, String content, long startTime, long endTime, int remindBefore, OneSDKListener listener);

    /**
     * Each action is a map of strings; the callback is registered together with the whole list.
     */
    void setLiveShareActionCallback(List<Map<String, String>> actions, LiveShareActionCallback callback);

    void registerLiveVideoActionCallback(LiveVideoActionCallback callback);

    /**
     * This overload places the panel by origin and size; the next one places it by origin and
     * SceneOrientation with an extra string. setLivePanelOrigin later takes that same origin and
     * orientation pair.
     */
    boolean openLiveVideo(Activity activity, Point origin, Point size);

    boolean openLiveVideo(Activity activity, Point origin, SceneOrientation orientation, String extra);

    void setLivePanelOrigin(Point origin, SceneOrientation orientation);

    void refreshLiveVideoState(String roomId, String state, String title, String extra);

    void closeLiveVideo();

    boolean reopenLiveVideoFromBackground();

    void openMiniProgram(String programId, String path);
}
