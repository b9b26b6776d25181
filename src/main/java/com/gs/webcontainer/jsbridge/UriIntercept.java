package com.gs.webcontainer.jsbridge;

/**
 * Catches the page's request for the bridge (https://__bridge_loaded__) and injects it.
 */
public class UriIntercept {

    static final String BRIDGE_LOADED = "https://__bridge_loaded__";

    private final BridgeWebView webView;

    public UriIntercept(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * True when the url was the bridge request and must not be loaded.
     */
    public boolean intercept(String url) {
        if (url != null && url.startsWith(BRIDGE_LOADED)) {
            webView.injectBridge();
            return true;
        }
        return false;
    }
}
