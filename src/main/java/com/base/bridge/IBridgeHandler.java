package com.base.bridge;

import android.content.Context;

/**
 * A native module that the page calls method by method.
 */
public interface IBridgeHandler {

    void invokeMethod(Context context, String methodName, String paramsStr, BridgeCallback callback);
}
