/*
 * Base of the typed HTTP callbacks: subclasses supply parse and deliver, and onSuccess runs the
 * shared envelope checks before either is called. The succeeded flag links onSuccess to onFinish,
 * letting a subclass keep the progress dialog that onStart opened. errorMessage and string turn
 * failures into resource text, falling back to the exception or parser message when the resource
 * is missing.
 */
package com.gs.android.base.net.model;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gs.android.base.bussnessUtils.DialogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.Map;

import okhttp3.Request;

/**
 * Reads the backend's answer {"code":..,"message":..,"data":..}: code 0 hands the parsed data on,
 * any other code goes to onRequestFailed with the data as a map, and a transport or parse error
 * goes there with code -1. Given an Activity, a progress dialog shows while the request runs.
 */
abstract class ResponseCallback extends StringCallback {

    /**
     * One Gson shared by all callbacks; toMap reads JSON objects into maps whose numbers come back
     * as Double.
     */
    static final Gson GSON = new Gson();

    private final Context context;
    private final boolean keepLoadingOnSuccess;
    /**
     * Set only after a code-0 answer parses, just before deliver; onFinish reads it.
     */
    private boolean succeeded;

    ResponseCallback(Context context, boolean keepLoadingOnSuccess) {
        this.context = context;
        this.keepLoadingOnSuccess = keepLoadingOnSuccess;
    }

    /** Turns the data of a code-0 answer into what onRequestSuccess takes. */
    abstract Object parse(JsonElement data);

    /**
     * Called once with parse's result, or with null when data is absent or JSON null, in which
     * case parse is skipped.
     */
    abstract void deliver(Object data);

    public void onRequestFailed(int code, String message, Map<String, Object> data) {
    }

    @Override
    public void onStart() {
        // A non-Activity or null context shows no dialog, and onFinish then closes none.
        if (context instanceof Activity) {
            DialogUtils.getInstance().createProgress((Activity) context);
        }
    }

    @Override
    public void onFinish() {
        // The dialog closes after every failure, and after a success unless keepLoadingOnSuccess
        // is set; e.g. keepLoadingOnSuccess true with succeeded set leaves it open.
        if (context instanceof Activity && !(keepLoadingOnSuccess && succeeded)) {
            DialogUtils.getInstance().closeProgressDialog();
        }
    }

    @Override
    public void onSuccess(Request request, String response) {
        JsonObject envelope;
        int code;
        Object data;
        try {
            // Three stages fail separately with code -1: the body is not a JSON object, the code
            // is missing or not a number, or parse throws on the data.
            envelope = JsonParser.parseString(response).getAsJsonObject();
        } catch (RuntimeException e) {
            onRequestFailed(-1, string(context, "gs_string_json_parse_error", e.getMessage()), null);
            return;
        }
        try {
            code = envelope.get("code").getAsInt();
        } catch (RuntimeException e) {
            onRequestFailed(-1, string(context, "gs_string_server_return_error", e.getMessage()), null);
            return;
        }
        JsonElement message = envelope.get("message");
        // A missing or non-primitive message, such as an object, becomes the empty string.
        String text = message != null && message.isJsonPrimitive() ? message.getAsString() : "";
        JsonElement dataElement = envelope.get("data");
        // A nonzero code skips parse and passes data through toMap, so a failure's data is a map
        // or null whatever type the subclass parses.
        if (code != 0) {
            onRequestFailed(code, text, toMap(dataElement));
            return;
        }
        try {
            data = dataElement == null || dataElement.isJsonNull() ? null : parse(dataElement);
        } catch (RuntimeException e) {
            onRequestFailed(-1, string(context, "gs_string_json_parse_error", e.getMessage()), null);
            return;
        }
        succeeded = true;
        deliver(data);
    }

    @Override
    public void onError(Request request, HttpException e) {
        onRequestFailed(-1, errorMessage(context, e), null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(JsonElement data) {
        // Anything but a JSON object, including arrays, primitives and null, gives null rather
        // than throwing.
        return data != null && data.isJsonObject() ? GSON.fromJson(data, Map.class) : null;
    }

    /**
     * The gs_string_*_error text for the kind of failure; a server status that is not 2xx comes as
     * an HttpException without a cause.
     */
    static String errorMessage(Context context, HttpException e) {
        String name;
        switch (e.getErrorCode()) {
            case HttpException.CODE_ERROR_CONNECTION:
            case HttpException.CODE_ERROR_UNKNOWN_HOST:
                name = "gs_string_network_error";
                break;
            case HttpException.CODE_ERROR_SSL:
                name = "gs_string_certificate_verify_error";
                break;
            case HttpException.CODE_ERROR_CAST:
                name = "gs_string_class_cast_error";
                break;
            case HttpException.CODE_ERROR_PARSE:
                name = "gs_string_json_parse_error";
                break;
            case HttpException.CODE_ERROR_NULL_POINTER:
                name = "gs_string_null_pointer_exception";
                break;
            default:
                // Only codes without their own case reach here; with a cause the failure counts as
                // unknown, without one as a server error.
                name = e.getCause() == null ? "gs_string_server_return_error" : "gs_string_unknown_error";
        }
        return string(context, name, e.getMessage());
    }

    static String string(Context context, String name, String fallback) {
        // A null context, as AsyncHttpCallback passes, falls back to the HTTP client's context; an
        // id of 0 means the resource is missing, and the fallback is returned even when it is
        // null.
        Context c = context != null ? context : HttpClientUtils.getInstance().getContext();
        int id = ResourceUtil.getStringId(c, name);
        return id != 0 ? c.getString(id) : fallback;
    }
}
