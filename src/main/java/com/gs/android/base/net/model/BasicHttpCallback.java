package com.gs.android.base.net.model;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Hands the data of a successful answer on as a map (numbers as Double).
 */
public class BasicHttpCallback extends ResponseCallback {

    public BasicHttpCallback() {
        this(null);
    }

    public BasicHttpCallback(Context context) {
        super(context, false);
    }

    public void onRequestSuccess(Map<String, Object> data) {
    }

    @Override
    Object parse(JsonElement data) {
        return toMap(data);
    }

    @Override
    @SuppressWarnings("unchecked")
    void deliver(Object data) {
        onRequestSuccess((Map<String, Object>) data);
    }
}
