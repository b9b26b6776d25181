package com.gs.android.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects request params; build returns the map itself, so callers can still add to it.
 */
public class ParamsBuilder {

    private final Map<String, String> params = new HashMap<>();

    public static ParamsBuilder builder() {
        return new ParamsBuilder();
    }

    public ParamsBuilder newParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
