/*
 * Passes the raw payload of the finishWithJson call to an OnBridgeCallback; the page gets no reply
 * through the JS callback function.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;

import com.gs.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 交互: finishWithJson
 */
public class FinishWithJsonJSBridge extends JSBridgeHandler {

    public static final String FINISH_WITH_JSON = "finishWithJson";

    private OnBridgeCallback callback;

    public FinishWithJsonJSBridge(OnBridgeCallback callback) {

        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // A null callback drops the data silently.
        if (callback != null) {
            callback.onCallBack(data);
        }
    }
}
