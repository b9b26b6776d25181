/*
 * Wraps the shared GsEventEmitter as a two-way channel. sendMessageToWebContainer emits on
 * NATIVE_TO_WEB, which is received by listeners added through listenFromNative, and
 * sendMessageToNative emits on WEB_TO_NATIVE, which reaches listenFromWebContainer listeners.
 */
package com.gs.android.base.events;

public class GsLogicEventHelper {

    public static void sendMessageToWebContainer(String msg){
        GsEventEmitter.getInstance().emit(Constants.NATIVE_TO_WEB,msg);
    }
    public static void listenFromWebContainer(EventListener listener){
        GsEventEmitter.getInstance().on(Constants.WEB_TO_NATIVE,listener);
    }
    public static void sendMessageToNative(String msg){
        GsEventEmitter.getInstance().emit(Constants.WEB_TO_NATIVE,msg);
    }
    public static void listenFromNative(EventListener listener){
        GsEventEmitter.getInstance().on(Constants.NATIVE_TO_WEB,listener);
    }
    /**
     * Drops every listener on that channel, not only the ones added through this helper.
     */
    public static void cancelAllListenFromWeb(){
        GsEventEmitter.getInstance().removeAllListeners(Constants.WEB_TO_NATIVE);
    }
    public static void cancelAllListenFromNative(){
        GsEventEmitter.getInstance().removeAllListeners(Constants.NATIVE_TO_WEB);
    }
}
