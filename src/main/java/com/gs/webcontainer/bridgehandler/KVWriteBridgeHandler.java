/*
 * Stores the page's key and value through SPUtils under the application context and replies status
 * 0, or status 1 if parsing or storing throws.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;

import com.base.commonlib.buvid.SPUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

/**
 * 写入本地存储的 KV
 */
public class KVWriteBridgeHandler extends JSBridgeHandler {

    public static final String TAG = "kvWrite";

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        try {
            LogUtils.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
            Gson json = new Gson();
            KVModel param = json.fromJson(data,
                    KVModel.class);
            // Both the write and the success reply depend on an application context; without one,
            // nothing is stored and no reply is sent.
            if (GameModel.getApplicationContext() != null) {
                SPUtils.put(GameModel.getApplicationContext(), param.key, param.value);
                function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
            }
        } catch (Exception e) {
            // Reached for example on malformed JSON.
            function.onCallBack("{\"status\":\"1\",\"msg\":\"fail\"}");
        }
    }
}
