/*
 * Static registry from module name to JSBridgeHandler, plus the Gson that BaseBridgeHandler uses
 * to convert params. Reflective handlers must go through the BaseBridgeHandler overload, which
 * takes its key from the GscModule annotation name. The map is a plain static HashMap.
 */
package com.base.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.base.bridge.annotations.GscModule;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有注册的native方法处理类
 */
public class NativeBridgeManager {

    private static final String TAG = "NativeBridgeManager";

    private static Map<String, JSBridgeHandler> nativeModuleMap = new HashMap<>();

    private static Gson mJson;

    public static void setJson(Gson json) {
        mJson = json;
    }

    /**
     * Creates a default Gson on first use if setJson was never called.
     */
    public static Gson getJson() {
        if (mJson == null) {
            mJson = new Gson();
        }
        return mJson;
    }

    public static void registerNativeModule(String key, JSBridgeHandler nativeModule) {
        // BaseBridgeHandler implements IBridgeHandler, so reflective handlers are turned away
        // here. Other handlers overwrite any entry with the same key.
        if (nativeModule instanceof IBridgeHandler)
            throw new IllegalArgumentException("please use function registerNativeModule(BaseBridgeHandler) to register");

        nativeModuleMap.put(key, nativeModule);
    }

    public static void registerAllNativeModule(Map<String, JSBridgeHandler> nativeModule) {
        // Entries are copied as given and replace existing keys; null is ignored.
        if (nativeModule != null)
            nativeModuleMap.putAll(nativeModule);
    }

    public static void registerNativeModule(final BaseBridgeHandler nativeModule) {
        GscModule gscModule = nativeModule.getClass().getAnnotation(GscModule.class);
        if (gscModule == null)
            throw new IllegalArgumentException("not find annotation GscModule");

        String moduleName = gscModule.name();
        if (TextUtils.isEmpty(moduleName))
            throw new IllegalArgumentException("Annotation GscModule not name");

        // A repeated module name is logged, and the earlier handler is kept.
        if (nativeModuleMap.containsKey(moduleName)) {
            Log.e(TAG, String.format("module %s has  been registered", moduleName));
            return;
        }
        nativeModuleMap.put(moduleName, nativeModule);
    }

    public static JSBridgeHandler getNativeModule(String nativeModuleName) {
        // Gives null for an unregistered name.
        return nativeModuleMap.get(nativeModuleName);
    }
}
