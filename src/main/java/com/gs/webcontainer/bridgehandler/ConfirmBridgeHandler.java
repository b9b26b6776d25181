/*
 * Replies to the page with a status-0 "container closed" result, then runs the confirm hook of an
 * optional BridgeResultCallback.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;

import com.gs.android.base.utils.LogUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 回复容器关闭结果, 并触发确认回调
 */
public class ConfirmBridgeHandler extends JSBridgeHandler {
    private String TAG = "ContainerCloseBridgeHandler";
    private BridgeResultCallback callback;

    public ConfirmBridgeHandler() {

    }

    /**
     * The callback may be left out; with the no-argument constructor it stays null and the handler
     * only replies.
     */
    public ConfirmBridgeHandler(BridgeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        LogUtils.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        // The reply goes out before onConfirm runs, so the page is answered first.
        function.onCallBack("{\"status\":\"0\",\"msg\":\"container closed\"}");
        if (callback != null) {
            callback.onConfirm();
        }
    }

}
