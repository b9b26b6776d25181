package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.dc.domain.model.DataUpModel;

import java.io.IOException;

import okhttp3.OkHttpClient;

public interface IAPI {
    void getCDNData(Context context);

    void getConfig(Context context, DataUpModel dataUpModel, APICallback callback);

    void heartBeat(DataUpModel dataUpModel);

    int sniff(OkHttpClient okClient, String host) throws IOException;
}
