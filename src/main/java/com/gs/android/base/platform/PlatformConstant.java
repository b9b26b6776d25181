/*
 * Holds the SDK version string and a set of SDK type identifiers. getSdkVersion returns a fixed
 * literal, and the type constants are plain public string values with no logic attached.
 */
package com.gs.android.base.platform;

public class PlatformConstant {
    /**
     * The version is a literal in the return statement, so changing it means editing this line;
     * there is no field or build value behind it.
     */
    public static String getSdkVersion() {
        return "4.2.12";
    }
    /**
     * Each base global type has variants formed by adding a lowercase suffix after an underscore;
     * all values are lowercase with underscores.
     */
    public static final String SDK_TYPE_GLOBAL_0914 = "global_0914";
    public static final String SDK_TYPE_GLOBAL_0914_OFFICIAL = "global_0914_official";
    public static final String SDK_TYPE_GLOBAL_9966 = "global_9966";
    public static final String SDK_TYPE_GLOBAL_9966_ONE_STORE = "global_9966_onestore";
    public static final String SDK_TYPE_GLOBAL_8877 = "global_8877";
    public static final String SDK_TYPE_GLOBAL_8877_OFFICIAL = "global_8877_official";
    public static final String SDK_TYPE_GLOBAL_8877_MY_CARD = "global_8877_mycard";
    public static final String SDK_TYPE_GLOBAL_8877_HUA_WEI = "global_8877_huawei";
    public static final String SDK_TYPE_GLOBAL_8877_ONE_STORE = "global_8877_onestore";
    public static final String SDK_TYPE_GLOBAL_9626 = "global_9626";
    public static final String SDK_TYPE_GLOBAL_9626_OFFICIAL = "global_9626_official";
    public static final String SDK_TYPE_GLOBAL_9626_QOO_APP = "global_9626_qooapp";
    public static final String SDK_TYPE_GLOBAL_9626_ONE_STORE = "global_9626_onestore";
}
