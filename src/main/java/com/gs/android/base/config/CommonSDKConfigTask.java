/*
 * Fetches the shared SDK config and keeps it in GameModel.commonSdkConfig. doGetConfig first
 * restores the last cached JSON on the calling thread, then posts a pool task that requests the
 * server copy. On success it logs the event, replaces the model, reconciles the push-dialog count
 * and re-caches the JSON; on failure it only logs the code and message.
 * updatePopPermissionDialogTimes keeps the last applied push count in preferences and resets the
 * shown-dialog tally through PushService when that count is first seen or changes.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.PushService;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class CommonSDKConfigTask {

    /**
     * Preferences key for the last successful config response, stored as JSON.
     */
    private static final String COMMON_SDK_CONFIG = "common_sdk_config";

    /**
     * Preferences key for the last push count applied, stored as a decimal string.
     */
    private static final String COMMON_PUSH_COUNT = "common_push_count";

    private static final String TAG = "CommonSDKConfigTask";

    public void doGetConfig(final Context context) {
        // The cache is read synchronously, so GameModel holds the previous config as soon as this
        // method returns. GameModel.init replaces commonSdkConfig with an empty instance, so a
        // value restored here before init does not survive.
        String commonSdkConfigString =
                GameSpUtils.getInstance().getString(COMMON_SDK_CONFIG);
        if (!TextUtils.isEmpty(commonSdkConfigString)) {
            CommonSdkConfig commonSdkConfig =
                    JsonUtils.fromJson(commonSdkConfigString, CommonSdkConfig.class);
            if (commonSdkConfig != null) {
                GameModel.commonSdkConfig = commonSdkConfig;
            }
        }

        CacheThreadPoolManager.getInstance()
                .addTask(
                        new Runnable() {
                            @Override
                            public void run() {
                                NetworkUtil.execute(
                                        Host.domainHost,
                                        "/sdk/overseas/config",
                                        null,
                                        new SimpleHttpCallback<CommonSdkConfig>(
                                                CommonSdkConfig.class) {
                                            @Override
                                            public void onRequestSuccess(
                                                    CommonSdkConfig commonSdkConfig) {
                                                if (commonSdkConfig != null) {
                                                    CollectionApi.simpleLogWithAction(
                                                            "common_config", true, 0, "");
                                                    GameModel.commonSdkConfig = commonSdkConfig;
                                                    // getRealPushCount gives -1 when the count is
                                                    // missing or not a number. The method below treats
                                                    // that as "leave the stored count alone".
                                                    updatePopPermissionDialogTimes(
                                                            context,
                                                            commonSdkConfig.getRealPushCount());
                                                    String string =
                                                            JsonUtils.toJson(commonSdkConfig);
                                                    // The cache is written after the model and push
                                                    // count are updated, so an empty serialization still
                                                    // leaves the new config in memory for this run.
                                                    if (!TextUtils.isEmpty(string)) {
                                                        GameSpUtils.getInstance()
                                                                .putString(COMMON_SDK_CONFIG, string);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onRequestFailed(
                                                    int code,
                                                    String msg,
                                                    Map<String, Object> headers) {
                                                // On failure GameModel keeps the config restored
                                                // from the cache at the start, or whatever it held
                                                // before.
                                                CollectionApi.simpleLogWithAction(
                                                        "common_config", false, code, msg);
                                            }
                                        });
                            }
                        });
    }

    /**
     * Example: the stored value is "3" and the new count is 5, so the tally is cleared and "5" is
     * stored. A later success that again carries 5 matches the stored value, so nothing is
     * cleared.
     */
    private void updatePopPermissionDialogTimes(
            final Context context, final int currentShowPushRequestDialogConfigCount) {

        try {
            // A negative count skips everything, including the -1 for a missing or unparsable
            // value, and the stored count stays as it is.
            if (currentShowPushRequestDialogConfigCount >= 0) {
                String lastPushRequestConfig =
                        GameSpUtils.getInstance().getString(COMMON_PUSH_COUNT);
                if (TextUtils.isEmpty(lastPushRequestConfig)) {
                    PushService.INSTANCE.clearPopAuthTimes(context);
                    LogUtils.d(TAG, "updatePopPermissionDialogTimes,last config is null");
                } else {
                    // A stored value that is not an integer makes parseInt throw. The catch below
                    // then ends the method without clearing the tally or storing the new count.
                    if (Integer.parseInt(lastPushRequestConfig)
                            == currentShowPushRequestDialogConfigCount) {
                        LogUtils.d(TAG, "currentShowPushRequestDialogConfigCount is same");
                    } else {
                        PushService.INSTANCE.clearPopAuthTimes(context);
                        LogUtils.d(
                                TAG,
                                "updatePopPermissionDialogTimes,currentShowPushRequestDialogConfigCount is different");
                    }
                }
                GameSpUtils.getInstance()
                        .putString(
                                COMMON_PUSH_COUNT,
                                String.valueOf(currentShowPushRequestDialogConfigCount));

            } else {
                LogUtils.d(TAG, "currentShowPushRequestDialogConfigCount is blow zero");
            }
        } catch (Exception e) {
        }
    }
}
