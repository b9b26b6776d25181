/*
 * Publishes the Firebase Analytics app-instance ID into GameModel. The value cached in GameSpUtils
 * is published first. The Firebase value replaces it once the asynchronous task succeeds, and the
 * cache is rewritten at that point. Nothing happens while SDKLoader.applicationContext is null, so
 * the call has an effect only after the SDK has stored its context.
 */
package com.gs.android.firebaselib;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.GameSpUtils;

public class GoogleAppInstanceIdClient {
    private final static String GOOGLE_INSTANCE_CLIENT_KEY = "google_instance_client_key";

    public static void initInstanceId() {
        if (SDKLoader.applicationContext != null) {
            String instanceId = GameSpUtils.getInstance().getString(GOOGLE_INSTANCE_CLIENT_KEY, "");
            // The cached value is published at once, so readers of GameModel get the last known ID
            // before Firebase answers.
            GameModel.setFirebaseInstanceId(instanceId);
            try {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SDKLoader.applicationContext);
                mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A null or failed task leaves the cached ID in GameModel and in the cache
                        // unchanged.
                        if (task != null && task.isSuccessful()) {
                            String instanceId = task.getResult();
                            GameModel.setFirebaseInstanceId(instanceId);
                            GameSpUtils.getInstance().putString(GOOGLE_INSTANCE_CLIENT_KEY, instanceId);
                        }
                    }
                });
            } catch (Throwable e) {

            }
        }
    }
}
