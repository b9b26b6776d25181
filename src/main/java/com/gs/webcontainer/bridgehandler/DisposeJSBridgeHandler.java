/*
 * JS bridge handler base that adds an abstract dispose method every subclass must implement.
 */
package com.gs.webcontainer.bridgehandler;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;

/**
 * 销毁方法的JS调用
 */
public abstract class DisposeJSBridgeHandler extends JSBridgeHandler {

    public abstract void dispose();


}
