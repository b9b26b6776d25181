/*
 * Keeps one process-wide table of named native handlers and routes each page message to one of
 * them. dispatch parses the message, runs the handler named in it and wraps its answer with the
 * page's callbackId for the reply; the reflection overload adapts a JSBridgeReflectMethodHandler
 * into an ordinary handler.
 */
package com.gs.webcontainer.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;
import com.gs.webcontainer.bridgehandler.DisposeJSBridgeHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native handlers that pages call by name. A page's message is
 * {@code {handlerName, data, callbackId}}; the answer goes back as {@code {responseId, responseData}}.
 * Handlers get a string data as it is and any other data as JSON text.
 */
public enum JSBridge {
    INSTANCE;

    private final Map<String, JSBridgeHandler> handlers = new ConcurrentHashMap<>();

    public void registerHandler(String handlerName, JSBridgeHandler handler) {
        // A blank name or null handler is ignored; an existing name is replaced without disposing
        // the old handler.
        if (!TextUtils.isEmpty(handlerName) && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Registers a reflection handler; its data is {@code {clazz, method, params:[values..., types...]}}.
     */
    public void registerHandler(String handlerName, final JSBridgeReflectMethodHandler handler) {
        registerHandler(handlerName, new JSBridgeHandler() {
            @Override
            public void handler(Context context, String data, JSCallBackFunction function) {
                try {
                    // E.g. {"clazz":"a.B","method":"m","params":[5,"int"]} gives params
                    // ["5","int"]; without params the array stays null.
                    JSONObject json = new JSONObject(data);
                    JSONArray array = json.optJSONArray("params");
                    String[] params = null;
                    if (array != null) {
                        params = new String[array.length()];
                        for (int i = 0; i < params.length; i++) {
                            params[i] = array.optString(i);
                        }
                    }
                    handler.handlerReflectMethod(context, json.optString("method"), json.optString("clazz"), params, function);
                } catch (JSONException e) {
                    // Non-JSON data is answered with status 1 instead of reaching the handler.
                    function.onCallBack("{\"status\":\"1\",\"msg\":\"illegal params\"}");
                }
            }
        });
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            // The removed handler is disposed if it supports it; an unknown name removes null and
            // disposes nothing.
            dispose(handlers.remove(handlerName));
        }
    }

    public void unregisterHandlerAll() {
        // The concurrent map's key view tolerates removal while iterating, so removing during this
        // loop is allowed.
        for (String name : handlers.keySet()) {
            unregisterHandler(name);
        }
    }

    /**
     * Hands a page's message to its handler; the reply receives the answer message, or nothing when
     * the page gave no callbackId.
     */
    public void dispatch(Context context, String message, final OnBridgeCallback reply) {
        final String callbackId;
        JSBridgeHandler handler;
        String data;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.optString("callbackId");
            handler = handlers.get(json.optString("handlerName"));
            // Non-string data reaches the handler as JSON text, e.g. an object {a:1} arrives as
            // the text {"a":1}; absent or JSON null data arrives as "".
            Object value = json.opt("data");
            data = value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (JSONException e) {
            // An unparseable message gets no handler and no answer.
            return;
        }
        JSCallBackFunction function = new JSCallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                // Without a callbackId the page expects nothing, so any answer is dropped.
                if (TextUtils.isEmpty(callbackId) || reply == null) {
                    return;
                }
                try {
                    reply.onCallBack(new JSONObject().put("responseId", callbackId).put("responseData", responseData).toString());
                } catch (JSONException ignored) {
                }
            }
        };
        if (handler == null) {
            // An unknown handler name is still answered, with status 1, so the page callback runs.
            function.onCallBack("{\"status\":\"1\",\"msg\":\"no handler\"}");
        } else {
            handler.handler(context, data, function);
        }
    }

    private void dispose(JSBridgeHandler handler) {
        if (handler instanceof DisposeJSBridgeHandler) {
            ((DisposeJSBridgeHandler) handler).dispose();
        }
    }
}
