/*
 * Looks up the key sent by the page in SPUtils storage and replies with the same KVModel as JSON,
 * with its value filled in.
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
 * 读取本地存储的 KV
 */
public class KVReadBridgeHandler extends JSBridgeHandler {

    public static final String TAG = "kvRead";

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        try {
            LogUtils.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
            Gson json = new Gson();
            KVModel param = json.fromJson(data,
                    KVModel.class);
            // Stays empty when GameModel has no application context, so the reply then carries an
            // empty value.
            String value = "";
            if (GameModel.getApplicationContext() != null) {
                // String.valueOf turns any stored value into text, and a missing key gives the
                // default ""; e.g. {"key":"k"} with 3 stored replies {"key":"k","value":"3"}.
                value = String.valueOf(SPUtils.get(GameModel.getApplicationContext(), param.key, ""));
            }
            param.value = value;
            function.onCallBack(json.toJson(param));
        } catch (Exception e) {
            // Any failure, such as malformed JSON, gives an empty-string reply instead of a status
            // object.
            function.onCallBack("");
        }
    }
}
