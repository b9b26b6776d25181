/*
 * Shows the page named by the "url" intent extra full screen in a CustomWebView with JavaScript
 * on. onCreate builds the view and JS bridge, then passes the URL through getUrlWithLangParams and
 * loads it, then reads a device_orientation query value from that URL to lock orientation; that
 * last step reads url, so it must run after initData. The page can ask the bridge for SDK info,
 * and the answer goes back by calling the page's own onGetSDKInfo function. The WebViewClient
 * records each started page in currentPageUrl, which the bridge compares with the loaded URL to
 * decide whether user credentials are included.
 */
package com.gs.android.weblib;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ContextUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.web.SimpleJsBridgeCallBack;
import com.gs.android.base.widget.CustomWebView;

import com.google.gson.JsonObject;

import java.net.URL;

/**
 * 用户协议 游戏服务协议
 * 自定义webview 加载页面
 */
public class AgreementFullActivity extends BaseWebActivity {

    private CustomWebView mWebView;
    private String type;
    private String url;
    private TextView tvTitle;
    private FrameLayout llWebView;
    /**
     * Written by onPageStarted on the UI thread and read in the bridge callback, which WebView
     * invokes on a separate thread, hence volatile.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));
        try {
            initView();
            initData();
            initPortraitOrLandScape();
        } catch (Exception e) {
        }

    }

    private void initView() {
        llWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));
        type = getIntent().getStringExtra("type");
        mWebView = new CustomWebView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, layoutParams);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String jsBridgeName = getString(ResourceUtil.getStringId(this, "gs_string_js_bridge_name"));
        CustomerServiceJSBridge jsBridge = new CustomerServiceJSBridge(this, new SimpleJsBridgeCallBack() {

            @Override
            public void onGetSDKInfo() {
                User user = UserModel.getInstance().getUser();
                JsonObject jsonObject = new JsonObject();
                // User id and access token are added only while the shown page has the same
                // scheme, host and port as the URL this activity loaded; after navigating
                // elsewhere the page receives device and game fields only.
                if (user != null && isSameOrigin(currentPageUrl, AgreementFullActivity.this.url)) {
                    jsonObject.addProperty("userId", user.getUid());
                    jsonObject.addProperty("accessToken", user.getAccessKey());
                }
                jsonObject.addProperty("deviceId", GameModel.getUdid());
                jsonObject.addProperty("gameId", GameModel.getAppId());
                jsonObject.addProperty("channelId", GameModel.getChannelId());
                jsonObject.addProperty("sdkVersion", "4.2.12");
                jsonObject.addProperty("deviceBrand", GameModel.getBrand());
                jsonObject.addProperty("deviceModel", GameModel.getModel());
                jsonObject.addProperty("os", "Android");
                jsonObject.addProperty("productId", GameModel.getCurrentPlatform().getFeatureFlagProductId());
                jsonObject.addProperty("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                jsonObject.addProperty("adid", GameModel.getAdid());
                // Percent-encoding the JSON keeps its quotes from ending the single-quoted
                // JavaScript string literal below.
                String mSdkInfo = Uri.encode(jsonObject.toString());
                //WebView加载web资源
                if (ContextUtils.INSTANCE.checkActivity(AgreementFullActivity.this) && mWebView != null) {
                    // WebView methods must be called on the UI thread, so the script call is
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:onGetSDKInfo('" + mSdkInfo + "')");
                        }
                    });
                }
            }
        });
        mWebView.addJavascriptInterface(jsBridge, jsBridgeName);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Records every page that starts loading in this view; onGetSDKInfo checks this
                // value rather than the original url.
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load each link itself instead of handing it to
                // another app.
                return false;
            }
        });

    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        // Without a url extra nothing loads and url stays empty, so initPortraitOrLandScape then
        // does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = getUrlWithLangParams(url);
        mWebView.loadUrl(url);
    }


    public void initPortraitOrLandScape() {
        if (!TextUtils.isEmpty(url)) {
            try {
                String query = new URL(url).getQuery();
                if (TextUtils.isEmpty(query)) {
                    String urlWithoutHash = url.replace("#", "");
                    query = new URL(urlWithoutHash).getQuery();
                }
                if (!TextUtils.isEmpty(query)) {
                    String orientationConfig = "";
                    String[] orientationConfigStr = query.split("&");
                    for (String singleStr : orientationConfigStr) {
                        String[] device_orientation = singleStr.split("=");
                        // Only a pair with exactly one '=' and the key device_orientation counts,
                        // and the first match wins; "device_orientation=" splits into one part and
                        // is ignored.
                        if (device_orientation.length == 2 && device_orientation[0].equals("device_orientation")) {
                            orientationConfig = device_orientation[1];
                            break;
                        }
                    }
                    LogUtils.d("orientation", "orientationConfig:" + orientationConfig);
                    // Any other value, or no such key, leaves the requested orientation unchanged.
                    if ("landscape".equals(orientationConfig)) {
                        //横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if ("portrait".equals(orientationConfig)) {
                        //竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static boolean isSameOrigin(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Uri ua = Uri.parse(a);
        Uri ub = Uri.parse(b);
        return ua.getScheme() != null && ua.getHost() != null
                && ua.getScheme().equalsIgnoreCase(ub.getScheme())
                && ua.getHost().equalsIgnoreCase(ub.getHost())
                && ua.getPort() == ub.getPort();
    }

    public void webBack(View view) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void webForward(View view) {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void webRefresh(View view) {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void webClose(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every child of the container's parent, detaching the web view, before destroying
        // it; nulling the field makes the bridge callback and button handlers skip it afterwards.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
