/*
 * Application subclass that forwards attachBaseContext and onCreate to OneSDK after the superclass
 * handles each, so the SDK is hooked in before any activity starts.
 */
package com.quavenor.sirius;

import android.content.Context;

import com.ano.gshell.AnoApplication;
import com.onesdk.android.main.shell.OneSDK;

public class SiriusApp extends AnoApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        OneSDK.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSDK.getInstance().onApplicationCreated(this);
    }
}
