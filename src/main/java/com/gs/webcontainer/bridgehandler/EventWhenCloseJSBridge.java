/*
 * Forwards the page's raw data to an OnBridgeCallback and sends no reply through the JS callback
 * function.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;

import com.gs.webcontainer.jsbridge.BridgeWebView;
import com.gs.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import java.util.WeakHashMap;

public class EventWhenCloseJSBridge extends JSBridgeHandler {

    private final OnBridgeCallback callback;

    public static final String NAME = "eventWhenClose";

    /**
     * Static, so all instances share it; weak keys let an entry go once its BridgeWebView is no
     * longer strongly referenced.
     */
    public static WeakHashMap<BridgeWebView,String> closeParameters = new WeakHashMap<>();


    public EventWhenCloseJSBridge(OnBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // With a null callback the call does nothing.
        if (callback != null) {
            callback.onCallBack(data);
        }
    }
}
