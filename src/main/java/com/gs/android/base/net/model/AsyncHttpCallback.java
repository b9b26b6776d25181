/*
 * Parses the backend's answer and calls onRequestSuccess with the data as a map for code 0, or
 * onRequestFailed with the code and message otherwise; transport and parse errors come as code -1.
 * It keeps no context and shows no dialog, so error texts are looked up through the HTTP client's
 * context.
 */
package com.gs.android.base.net.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.Map;

import okhttp3.Request;

/**
 * Like BasicHttpCallback, but an answer is handled on the network thread.
 */
public class AsyncHttpCallback extends StringCallback {

    public void onRequestSuccess(Map<String, Object> data) {
    }

    public void onRequestFailed(int code, String message) {
    }

    @Override
    public void onSuccessAsync(Request request, String response) {
        Map<String, Object> data;
        int code;
        String message;
        try {
            JsonObject envelope = JsonParser.parseString(response).getAsJsonObject();
            // A missing or non-numeric code throws and is reported as a parse failure with -1.
            code = envelope.get("code").getAsInt();
            JsonElement text = envelope.get("message");
            message = text != null && text.isJsonPrimitive() ? text.getAsString() : "";
            // data is turned into a map before code is checked, so a code-0 answer whose data is
            // not a JSON object gives a null map.
            data = ResponseCallback.toMap(envelope.get("data"));
        } catch (RuntimeException e) {
            onRequestFailed(-1, ResponseCallback.string(null, "gs_string_json_parse_error", e.getMessage()));
            return;
        }
        if (code == 0) {
            onRequestSuccess(data);
        } else {
            onRequestFailed(code, message);
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        onRequestFailed(-1, ResponseCallback.errorMessage(null, e));
    }
}
