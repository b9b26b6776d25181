// Stand-in for AppsFlyer's AppsFlyerRequestListener (outside SDK, not rebuilt).
package com.appsflyer.share.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
