/*
 * Lets a host watch a BridgeWebView's loading and errors without replacing its WebViewClient.
 */
package com.gs.webcontainer.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Page events that a BridgeWebView passes on to its host.
 */
public interface ClientCallback {

    /**
     * Notification only: returning nothing, it cannot stop a load; URL interception goes through
     * UriIntercept.
     */
    void shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * The implementer must call proceed or cancel on handler, as BridgeWebView leaves the error to
     * it.
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
