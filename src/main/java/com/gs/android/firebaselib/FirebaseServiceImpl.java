/*
 * Implements the base SDK's Firebase service contract. It fetches the FCM push token, starts the
 * app-instance-ID lookup, and passes custom keys, user IDs, log lines and exceptions to
 * Crashlytics. Each Crashlytics method drops null or empty input and swallows any Throwable, so a
 * failing Crashlytics call does not reach the caller. init does nothing, and every method gets the
 * Firebase singletons when it runs.
 */
package com.gs.android.firebaselib;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.android.base.service.IFireBaseService;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FirebaseServiceImpl implements IFireBaseService {

    private static final String TAG = "FirebaseServiceImpl";

    @Override
    public void init(Context context) {
    }

    @Override
    public void getPushToken(Function1<? super String, Unit> callback) {
        // The token arrives asynchronously when the Task completes. The callback is null-checked
        // only at that point, so with a null callback the token is fetched, an error is logged and
        // nothing is delivered.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (callback == null) {
                            LogUtils.e(TAG, "callbackFunction is null");
                            return;
                        }
                        // On failure the callback still runs, with an empty string, so callers get
                        // the same value for "failed" and for "no token".
                        if (!task.isSuccessful()) {
                            LogUtils.e(TAG, "Fetching FCM registration token failed" + task.getException());
                            callback.invoke("");
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        LogUtils.e(TAG, "Fetching FCM registration token is " + token);
                        callback.invoke(token);
                    }
                });
    }

    @Override
    public void initFireBaseInstantID() {
        // Delegates to GoogleAppInstanceIdClient, which publishes the ID to GameModel and caches
        // it in GameSpUtils.
        GoogleAppInstanceIdClient.initInstanceId();
    }

    @Override
    public void crashlyticsSetCustomKeys(Map<String, String> map) {
        try {
            if (map != null && !map.isEmpty()) {
                FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Each entry is checked on its own. An entry with a null or empty key or value
                    // is skipped, and the other entries are still applied.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        instance.setCustomKey(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable e) {
            // nothing
        }
    }

    @Override
    public void crashlyticsSetUserId(String userId) {
        try {
            // Null or empty IDs make no Crashlytics call, so whatever user ID was set before stays
            // as it was.
            if (!TextUtils.isEmpty(userId)) {
                FirebaseCrashlytics.getInstance().setUserId(userId);
            }
        } catch (Throwable e) {
            // nothing
        }
    }

    @Override
    public void crashlyticsLog(String msg) {
        try {
            // Empty messages are dropped before Crashlytics is touched.
            if (!TextUtils.isEmpty(msg)) {
                FirebaseCrashlytics.getInstance().log(msg);
            }
        } catch (Throwable e) {
            // nothing
        }
    }

    @Override
    public void crashlyticsRecordException(Throwable throwable) {
        // A null throwable returns at once. Failures inside Crashlytics are swallowed like in the
        // other methods.
        if (throwable != null) {
            try {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            } catch (Throwable e1) {
                // nothing
            }
        }
    }
}
