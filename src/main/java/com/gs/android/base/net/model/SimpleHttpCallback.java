package com.gs.android.base.net.model;

import android.content.Context;

import com.google.gson.JsonElement;

/**
 * Hands the data of a successful answer on as a T read by Gson.
 */
public class SimpleHttpCallback<T> extends ResponseCallback {

    private final Class<T> clazz;

    public SimpleHttpCallback(Class<T> clazz) {
        this(clazz, null);
    }

    public SimpleHttpCallback(Class<T> clazz, Context context) {
        this(clazz, context, false);
    }

    /**
     * With keepLoadingOnSuccess the progress dialog stays up after a success, for a screen that
     * goes on with the next step (a login) and closes.
     */
    public SimpleHttpCallback(Class<T> clazz, Context context, boolean keepLoadingOnSuccess) {
        super(context, keepLoadingOnSuccess);
        this.clazz = clazz;
    }

    public void onRequestSuccess(T data) {
    }

    @Override
    Object parse(JsonElement data) {
        return GSON.fromJson(data, clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    void deliver(Object data) {
        onRequestSuccess((T) data);
    }
}
