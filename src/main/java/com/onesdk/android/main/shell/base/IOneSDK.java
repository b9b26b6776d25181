/*
 * Declares the calls through which a game drives a channel's SDK, grouped as process start-up
 * hooks, an init, a mirror of every Activity lifecycle callback plus a separate onSplash set,
 * account and payment, tracking and reporting, protocol pages, and a web container with landing
 * pages. Most outcomes come back asynchronously, through a listener passed with the call or one
 * registered beforehand such as the UserListener. A few methods, such as getChannelInfo,
 * getDeviceId and isTaTAdChannel, answer with a return value instead.
 */
package com.onesdk.android.main.shell.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.main.shell.callback.ExiterListener;
import com.onesdk.android.main.shell.callback.InitListener;
import com.onesdk.android.main.shell.callback.MessageCallback;
import com.onesdk.android.main.shell.callback.OrderListListener;
import com.onesdk.android.main.shell.callback.PayListener;
import com.onesdk.android.main.shell.callback.UserInfoListener;
import com.onesdk.android.main.shell.callback.UserListener;
import com.onesdk.android.main.shell.callback.XSignalCallback;
import com.onesdk.android.main.shell.model.ChannelInfo;
import com.onesdk.android.main.shell.model.GameData;
import com.onesdk.android.main.shell.model.LegacyGameInfo;
import com.onesdk.android.main.shell.model.OrderInfo;
import com.onesdk.android.main.shell.model.TrackType;

import java.util.HashMap;
import java.util.Map;

/**
 * The core API that a channel implements: start-up, lifecycle, account, pay, tracking and web.
 */
public interface IOneSDK {
    /**
     * Returns nothing; the outcome arrives later as InitListener.onSuccess, or as onFailed
     * carrying a OneSDKError.
     */
    void init(Activity activity, InitListener initListener);

    /**
     * These two take a Context and an Application rather than an Activity, matching the
     * Application's own attachBaseContext and onCreate hooks.
     */
    void attachBaseContext(Context context);

    void onApplicationCreated(Application application);

    /**
     * Each lifecycle method takes the Activity whose callback fired, followed by that callback's
     * own arguments in the same order.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity);

    /**
     * Unlike the other splash hooks, this one returns a boolean to its caller.
     */
    boolean onSplashCreate(Activity activity, Bundle savedInstanceState);

    void onSplashRestart(Activity activity);

    void onSplashStart(Activity activity);

    void onSplashResume(Activity activity);

    void onSplashPause(Activity activity);

    void onSplashStop(Activity activity);

    void onSplashDestroy(Activity activity);

    void onSplashSaveInstanceState(Activity activity, Bundle outState);

    void onSplashConfigurationChanged(Activity activity, Configuration newConfig);

    void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onSplashNewIntent(Activity activity, Intent intent);

    /**
     * The login, logout and switch calls take no listener; the events they can lead to are
     * declared on the UserListener registered through setUserListener.
     */
    void login(Activity activity);

    void login(Activity activity, int loginType);

    void loginByQRCode(Activity activity);

    void logout(Activity activity);

    void switchUser(Activity activity);

    void setUserListener(UserListener userListener);

    void getUserInfo(UserInfoListener userInfoListener);

    /**
     * OneSDKJsonHelper.ChannelInfoToJson turns a null result into an empty string, so callers
     * going through it need no null check.
     */
    ChannelInfo getChannelInfo();

    LegacyGameInfo getLegacyGameInfo(Activity activity);

    /**
     * IllegalStateException is unchecked, so declaring it here does not force callers to catch it;
     * any other outcome arrives on payListener.
     */
    void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) throws IllegalStateException;

    void manageSub(Activity activity, String productId);

    /**
     * Paging follows OrderListListener: pass the nextPageToken from one onSuccess back in as
     * pageToken, and keep asking while hasMore is true.
     */
    void queryHistoryOrders(Activity activity, int queryPeriod, int pageSize, String pageToken, OrderListListener orderListListener);

    void trackEvent(Context context, TrackType trackType, String eventName, Map<String, Object> params);

    /**
     * Adds a screen name and an event category to the same event; params values are Objects here
     * but Strings in trackBIEvent.
     */
    void trackEvent(Context context, TrackType trackType, String eventName, String screenName, String eventCategory, Map<String, Object> params);

    void trackBIEvent(boolean realtime, String eventId, String eventCategory, Map<String, String> params);

    void notifyGameData(Activity activity, GameData gameData);

    /**
     * createRole and notifyZone take the same server id, server name, role id and role name, in
     * the same order.
     */
    void createRole(Activity activity, String serverId, String serverName, String roleId, String roleName);

    void notifyZone(Activity activity, String serverId, String serverName, String roleId, String roleName);

    void setGameExtraInfo(Map<String, String> extraInfo);

    void onGameAddiction(String type, Map<String, String> params, boolean show);

    void setXSignalCallback(XSignalCallback xSignalCallback);

    String getDeviceId(Activity activity);

    String getAdInfo(Activity activity);

    boolean isTaTAdChannel(Activity activity);

    void doTaTUpdateGame(Activity activity, OneSDKListener listener);

    void getOaid(OneSDKListener listener);

    void triggerAudioCheck(HashMap<String, String> params);

    void showUserProtocol(Activity activity, int cpServerArea);

    void showPrivacyProtocol(Activity activity, int cpServerArea);

    void openUri(String uri, OneSDKListener listener);

    void exit(Activity activity, ExiterListener exiterListener);

    void openReview();

    void redirectToStoreAndRequestReview(Activity activity);

    void openWebContainer(Context context, String url, boolean fullScreen, Map<String, String> extraParams, boolean showToolbar, OneSDKListener listener);

    /**
     * Together with listenMessageFromWebContainer, this forms a two-way string channel: this call
     * pushes a message in, and the registered MessageCallback receives messages coming out.
     */
    void sendMessageToWebContainer(String message);

    void listenMessageFromWebContainer(MessageCallback messageCallback);

    void landingPageBtnClicked(String pageId, String buttonId, String url, String extra);

    /**
     * The landing-page calls are all keyed by pageId; of the three, only requestLandingPageAssets
     * returns its result, through a listener.
     */
    void landingPageDidShow(String pageId, String url, String extra);

    void requestLandingPageAssets(String pageId, String extra, OneSDKListener listener);
}
