/*
 * Runs a two-way message channel between a web page and native code. The injected script forwards
 * page calls through postMessage to JSBridge and sends the answers back, while callHandler sends
 * native calls to page handlers, keeping each callback in responseCallbacks until the page answers
 * with the matching responseId. sendToPage carries every message into the page and runs
 * evaluateJavascript on the main thread. The game's messages arrive through nativeMessageListener
 * while the view is attached, and destroy sends the page's stored close message before tearing the
 * view down.
 */
package com.gs.webcontainer.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gs.android.base.events.Constants;
import com.gs.android.base.events.EventListener;
import com.gs.android.base.events.GsEventEmitter;
import com.gs.android.base.events.GsLogicEventHelper;
import com.gs.webcontainer.BridgeHandlerController;
import com.gs.webcontainer.ILifeCycle;
import com.gs.webcontainer.bridgehandler.EventWhenCloseJSBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page talks to JSBridge: the page's window.WebViewJavascriptBridge posts its calls
 * to the native object, and native answers and messages go back through _handleMessageFromNative.
 * Messages that the game sends to the web container reach the page's functionInJs handler.
 */
public class BridgeWebView extends WebView {

    private static final String NATIVE_NAME = "GsJSBridgeNative";
    /**
     * Script installed by injectBridge; it returns early when the bridge already exists, since
     * injection happens both on page finish and on the bridge-loaded URL. Page calls with a
     * callback get an id such as cb_3_ followed by the time in ms, kept until native answers with
     * that responseId; native calls run the registered page handler, whose result is posted back
     * with responseId set when a callbackId came along. Callbacks the page queued in WVJBCallbacks
     * before injection run once the bridge exists.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){window." + NATIVE_NAME + ".postMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='cb_'+(++uid)+'_'+Date.now();callbacks[m.callbackId]=cb;}send(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(h)h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "var q=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(q)for(var i=0;i<q.length;i++)q[i](window.WebViewJavascriptBridge);})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Native calls waiting for the page's answer, keyed by callbackId; each entry is removed when
     * its answer arrives.
     */
    private final Map<String, OnBridgeCallback> responseCallbacks = new HashMap<>();
    /**
     * Numbers native callback ids: native_cb_1, native_cb_2, and so on.
     */
    private long uniqueId;
    private ClientCallback clientCallback;
    private UriIntercept uriIntercept;
    private ILifeCycle lifeCycle;

    private final EventListener nativeMessageListener = new EventListener() {
        @Override
        public void onEvent(Object... body) {
            // Only the first event argument is used, as text, and it goes to the page's
            // FUNCTION_IN_JS handler with no answer expected.
            if (body != null && body.length > 0 && body[0] != null) {
                callHandler(BridgeHandlerController.FUNCTION_IN_JS, String.valueOf(body[0]), null);
            }
        }
    };

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Exposes this view to page script as GsJSBridgeNative, the object on which the bridge
        // script's send calls postMessage.
        addJavascriptInterface(this, NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setClientCallback(ClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    public void setUriIntercept(UriIntercept uriIntercept) {
        this.uriIntercept = uriIntercept;
    }

    public void attachLifeCycle(ILifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    /**
     * Entry for the page's messages (JavaBridge thread): a call goes to JSBridge on the main thread,
     * an answer to the native call that waits for it.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String responseId = null;
                // A message that fails to parse keeps a null responseId and is treated as a call;
                // dispatch then drops it.
                try {
                    responseId = new JSONObject(message).optString("responseId");
                } catch (JSONException ignored) {
                }
                // optString gives "" when responseId is absent, so only answers to native calls
                // take the lower path.
                if (TextUtils.isEmpty(responseId)) {
                    JSBridge.INSTANCE.dispatch(getContext(), message, new OnBridgeCallback() {
                        @Override
                        public void onCallBack(String answer) {
                            sendToPage(answer);
                        }
                    });
                    return;
                }
                // Removing makes each answer count once; an unknown or repeated responseId finds
                // nothing and is ignored.
                OnBridgeCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    try {
                        callback.onCallBack(new JSONObject(message).optString("responseData"));
                    } catch (JSONException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Calls the handler that the page registered under handlerName; callback gets its answer.
     */
    public void callHandler(String handlerName, String data, OnBridgeCallback callback) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (callback != null) {
                // E.g. the third native call with a callback sends callbackId native_cb_3 and
                // waits under that key.
                String callbackId = "native_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
            // Calls without a callback carry no callbackId, so the page handler's result is not
            // sent back.
            sendToPage(message.toString());
        } catch (JSONException ignored) {
        }
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void sendToPage(final String message) {
        // evaluateJavascript must run on the main thread, so calls from other threads are reposted
        // there and the method re-enters.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendToPage(message);
                }
            });
            return;
        }
        // quote turns the message into a JS string literal; if the bridge script is not in the
        // page yet, the guard makes the call do nothing.
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message) + ");", null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening starts on attach and stops on detach, so only an attached view receives the
        // game's messages.
        GsLogicEventHelper.listenFromNative(nativeMessageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        GsEventEmitter.getInstance().off(Constants.NATIVE_TO_WEB, nativeMessageListener);
        super.onDetachedFromWindow();
    }

    /**
     * The message that the page left through eventWhenClose goes to the game when the view is
     * destroyed.
     */
    @Override
    public void destroy() {
        // remove both reads the page's close message and drops this view's entry from the shared
        // map.
        String closeMessage = EventWhenCloseJSBridge.closeParameters.remove(this);
        if (!TextUtils.isEmpty(closeMessage)) {
            GsLogicEventHelper.sendMessageToNative(closeMessage);
        }
        if (lifeCycle != null) {
            lifeCycle.destroyed(null);
        }
        super.destroy();
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bridge-loaded URL is consumed here and never loaded; other URLs are only
            // reported to the callback and still load.
            if (uriIntercept != null && uriIntercept.intercept(url)) {
                return true;
            }
            if (clientCallback != null) {
                clientCallback.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (clientCallback != null) {
                clientCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injects on every finished page, since a newly loaded page starts without the bridge
            // script.
            injectBridge();
            if (clientCallback != null) {
                clientCallback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (clientCallback != null) {
                clientCallback.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (clientCallback != null) {
                clientCallback.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Without a callback the load is cancelled; with one, the callback alone decides
            // whether to proceed or cancel.
            if (clientCallback != null) {
                clientCallback.onReceivedSslError(view, handler, error);
            } else {
                handler.cancel();
            }
        }
    }
}
