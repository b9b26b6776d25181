/*
 * Loads the SDK switches in two steps that share GameModel.sdkConfig. The cache is read through
 * SimpleDataModel first, then a request to NetPath.CONFIG is queued on the CacheThreadPoolManager
 * pool. Every network outcome is logged through CollectionApi under the "sdk_config" action.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/**
 * Loads the SDK switches into GameModel.sdkConfig: first the cached copy, then the server's.
 */
public class SDKConfigTask {

    private static final String TAG = "SDKConfigTask";

    /**
     * The cache is applied on the caller's thread, so GameModel.sdkConfig holds the last known
     * config when this returns. A non-null answer replaces it and is cached; a failure keeps it.
     */
    public void doGetConfig(final Context context) {
        // Final because the network callback later saves the new config through this same model.
        final SimpleDataModel dataModel = new SimpleDataModel(context);
        String cached = dataModel.getSDKConfig();
        if (!TextUtils.isEmpty(cached)) {
            SDKConfig config = JsonUtils.fromJson(cached, SDKConfig.class);
            // A cache that parses to null leaves GameModel.sdkConfig as it was.
            if (config != null) {
                GameModel.sdkConfig = config;
            }
        }
        // Only the request is queued on the pool, so doGetConfig returns without waiting for the
        // network.
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.execute(Host.loginHost, NetPath.CONFIG, null, new SimpleHttpCallback<SDKConfig>(SDKConfig.class) {
                    @Override
                    public void onRequestSuccess(SDKConfig config) {
                        if (config == null) {
                            // A null body is logged as a failure with code 30000 and "data_error";
                            // both sdkConfig and the cache stay as they were.
                            CollectionApi.simpleLogWithAction("sdk_config", false, 30000, "data_error");
                            return;
                        }
                        // Assigned before the save, so the new config is in use even when
                        // serializing it gives nothing.
                        GameModel.sdkConfig = config;
                        String json = JsonUtils.toJson(config);
                        // An empty serialization is not saved, so a good cached copy is never
                        // overwritten with an empty string.
                        if (!TextUtils.isEmpty(json)) {
                            dataModel.saveSDKConfig(json);
                        }
                        CollectionApi.simpleLogWithAction("sdk_config", true, 0, "");
                    }

                    @Override
                    public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                        LogUtils.d(TAG, "config failed: " + code + " " + msg);
                        // The server's code and message go to the log unchanged; nothing else
                        // changes.
                        CollectionApi.simpleLogWithAction("sdk_config", false, code, msg);
                    }
                });
            }
        });
    }
}
