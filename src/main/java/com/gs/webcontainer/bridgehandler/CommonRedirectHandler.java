/*
 * Turns a JSON payload from the page into a RedirectModel and hands it to the shared Redirect
 * instance, then reports the outcome through the JS callback as status 0 or status 1.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.redirect.Redirect;
import com.base.redirect.RedirectCallback;
import com.base.redirect.RedirectModel;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

public class CommonRedirectHandler extends JSBridgeHandler {

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // Empty or null data is rejected at once with status 1, and Redirect is never called.
        if (TextUtils.isEmpty(data)) {
            function.onCallBack("{\"status\":\"1\",\"msg\":\"illegal params\"}");
        } else {
            RedirectModel redirectModel = new Gson().fromJson(data,
                    RedirectModel.class);
            // The reply comes from RedirectCallback, so it is sent when Redirect reports success
            // or failure, not when this method returns.
            Redirect.getInstance().redirect(context, redirectModel, new RedirectCallback() {
                @Override
                public void redirectFailure(String code, String msg) {
                    // The failure code and message are joined with a hyphen, e.g. code "E1" and
                    // msg "timeout" give msg "E1-timeout".
                    function.onCallBack("{\"status\":\"1\",\"msg\":\"" + code + "-" + msg + "\"}");
                }

                @Override
                public void onSuccess(boolean isDirect, RedirectModel redirectModel) {
                    function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
                }
            });
        }
    }
}
