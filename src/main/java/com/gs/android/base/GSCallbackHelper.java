/*
 * Keeps one static, process-wide list of GSCallback objects and turns each SDK event into a call
 * on every one of them. Dispatch runs on the caller's thread, in the order the callbacks were
 * added. Login and upgrade results are first packed into a Bundle by toBundle. A login also
 * reaches the global "login" callback of GlobalCallbackManager after all the GSCallbacks have run.
 */
package com.gs.android.base;

import android.os.Bundle;

import com.gs.android.base.constant.GlobalLoingFromManager;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.service.CloudStorageService;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each SDK result to every GSCallback given through init or addCallback, in that order. A
 * logout, an account switch or an invalid account first unregisters the cloud archives' user.
 */
public class GSCallbackHelper {

    private static final String TAG = "GSCallbackHelper";
    /**
     * CopyOnWriteArrayList lets each loop walk a snapshot, so adding a callback from another
     * thread or from inside a callback does not throw; the new callback only sees later events.
     */
    private static final List<GSCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Same as addCallback, so calling init twice with the same object registers it once.
     */
    public static void init(GSCallback callback) {
        addCallback(callback);
    }

    public static void addCallback(GSCallback callback) {
        // A null callback is ignored, and an equal one already in the list is skipped, so no
        // listener gets the same event twice.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Reports the login with the user's bundle, then fires the "login" callback with uid and mid.
     */
    public static void onLoginSuccess(User user) {
        // One Bundle is built and the same instance goes to every callback, so a callback that
        // changes it changes what the later ones receive.
        Bundle bundle = toBundle(user);
        for (GSCallback callback : callbacks) {
            callback.onLoginSuccess(bundle);
        }
        // With a null user the callbacks still get an empty bundle, but the global "login"
        // callback is skipped.
        if (user != null) {
            Bundle data = new Bundle();
            data.putString("uid", user.getUid());
            data.putString("mid", user.getMid());
            GlobalCallbackManager.getInstance().getCallback().callback("login", data);
        }
    }

    public static void onLoginFailed(int code, String message) {
        LogUtils.d(TAG, "onLoginFailed: " + code + " " + message);
        for (GSCallback callback : callbacks) {
            callback.onLoginFailure(code, message);
        }
    }

    public static void onUserUpgrade(User user) {
        Bundle bundle = toBundle(user);
        for (GSCallback callback : callbacks) {
            callback.onUserUpgrade(bundle);
        }
    }

    public static void onLogout() {
        // Cloud storage user info is cleared before any callback runs, so callbacks already see it
        // cleared; the switch-account and invalid-account paths below keep the same order.
        CloudStorageService.INSTANCE.clearUserInfor();
        for (GSCallback callback : callbacks) {
            callback.onLogout();
        }
    }

    public static void onSwitchAccount() {
        CloudStorageService.INSTANCE.clearUserInfor();
        for (GSCallback callback : callbacks) {
            callback.onSwitchAccount();
        }
    }

    public static void onAccountInvalid() {
        CloudStorageService.INSTANCE.clearUserInfor();
        for (GSCallback callback : callbacks) {
            callback.onAccountInvalid();
        }
    }

    public static void onPaySuccess(String outTradeNo, String orderNo) {
        for (GSCallback callback : callbacks) {
            callback.onPaySuccess(outTradeNo, orderNo);
        }
    }

    public static void onPayFailed(int code, String message) {
        for (GSCallback callback : callbacks) {
            callback.onPayFailure(code, message);
        }
    }

    public static void onShareSuccess(int platform, String message) {
        for (GSCallback callback : callbacks) {
            callback.onShareSuccess(platform, message);
        }
    }

    public static void onShareFailed(int platform, int code, String message) {
        for (GSCallback callback : callbacks) {
            callback.onShareFailure(platform, code, message);
        }
    }

    public static void onGameTermsSuccess(boolean isAgree) {
        for (GSCallback callback : callbacks) {
            callback.onGameTermsSuccess(isAgree);
        }
    }

    public static void onGameTermsIgnore() {
        for (GSCallback callback : callbacks) {
            callback.onGameTermsIgnore();
        }
    }

    public static void onGameTermsRefuse(int code, String message) {
        for (GSCallback callback : callbacks) {
            callback.onGameTermsRefuse(code, message);
        }
    }

    public static void onGetUserInfoSuccess(Bundle bundle) {
        for (GSCallback callback : callbacks) {
            callback.onGetUserInfoSuccess(bundle);
        }
    }

    public static void onGetUserInfoFailed(int code, String message) {
        for (GSCallback callback : callbacks) {
            callback.onGetUserInfoFailure(code, message);
        }
    }

    public static void onQueryHistoryOrdersSuccess(String orders, String nextPageToken) {
        for (GSCallback callback : callbacks) {
            callback.onQueryHistoryOrdersSuccess(orders, nextPageToken);
        }
    }

    public static void onQueryHistoryOrdersFail(int code, String message) {
        for (GSCallback callback : callbacks) {
            callback.onQueryHistoryOrdersFailure(code, message);
        }
    }

    /**
     * Only the failure of receiving an exchange product goes through this helper.
     */
    public static void onReceiveExchangeProductFail(int code, String message) {
        for (GSCallback callback : callbacks) {
            callback.onReceiveExchangeProductFailure(code, message);
        }
    }

    public static void onBindInfoViewClosed() {
        for (GSCallback callback : callbacks) {
            callback.onBindInfoViewClosed();
        }
    }

    public static void onUserCenterClosed(boolean hasRedDot) {
        for (GSCallback callback : callbacks) {
            callback.onUserCenterClosed(hasRedDot);
        }
    }

    public static void onExit() {
        for (GSCallback callback : callbacks) {
            callback.onExit();
        }
    }

    /**
     * The keys the channel layer reads; a null user gives an empty bundle.
     */
    private static Bundle toBundle(User user) {
        // Several keys differ from the getter names: "username" comes from getuName,
        // "access_token" from getAccessKey and "avatar" from getFace.
        Bundle bundle = new Bundle();
        if (user == null) {
            return bundle;
        }
        bundle.putString("uid", user.getUid());
        bundle.putString("username", user.getuName());
        bundle.putString("access_token", user.getAccessKey());
        bundle.putString("avatar", user.getFace());
        bundle.putInt("login_type", user.getLoginType());
        bundle.putString("id_token", user.getIdToken());
        bundle.putInt("is_new_user", user.getIsNewUser());
        // Read from GlobalLoingFromManager when the bundle is built, not from the user object.
        bundle.putBoolean("isSwitchedAccount", GlobalLoingFromManager.isSwitchedAccount());
        return bundle;
    }
}
