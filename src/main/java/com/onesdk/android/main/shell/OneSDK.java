/*
 * Lazy singleton that creates its IOneSDK implementation on the first getInstance call and keeps
 * it for the life of the process. Each public method hands its arguments unchanged to that object
 * and adds no checks, threading or call-order rules of its own. The calls cover application
 * startup, account, payment, web container and tracking, plus two sets of lifecycle hooks: plain
 * ones and Splash-prefixed ones.
 */
package com.onesdk.android.main.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.builder.Adapter;
import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.main.shell.base.IOneSDK;
import com.onesdk.android.main.shell.callback.ExiterListener;
import com.onesdk.android.main.shell.callback.InitListener;
import com.onesdk.android.main.shell.callback.PayListener;
import com.onesdk.android.main.shell.callback.UserInfoListener;
import com.onesdk.android.main.shell.callback.UserListener;
import com.onesdk.android.main.shell.model.ChannelInfo;
import com.onesdk.android.main.shell.model.OrderInfo;
import com.onesdk.android.main.shell.model.TrackType;

import java.util.Map;

/**
 * The game's entry to the SDK. Every call goes to the implementation named by
 * Adapter.adapterMain(), loaded once by reflection.
 */
public class OneSDK {
    private static OneSDK sInstance;
    private final IOneSDK mImpl;

    private OneSDK() {
        try {
            // Uses the class's no-argument constructor; a missing class or constructor is rethrown
            // as IllegalStateException, while a class of the wrong type escapes as
            // ClassCastException.
            mImpl = (IOneSDK) Class.forName(Adapter.adapterMain()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so concurrent first callers share one instance. If loading throws, sInstance
     * stays null and the next call tries again, so a failure surfaces in whichever method is
     * reached first, such as attachBaseContext.
     */
    public static synchronized OneSDK getInstance() {
        if (sInstance == null) {
            sInstance = new OneSDK();
        }
        return sInstance;
    }

    public void attachBaseContext(Context context) {
        mImpl.attachBaseContext(context);
    }

    public void onApplicationCreated(Application application) {
        mImpl.onApplicationCreated(application);
    }

    public void init(Activity activity, InitListener initListener) {
        mImpl.init(activity, initListener);
    }

    public void setUserListener(UserListener userListener) {
        mImpl.setUserListener(userListener);
    }

    public void login(Activity activity) {
        mImpl.login(activity);
    }

    public void logout(Activity activity) {
        mImpl.logout(activity);
    }

    public void switchUser(Activity activity) {
        mImpl.switchUser(activity);
    }

    public void getUserInfo(UserInfoListener userInfoListener) {
        mImpl.getUserInfo(userInfoListener);
    }

    /**
     * The only call here that returns a value; whatever the implementation returns, null included,
     * is handed back as is.
     */
    public ChannelInfo getChannelInfo() {
        return mImpl.getChannelInfo();
    }

    public void exit(Activity activity, ExiterListener exiterListener) {
        mImpl.exit(activity, exiterListener);
    }

    /**
     * cpServerArea is an int passed through unchanged, here and to showPrivacyProtocol.
     */
    public void showUserProtocol(Activity activity, int cpServerArea) {
        mImpl.showUserProtocol(activity, cpServerArea);
    }

    public void showPrivacyProtocol(Activity activity, int cpServerArea) {
        mImpl.showPrivacyProtocol(activity, cpServerArea);
    }

    /**
     * url, extraParams and both flags go straight to the implementation; this class neither
     * appends the params to the url nor checks it.
     */
    public void openWebContainer(Context context, String url, boolean fullScreen, Map<String, String> extraParams,
                                 boolean showToolbar, OneSDKListener listener) {
        mImpl.openWebContainer(context, url, fullScreen, extraParams, showToolbar, listener);
    }

    public void createRole(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        mImpl.createRole(activity, serverId, serverName, roleId, roleName);
    }

    public void notifyZone(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        mImpl.notifyZone(activity, serverId, serverName, roleId, roleName);
    }

    /**
     * OrderInfo and PayListener reach the implementation as given, null included.
     */
    public void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) {
        mImpl.pay(activity, orderInfo, payListener);
    }

    /**
     * params is Map<String, Object>, unlike the String-valued maps elsewhere, so values of any
     * type reach the implementation.
     */
    public void trackEvent(Context context, TrackType trackType, String eventName, String screenName,
                           String eventCategory, Map<String, Object> params) {
        mImpl.trackEvent(context, trackType, eventName, screenName, eventCategory, params);
    }

    /**
     * First of the plain lifecycle hooks; none of them checks that calls arrive in lifecycle order
     * or from the same Activity.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mImpl.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        mImpl.onStart(activity);
    }

    public void onRestart(Activity activity) {
        mImpl.onRestart(activity);
    }

    public void onResume(Activity activity) {
        mImpl.onResume(activity);
    }

    public void onPause(Activity activity) {
        mImpl.onPause(activity);
    }

    public void onStop(Activity activity) {
        mImpl.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mImpl.onDestroy(activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mImpl.onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mImpl.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mImpl.onNewIntent(activity, intent);
    }

    /**
     * The Splash-prefixed hooks are a separate set, forwarded to their own implementation methods
     * rather than to the plain ones above.
     */
    public void onSplashStart(Activity activity) {
        mImpl.onSplashStart(activity);
    }

    public void onSplashRestart(Activity activity) {
        mImpl.onSplashRestart(activity);
    }

    public void onSplashResume(Activity activity) {
        mImpl.onSplashResume(activity);
    }

    public void onSplashPause(Activity activity) {
        mImpl.onSplashPause(activity);
    }

    public void onSplashStop(Activity activity) {
        mImpl.onSplashStop(activity);
    }

    public void onSplashDestroy(Activity activity) {
        mImpl.onSplashDestroy(activity);
    }

    public void onSplashSaveInstanceState(Activity activity, Bundle outState) {
        mImpl.onSplashSaveInstanceState(activity, outState);
    }

    public void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mImpl.onSplashActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSplashNewIntent(Activity activity, Intent intent) {
        mImpl.onSplashNewIntent(activity, intent);
    }
}
