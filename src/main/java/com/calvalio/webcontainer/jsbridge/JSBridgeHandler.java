package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/**
 * Native side of one bridge call: gets the JSON text of the page's data and answers through the
 * function.
 */
public abstract class JSBridgeHandler {

    public abstract void handler(Context context, String data, JSCallBackFunction function);
}
