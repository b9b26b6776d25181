/*
 * Logs heartbeat outcomes: the raw response at info level, or the failure message under the
 * "heartbeat" tag at error level.
 */
package com.gs.android.dc.api;

import com.gs.android.base.utils.LogUtils;

class HeartBeatCallBack implements APICallback {
    @Override
    public void onSuccess(String data) {
        LogUtils.i("heartbeat_response:" + data);
    }

    @Override
    public void onFail(Throwable e) {
        LogUtils.e("heartbeat", "heartbeat_failed:" + e.getMessage());
    }
}
