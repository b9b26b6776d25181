package com.base.trackingdata.http;

import java.io.IOException;

import okhttp3.Response;

/**
 * Answer of one Request. onSuccess runs on the OkHttp thread, onError on the main thread.
 */
public abstract class Callback {

    /**
     * Gives the body text by default.
     */
    public Object convertResponse(Response response) throws IOException {
        return response.body().string();
    }

    public abstract void onSuccess(String response);

    public abstract void onError(Exception e);
}
