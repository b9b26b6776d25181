/*
 * Builds the request params, sends them to the announcement host path through NetworkUtil and
 * relays the string callback to an ICallback: success gives the raw body, error gives its message
 * and error code, and finish becomes onComplete.
 */
package com.calvalio.announcement.model;

import com.gs.android.base.mvp.ICallback;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Asks the announcement host for the notice list and hands on the raw answer.
 */
public class AnnouncementInfoData {

    private final boolean isLogin;

    /**
     * @param isLogin whether to send the logged-in user's uid and access key
     */
    public AnnouncementInfoData(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void execute(final ICallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Without login the params map goes out empty; with it, uid and access key are read from
        // AnnouncementModelData when execute runs, not at construction.
        if (isLogin) {
            params.put("uid", AnnouncementModelData.Companion.getInstance().getUserId());
            params.put("access_key", AnnouncementModelData.Companion.getInstance().getAccessKey());
        }
        NetworkUtil.execute(Host.announcementHost, NetPath.ANNOUNCEMENT_PATH, params, new StringCallback() {
            @Override
            public void onSuccess(Request request, String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(e.getMessage(), e.getErrorCode());
            }

            @Override
            public void onFinish() {
                callback.onComplete();
            }
        });
    }
}
