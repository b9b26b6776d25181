/*
 * Loads the login A/B test config on a pool thread in two stages. The JSON cached in preferences
 * is parsed into GameModel.loginABConfigData first, so last run's value is in place before the
 * request returns. Then the server copy is fetched and, on success, replaces both the in-memory
 * value and the cached JSON. A failed request leaves whatever the cache stage set, or the model's
 * default instance.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.JsonUtils;

import java.util.Map;

public class ABTestConfigTask {
    /**
     * Preferences key for the last server config, stored as JSON. Only the success callback writes
     * it, and the next run reads it first.
     */
    public static final String LOGIN_AB_TEST_CONFIG = "login_ab_test_config";

    public void doGetABConfig(final Context context) {
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String abConfig =
                        GameSpUtils.getInstance().getString(LOGIN_AB_TEST_CONFIG, "");
                if (!TextUtils.isEmpty(abConfig)) {
                    LoginABConfigData loginABConfigData =
                            JsonUtils.fromJson(abConfig, LoginABConfigData.class);
                    // A cache that does not parse gives null and is skipped, so the default
                    // instance on GameModel stays.
                    if (loginABConfigData != null) {
                        GameModel.loginABConfigData = loginABConfigData;
                    }
                }
                NetworkUtil.execute(
                        Host.announcementHost,
                        "/sdk/login/ui/abTest",
                        null,
                        new SimpleHttpCallback<LoginABConfigData>(LoginABConfigData.class) {
                            @Override
                            public void onRequestSuccess(LoginABConfigData loginABConfigData) {
                                if (loginABConfigData != null) {
                                    GameModel.loginABConfigData = loginABConfigData;
                                    String string = JsonUtils.toJson(loginABConfigData);
                                    if (string != null) {
                                        GameSpUtils.getInstance()
                                                .putString(LOGIN_AB_TEST_CONFIG, string);
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            // Nothing is done on failure, so the value loaded from the cache, if
                            // any, stays in use.
                            @Override
                            public void onRequestFailed(
                                    int code, String msg, Map<String, Object> headers) {}
                        });
            }
        });
    }
}
