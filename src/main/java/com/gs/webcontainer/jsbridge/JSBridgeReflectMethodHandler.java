package com.gs.webcontainer.jsbridge;

import android.content.Context;

import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * Calls a static method named by the page: params hold the values, then their type names.
 */
public interface JSBridgeReflectMethodHandler {

    void handlerReflectMethod(Context context, String method, String clazz, String[] params, JSCallBackFunction callBackFunction);
}
