/*
 * Wires named JavaScript-bridge handlers into the shared JSBridge.INSTANCE, so that web pages can
 * call native code by name. Every method is static and simply registers or unregisters entries on
 * that singleton, which holds all the state. General handlers need no arguments. The
 * confirm/cancel pair is bound to one caller callback and has its own unregister method. The
 * business handlers can be given prepared info strings or built without them. Arbitrary handlers
 * can also be added or removed by name, or all at once.
 */
package com.gs.webcontainer;

import com.gs.webcontainer.bridgehandler.BridgeResultCallback;
import com.gs.webcontainer.bridgehandler.CancelBridgeHandler;
import com.gs.webcontainer.bridgehandler.CommonRedirectHandler;
import com.gs.webcontainer.bridgehandler.ConfirmBridgeHandler;
import com.gs.webcontainer.bridgehandler.CopyCodeHandler;
import com.gs.webcontainer.bridgehandler.DeviceInfoHandler;
import com.gs.webcontainer.bridgehandler.GameInfoHandler;
import com.gs.webcontainer.bridgehandler.KVReadBridgeHandler;
import com.gs.webcontainer.bridgehandler.KVWriteBridgeHandler;
import com.gs.webcontainer.bridgehandler.NativeSchemeBridgeHandler;
import com.gs.webcontainer.bridgehandler.ReflectMethodBridgeHandler;
import com.gs.webcontainer.bridgehandler.ReportEventBridgeHandler;
import com.gs.webcontainer.bridgehandler.SendMessageToNativeHandler;
import com.gs.webcontainer.bridgehandler.ToastBridgeHandler;
import com.gs.webcontainer.bridgehandler.TrackProductEventBridgeHandler;
import com.gs.webcontainer.bridgehandler.UserInfoHandler;
import com.gs.webcontainer.jsbridge.JSBridge;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;

public class BridgeHandlerController {

    public static final String TOAST_HANDLER              = "toast";
    public static final String REPORT_EVENT_HANDLER       = "report_event";
    public static final String TRACK_PRODUCT_EVENT_HANDLER= "track_product_event";
    public static final String COMMON_REDIRECT_HANDLER    = "common_redirect";
    public static final String COPY_CODE_HANDLER          = "copyCode";
    public static final String REFLECT_METHOD_HANDLER     = "reflectMethod";

    /**
     * Kept private: these two names are only registered and removed through
     * registerContainerCallback and unregisterContainerCallback.
     */
    private static final String CONTAINER_CONFIRM_HANDLER = "confirm";
    private static final String CONTAINER_CANCEL_HANDLER  = "cancel";
    public static final String  NATIVE_SCHEME_HANDLER       = "native_scheme";
    public static final String  FUNCTION_IN_JS            = "functionInJs";

    public static final String  DEVICE_INFO_HANDLER  = "getDeviceInfo";
    public static final String  GAME_INFO_HANDLER    = "getGameInfo";
    public static final String  USER_INFO_HANDLER    = "getUserInfo";


    /**
     * Registers nine handlers. The key-value read/write and send-message handlers use names taken
     * from their own classes' constants rather than the constants above.
     */
    public static void registerGeneralHandler() {
        JSBridge.INSTANCE.registerHandler(TOAST_HANDLER, new ToastBridgeHandler());
        JSBridge.INSTANCE.registerHandler(REPORT_EVENT_HANDLER, new ReportEventBridgeHandler());
        JSBridge.INSTANCE.registerHandler(TRACK_PRODUCT_EVENT_HANDLER, new TrackProductEventBridgeHandler());
        JSBridge.INSTANCE.registerHandler(COMMON_REDIRECT_HANDLER, new CommonRedirectHandler());
        JSBridge.INSTANCE.registerHandler(COPY_CODE_HANDLER, new CopyCodeHandler());
        JSBridge.INSTANCE.registerHandler(KVReadBridgeHandler.TAG, new KVReadBridgeHandler());
        JSBridge.INSTANCE.registerHandler(KVWriteBridgeHandler.TAG, new KVWriteBridgeHandler());
        JSBridge.INSTANCE.registerHandler(SendMessageToNativeHandler.NAME, new SendMessageToNativeHandler());
        JSBridge.INSTANCE.registerHandler(REFLECT_METHOD_HANDLER, new ReflectMethodBridgeHandler());
    }

    /**
     * Both handlers receive the same callback object, so a page's confirm and cancel calls reach
     * one receiver.
     */
    public static void registerContainerCallback(BridgeResultCallback callback) {
        JSBridge.INSTANCE.registerHandler(CONTAINER_CONFIRM_HANDLER, new ConfirmBridgeHandler(callback));
        JSBridge.INSTANCE.registerHandler(CONTAINER_CANCEL_HANDLER, new CancelBridgeHandler(callback));
    }

    /**
     * Removes only the confirm and cancel names; handlers registered by the other methods stay in
     * place.
     */
    public static void unregisterContainerCallback() {
        JSBridge.INSTANCE.unregisterHandler(CONTAINER_CONFIRM_HANDLER);
        JSBridge.INSTANCE.unregisterHandler(CONTAINER_CANCEL_HANDLER);
    }

    /**
     * The domain string is handed to the native-scheme handler's constructor; it is the only
     * argument this registration takes.
     */
    public static void registerNativeSchemeBridgeHandler(String domain) {
        JSBridge.INSTANCE.registerHandler(NATIVE_SCHEME_HANDLER, new NativeSchemeBridgeHandler(domain));
    }

    /**
     * Each handler is built with the matching info string supplied by the caller, for example text
     * produced by BusinessInfoInternal or a BusinessInfo subclass.
     */
    public static void registerBusinessHandler(String deviceInfo, String gameInfo, String userInfo) {
        JSBridge.INSTANCE.registerHandler(DEVICE_INFO_HANDLER, new DeviceInfoHandler(deviceInfo));
        JSBridge.INSTANCE.registerHandler(GAME_INFO_HANDLER, new GameInfoHandler(gameInfo));
        JSBridge.INSTANCE.registerHandler(USER_INFO_HANDLER, new UserInfoHandler(userInfo));
    }

    /**
     * Same three names as the overload above, but each handler uses its no-argument constructor
     * instead of caller-supplied strings.
     */
    public static void registerBusinessHandler() {
        JSBridge.INSTANCE.registerHandler(DEVICE_INFO_HANDLER, new DeviceInfoHandler());
        JSBridge.INSTANCE.registerHandler(GAME_INFO_HANDLER, new GameInfoHandler());
        JSBridge.INSTANCE.registerHandler(USER_INFO_HANDLER, new UserInfoHandler());
    }

    public static void registerBridgeHandler(String handlerName, JSBridgeHandler bridgeHandler) {
        JSBridge.INSTANCE.registerHandler(handlerName, bridgeHandler);
    }

    public static void unregisterHandler(String handlerName) {
        JSBridge.INSTANCE.unregisterHandler(handlerName);
    }

    /**
     * Clears every name on the shared bridge, including the general and container handlers
     * registered here.
     */
    public static void unregisterHandlerAll() {
        JSBridge.INSTANCE.unregisterHandlerAll();
    }
}
