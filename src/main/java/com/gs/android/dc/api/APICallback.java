package com.gs.android.dc.api;

public interface APICallback {
    void onSuccess(String data);

    void onFail(Throwable e);
}
