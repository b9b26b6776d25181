/*
 * Returns a device-info string to the page, taken from the constructor or, when that is empty,
 * from BusinessInfoInternal.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.utils.LogUtils;
import com.gs.webcontainer.BusinessInfoInternal;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 获取设备信息
 */
public class DeviceInfoHandler extends JSBridgeHandler {

    private static final String TAG = "DeviceInfoHandler";

    private String deviceInfo;

    public DeviceInfoHandler() {
    }

    public DeviceInfoHandler(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void handler(Context view, String data, JSCallBackFunction function) {
        LogUtils.i(TAG, "data -> " + data);
        // The fetched value is kept in the field, so BusinessInfoInternal is asked again only
        // while the stored value is still null or empty.
        if (TextUtils.isEmpty(deviceInfo)) {
            deviceInfo = BusinessInfoInternal.getDeviceInfo();
        }
        // The string is sent as it is, not wrapped in a status object.
        function.onCallBack(deviceInfo);
    }
}
