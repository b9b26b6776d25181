package com.gs.android.base.task;

import android.text.TextUtils;

import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.Map;

public class CacheLoginTask {

    /**
     * Logs in again with a stored access key. ticket is the recaptcha token of a retry, or null.
     */
    public static void doLogin(String accessKey, String ticket, SimpleHttpCallback<User> callback) {
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", accessKey)
                .build();
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        NetworkUtil.execute(Host.loginHost, NetPath.cache_LOGIN, params, callback);
    }
}
