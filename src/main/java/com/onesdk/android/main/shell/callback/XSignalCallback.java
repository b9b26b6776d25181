/*
 * The callback type that the game hands to IOneSDK.setXSignalCallback.
 */
package com.onesdk.android.main.shell.callback;

public interface XSignalCallback {
}
