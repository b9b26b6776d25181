/*
 * Builds a web view at runtime inside a dialog-style layout chosen by the subclass, turns on
 * JavaScript and DOM storage, adds a bridge object, then loads the subclass's url with language
 * params. Subclasses supply the layout name and url and may replace the bridge. Back presses walk
 * the page history before closing, and the view is detached and destroyed with the screen.
 */
package com.gs.android.weblib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.widget.CustomWebView;

/**
 * A web page in a dialog-sized window: the layout's gs_layout_id_web_view gets a web view that
 * loads getPageUrl() with the language params, and the page calls the native side through
 * CustomerServiceJSBridge. With no url there is nothing to show and the screen closes.
 */
public abstract class BaseWebDialogActivity extends BaseWebActivity {

    protected CustomWebView mWebView;

    protected abstract String getLayoutName();

    protected abstract String getPageUrl();

    protected CustomerServiceJSBridge createJsBridge() {
        return new CustomerServiceJSBridge(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout named by getLayoutName must contain a FrameLayout with id
        // gs_layout_id_web_view, or the addView call below fails on null.
        setContentView(ResourceUtil.getLayoutId(this, getLayoutName()));
        FrameLayout webLayout = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));
        mWebView = new CustomWebView(this);
        webLayout.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The bridge is added before loadUrl so the page's scripts can reach it, under the name
        // held in the gs_string_js_bridge_name string.
        mWebView.addJavascriptInterface(createJsBridge(), getString(ResourceUtil.getStringId(this, "gs_string_js_bridge_name")));
        String url = getPageUrl();
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(getUrlWithLangParams(url));
    }

    public void webClose(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before destroy so the layout does not keep a
        // destroyed view, and the field is nulled so onBackPressed skips it.
        if (mWebView != null) {
            ((FrameLayout) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
