/*
 * Receives one text answer, a reply message or response data.
 */
package com.gs.webcontainer.jsbridge;

public interface OnBridgeCallback {

    void onCallBack(String data);
}
