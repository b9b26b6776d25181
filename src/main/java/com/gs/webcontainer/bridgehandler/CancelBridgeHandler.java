/*
 * Replies to the page with a status-0 cancel result, then runs the cancel hook of an optional
 * BridgeResultCallback.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;

import com.gs.android.base.utils.LogUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 回复取消结果, 并触发取消回调
 */
public class CancelBridgeHandler extends JSBridgeHandler {
    private static final String TAG = "RefuseBridgeHandler";
    private BridgeResultCallback callback;

    public CancelBridgeHandler() {
    }

    /**
     * The callback may be left out; with the no-argument constructor it stays null and the handler
     * only replies.
     */
    public CancelBridgeHandler(BridgeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        LogUtils.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        // The reply is sent before the hook runs, so the page has its answer whatever onCancel
        // then does.
        function.onCallBack("{\"status\":\"0\",\"msg\":\"cancel\"}");
        if (callback != null) {
            callback.onCancel();
        }
    }
}
