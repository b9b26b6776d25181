/*
 * Parses a KVModel from the page's JSON and puts its value on the system clipboard as plain text.
 * It replies status 0, or status 1 if any step throws.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.gs.android.base.utils.LogUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

/**
 * 将传入的 value 复制到剪贴板
 */
public class CopyCodeHandler extends JSBridgeHandler {

    private static final String TAG = "CopyCodeHandler";

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        try {
            LogUtils.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
            Gson json = new Gson();
            // Only value is used and key is ignored; with null data Gson returns null, so the next
            // access throws and the reply is "fail".
            KVModel param = json.fromJson(data,
                    KVModel.class);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is null; only the text is set.
            ClipData clip = ClipData.newPlainText(null, param.value);
            clipboard.setPrimaryClip(clip);
            function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
        } catch (Exception e) {
            function.onCallBack("{\"status\":\"1\",\"msg\":\"fail\"}");
        }
    }
}
