/*
 * Shows the page's text as a toast and answers the page with a status JSON, 0 on success.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 显示页面传入的文字
 */
public class ToastBridgeHandler extends JSBridgeHandler {

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        // Empty or null text shows nothing and answers status 1 instead.
        if (TextUtils.isEmpty(data)) {
            function.onCallBack("{\"status\":\"1\",\"msg\":\"illegal params\"}");
            return;
        }
        ToastUtils.showToast(data);
        function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
    }
}
