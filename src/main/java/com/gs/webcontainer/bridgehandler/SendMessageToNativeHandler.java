/*
 * Passes the page's raw data to GsLogicEventHelper.sendMessageToNative and replies status 0
 * without waiting for any result.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;

import com.gs.android.base.events.GsLogicEventHelper;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 调用 GsLogicEventHelper 发送消息到Native
 */
public class SendMessageToNativeHandler extends DisposeJSBridgeHandler {

    public static final String NAME = "sendMessageToNative";

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        GsLogicEventHelper.sendMessageToNative(data);
        function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
    }

    /**
     * There is nothing to release, so dispose is empty.
     */
    @Override
    public void dispose() {

    }
}
