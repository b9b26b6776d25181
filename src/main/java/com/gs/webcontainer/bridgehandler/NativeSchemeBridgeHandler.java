/*
 * Navigates through the Router to a route given by the page or, if none is given, by the
 * constructor. It reports arrival or loss to the page as status 0 or status 1.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.launcher.Router;
import com.gs.android.base.utils.LogUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 交互: native scheme
 */
public class NativeSchemeBridgeHandler extends JSBridgeHandler {
    private String TAG = "NativeSchemeBridgeHandler";
    private String route;

    public NativeSchemeBridgeHandler() {
    }

    /**
     * Fallback route, used when a call arrives without data.
     */
    public NativeSchemeBridgeHandler(String route) {
        this.route = route;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // With neither a payload nor a fallback route, a toast is shown and the page gets no
        // reply.
        if (TextUtils.isEmpty(data) && TextUtils.isEmpty(route)) {
            ToastUtils.showToast("route error", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(data) && !TextUtils.isEmpty(route)) {
            data = route;
        }
        // A JSON-quoted string arrives with its quotes; every double quote is removed, not only
        // the ends, so "\"a/b\"" becomes a/b.
        if (data.startsWith("\"")) {
            data = data.replaceAll("\"", "");
        }
        LogUtils.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        // The reply comes from NavCallback, so it is sent when the router reports arrival or loss.
        Router.getInstance().build(data)
                .navigation(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        function.onCallBack("{\"status\":\"0\",\"msg\":\"scheme jump success\"}");
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        function.onCallBack("{\"status\":\"1\",\"msg\":\"scheme jump fail\"}");
                    }
                });
    }
}
