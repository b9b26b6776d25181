package com.gs.android.base.net;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Form POSTs to the backend. With switchLines on (the default), a request whose host cannot be
 * reached moves on to the next host of the list that answers the probe path.
 */
public class NetworkUtil {

    public static void execute(String host, String path, Map<String, String> params, StringCallback callback) {
        execute(host, path, params, true, callback);
    }

    public static void execute(String host, String path, Map<String, String> params, boolean switchLines,
                               StringCallback callback) {
        execute(Collections.singletonList(host), path, params, switchLines, callback, null);
    }

    public static void execute(List<String> hosts, String path, Map<String, String> params, StringCallback callback) {
        execute(hosts, path, params, true, callback, null);
    }

    public static void execute(List<String> hosts, String path, Map<String, String> params, boolean switchLines,
                               StringCallback callback, String probePath) {
        HttpClientUtils.getInstance().post(hosts, path, params, switchLines, probePath, callback);
    }

    public static void executeForLog(Map<String, String> params, StringCallback callback) {
        execute(Host.collectionsHost, NetPath.INFOC_PRE_PATH, params, false, callback);
    }
}
