/*
 * Each of the six methods returns the same fully qualified class name string, so whichever adapter
 * a caller asks for, it gets one bridge proxy class.
 */
package com.game.sdk.builder;

/**
 * ClassName Adapter
 */
public class Adapter {

    public static String adapterMain() {
        return "com.game.sdk.bridge.RealGameSdkProxy";
    }

    public static String adapterGoogle() {
        return "com.game.sdk.bridge.RealGameSdkProxy";
    }

    public static String adapterAccountMgr() {
        return "com.game.sdk.bridge.RealGameSdkProxy";
    }

    public static String adapterMisc() {
        return "com.game.sdk.bridge.RealGameSdkProxy";
    }

    public static String adapterCloudStorage() {
        return "com.game.sdk.bridge.RealGameSdkProxy";
    }

    public static String adapterRelationship() {
        return "com.game.sdk.bridge.RealGameSdkProxy";
    }

}
