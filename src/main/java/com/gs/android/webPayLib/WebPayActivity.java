/*
 * Runs a third-party web payment inside a WebView and reports the outcome through
 * GSCallbackHelper, CollectionApi and the tracking APIs. initData builds a JSON parameter set from
 * the launch bundle, the logged-in user and GameModel, stores it URL-encoded in mPayParams and
 * loads the official pay service URL. The page then pulls those parameters through the JS bridge
 * by calling onGetParams. Every navigation the page starts passes through openApp, which hands
 * non-web links to other apps or turns quickpay links into a direct load. onAddOrderSuccess stores
 * callbackUrl and payType, which later steer openApp, onStart and isPayServiceUrl, and
 * onPayResponse ends the activity.
 */
package com.gs.android.webPayLib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.Base64;
import com.gs.android.base.utils.ContextUtils;
import com.gs.android.base.utils.GameExtraInfo;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.PackageUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.web.JsBridgeCallBack;
import com.gs.android.base.widget.CustomWebView;

import com.google.gson.JsonObject;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：第三方网站支付Webview
 */
public class WebPayActivity extends BaseWebActivity implements JsBridgeCallBack {
    /**
     * The log tag is taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    private ImageView mCloseBtn;
    private CustomWebView mWebView;
    private WebPayPrograssDiaolog mLoading;
    /**
     * The page sets this through onShowCloseButton; while it is false, both the close button and
     * back press do nothing.
     */
    private boolean canShowCancelDialog = true;
    /**
     * mOutTradNo and mProductId stay null until initData reads the bundle, so events sent before
     * that carry null ids.
     */
    private String mOutTradNo;
    private String mProductId;
    /**
     * Holds the URL-encoded JSON from initData; until then onGetParams passes an empty string to
     * the page.
     */
    private String mPayParams = "";
    /**
     * Set by openApp when it launches the kakaotalk scheme with the kakaopay host; onStart reads
     * it once and then clears it.
     */
    private boolean isJumpToKakao = false;
    /**
     * Set from the order data in onAddOrderSuccess; onStart reloads it after the external app
     * returns, and isPayServiceUrl accepts its host.
     */
    private String callbackUrl = "";
    /**
     * Defaults to "" rather than null, so the equals call in openApp cannot throw before an order
     * arrives.
     */
    private String payType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_pay_main"));
        // initView must run before initData because initData loads into mWebView; any Throwable is
        // only printed, so the activity stays open.
        try {
            initView();
            initData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        mCloseBtn = findViewById(ResourceUtil.getId(this, "gs_id_common_web_close"));
        // The close button and back press both go through closePyDialog, so both ask for
        // confirmation.
        mCloseBtn.setOnClickListener(v -> closePyDialog());
        mWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        //设置WebView 适配手机屏幕
        webSettings.setUseWideViewPort(true);
        // The bridge is registered under a name taken from a string resource; the page reaches
        // this activity's JsBridgeCallBack methods through it.
        String jsName = getString(ResourceUtil.getStringId(this, "gs_string_js_bridge_name"));
        CustomerServiceJSBridge jsBridge = new CustomerServiceJSBridge(this, this);
        mWebView.addJavascriptInterface(jsBridge, jsName);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog shows at the start of each page, but only while ContextUtils
                // reports the activity as usable.
                runOnUiThread(() -> {
                    if (ContextUtils.INSTANCE.checkActivity(WebPayActivity.this)) {
                        if (mLoading != null && !mLoading.isShowing()) {
                            mLoading.show();
                        }
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(() -> {
                    if (ContextUtils.INSTANCE.checkActivity(WebPayActivity.this)) {
                        if (mLoading != null && mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // From API N up, the request URL goes through openApp; below that, the String
                // overload does the same job. A true result stops the WebView from loading the URL
                // itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return (openApp(request.getUrl().toString()));
                } else {
                    return super.shouldOverrideUrlLoading(webView, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return (openApp(url));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors are tracked with the current page URL, or "" if there is none. A tracking
                // failure is swallowed so that super still runs.
                try {
                    if (null != view) {
                        webPayTrack.trackData("onReceivedError", null != view.getUrl() ? view.getUrl() : "", errorCode, description);
                    }
                } catch (Throwable e) {
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (null != webView && null != errorResponse) {
                    try {
                        webPayTrack.trackData("onReceivedHttpError", null != webView.getUrl() ? webView.getUrl() : "", errorResponse.getStatusCode(), "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                super.onReceivedHttpError(webView, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // super is called first, and then the primary SSL error code is tracked with the
                // current page URL.
                super.onReceivedSslError(webView, handler, error);
                if (null != webView && null != error) {
                    try {
                        webPayTrack.trackData("onReceivedSslError", null != webView.getUrl() ? webView.getUrl() : "", error.getPrimaryError(), "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The dialog is cancelable, so the user can dismiss it with back or an outside touch.
        mLoading = new WebPayPrograssDiaolog(this, true);

    }

    private boolean isInstall(final Intent intent) {
        // Returns true when at least one activity resolves the intent with the default category.
        return this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Returns false only when the URI cannot be parsed as an intent URI. An exception from
     * startActivity is not caught here and goes up to the caller.
     */
    public boolean startScheme(final Context context, final String uri) {
        boolean result = false;
        if (null == context) {
            return result;
        }
        try {
            // Clearing the component and selector leaves only the URI data and action to pick the
            // target activity.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            result = true;
            LogUtils.d(String.format("startScheme load URI :%s ", uri));
        } catch (URISyntaxException ex) {
            result = false;
            LogUtils.e("Exception in Load URI : " + uri);
            OperationsTrackDataApi.apiEvent("pay", "native_open_third_result", OperationsTrackDataApi.createStringHashMap("result", "0", "out_trade_no", TextUtils.isEmpty(mOutTradNo) ? "" : mOutTradNo, "message", "Exception in Load URI : " + uri));
        }
        return result;
    }

    /**
     * Returns true when the URL has been handled here and the WebView must not load it. Empty URLs
     * return false, non-web schemes go to an external app, quickpay links are decoded and loaded,
     * and any other URL returns false so the WebView loads it normally.
     */
    private boolean openApp(String url) {
        if (TextUtils.isEmpty(url)) {
            CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12006, "url_is_empty", 12006, "url_is_empty");
            return false;
        }
        try {
            if ((!url.startsWith("http")) && (!url.startsWith("https")) && !url.startsWith("ftp")) {
                // For this pay type the WebView is paused and stopped, and the app is launched in
                // a new task with no install check. Any launch failure shows the not-installed
                // toast, and true is returned either way.
                if (payType.equals("IDEAL")) {
                    try {
                        if (null != this.mWebView) {
                            this.mWebView.onPause();
                            this.mWebView.stopLoading();
                        }
                        Intent intentidealurl = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intentidealurl.addCategory(Intent.CATEGORY_BROWSABLE);
                        intentidealurl.setComponent(null);
                        intentidealurl.setSelector(null);
                        intentidealurl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentidealurl);
                        OperationsTrackDataApi.apiEvent("pay", "native_open_third_result", OperationsTrackDataApi.createStringHashMap("out_trade_no", TextUtils.isEmpty(mOutTradNo) ? "" : mOutTradNo, "result", "1"));
                        CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12012, "open_target_app", 12012, "open_target_app");
                    } catch (Exception e) {
                        String tips = getString(ResourceUtil.getStringId(this, "gs_string_target_app_not_install_tips"));
                        ToastUtils.showToast(tips);
                        CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12013, "target_scheme_is_not_install", 12013, "target_scheme_is_not_install");
                        OperationsTrackDataApi.apiEvent("pay", "native_open_third_result", OperationsTrackDataApi.createStringHashMap("result", "0", "out_trade_no", TextUtils.isEmpty(mOutTradNo) ? "" : mOutTradNo, "message", tips));
                    }
                    return true;
                }
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String scheme = uri.getScheme();
                // An opaque URI such as "mailto:x" has a scheme but no host, so it is rejected
                // here and false lets the WebView try to load it.
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
                    CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12007, "host_scheme_is_empty", 12007, "host_scheme_is_empty");
                    OperationsTrackDataApi.apiEvent("pay", "native_open_third_result", OperationsTrackDataApi.createStringHashMap("result", "0", "out_trade_no", TextUtils.isEmpty(mOutTradNo) ? "" : mOutTradNo, "message", "host_scheme_is_empty"));
                    return false;
                }
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // The install check runs before launching. Only the kakaotalk scheme with the
                // kakaopay host sets isJumpToKakao, so that onStart reloads callbackUrl.
                if (isInstall(intent)) {
                    if (scheme.equals("kakaotalk") && host.equals("kakaopay")) {
                        isJumpToKakao = true;
                    }
                    // The result of startScheme is ignored, so the success events below are sent
                    // even if the launch fails after the install check.
                    startScheme(this, url);
                    OperationsTrackDataApi.apiEvent("pay", "native_open_third_result", OperationsTrackDataApi.createStringHashMap("out_trade_no", TextUtils.isEmpty(mOutTradNo) ? "" : mOutTradNo, "result", "1"));
                    CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12009, "open_target_app", 12009, "open_target_app");
                } else {
                    String tips = getString(ResourceUtil.getStringId(this, "gs_string_target_app_not_install_tips"));
                    ToastUtils.showToast(tips);
                    CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12008, "target_scheme_is_not_install", 12008, "target_scheme_is_not_install");
                    OperationsTrackDataApi.apiEvent("pay", "native_open_third_result", OperationsTrackDataApi.createStringHashMap("out_trade_no", TextUtils.isEmpty(mOutTradNo) ? "" : mOutTradNo, "result", "0", "message", tips));
                }
                return true;
            } else if (url.startsWith("http://quickpay_wechath5/") || url.startsWith("http://quickpay_wechatH5/")) {
                Map<String, String> payMap = new HashMap<>();
                payMap.put("type", "quickpay_wechath5");
                TrackDataApi.clickEvent("pay", "choose_pay_type", payMap);
                String payParams;
                if (url.startsWith("http://quickpay_wechatH5/")) {
                    payParams = url.replace("http://quickpay_wechatH5/", "");
                } else {
                    payParams = url.replace("http://quickpay_wechath5/", "");
                }
                if (!payParams.contains("mweb_url")) {
                    onFailure(12010, "params is not a valid");
                    return true;
                }
                try {
                    String realUrl = URLDecoder.decode(payParams.replace("mweb_url=", ""), "UTF-8");
                    String versionRelease = Build.VERSION.RELEASE;
                    String wechatHost = getString(ResourceUtil.getStringId(this, "gs_string_wechat_pay_host"));
                    // On Android 4.4 the target is reached through a script redirect from a page
                    // whose base URL is the configured host. Otherwise the configured host is sent
                    // as the Referer header.
                    if (!TextUtils.isEmpty(versionRelease) && versionRelease.startsWith("4.4")) {
                        String data = "<script>window.location.href=\"" + realUrl + "\";</script>";
                        mWebView.loadDataWithBaseURL(wechatHost, data, "text/html", "utf-8", null);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", wechatHost);
                        mWebView.loadUrl(realUrl, extraHeaders);
                    }
                } catch (Exception e) {
                    onFailure(12011, e.getMessage());
                }
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After returning from the external app, the loading dialog shows and callbackUrl is
        // loaded. The flag is cleared on every onStart, so the reload happens only once.
        if (isJumpToKakao) {
            if (null != mWebView && !TextUtils.isEmpty(callbackUrl)) {
                if (null != mLoading && !mLoading.isShowing()) {
                    mLoading.show();
                }
                mWebView.loadUrl(callbackUrl);
                LogUtils.d(TAG, "callbackUrl: " + callbackUrl);
            }
        }
        isJumpToKakao = false;
    }

    public void initData() {
        Intent intent = getIntent();
        // Failure is reported only when an application context exists; the ids are still null at
        // this point.
        if (null == intent) {
            if (null != GameModel.getApplicationContext()) {
                onFailure(12, "intent params error");
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12001, "intent_params_error", 12001, "intent_params_error");
            }
            finish();
            return;
        }
        // A launch that carries a data URI is treated as an error and finishes. Callback URIs for
        // a running instance are handled in onNewIntent instead.
        if (intent.getData() != null) {
            LogUtils.d(TAG, "from scheme");
            if (null != GameModel.getApplicationContext()) {
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12002, "error_from_scheme", 12002, "error_from_scheme");
            }
            finish();
        } else {
            LogUtils.d(TAG, "from normal");
            // The parameters are not added to this URL; the page fetches them later through
            // onGetParams.
            String url = Host.officialPayServiceUrl;
            Bundle bundle = getIntent().getBundleExtra("payInfo");
            if (null == bundle) {
                if (null != GameModel.getApplicationContext()) {
                    onFailure(12, "bundle params error");
                    CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12003, "bundle_params_error", 12003, "bundle_params_error");
                }
                finish();
                return;
            }
            User user = UserModel.getInstance().getUser();
            JsonObject params = new JsonObject();

            if (null != user) {
                params.addProperty("mid", user.getMid());
                params.addProperty("uid", user.getUid());
                String userName = user.getuName();
                // Free-text fields are Base64-encoded, or sent as "" when empty, and encode_type
                // "base64" declares this to the server.
                params.addProperty("username", TextUtils.isEmpty(userName) ? "" : Base64.encode(userName.getBytes()));
                params.addProperty("access_key", user.getAccessKey());
            }
            mOutTradNo = bundle.getString("out_trade_no");
            mProductId = bundle.getString("product_id");
            CommonPayData payData = (CommonPayData) bundle.getSerializable("payData");
            // A missing payData reports failure and finishes without a CollectionApi event, unlike
            // the other early exits.
            if (null == payData) {
                onFailure(12, "pay data is null");
                finish();
                return;
            }
            String currency = WebPayServiceImpl.currency;
            String payArea = WebPayServiceImpl.payArea;
            // currency and payArea come from static fields of WebPayServiceImpl, which must be set
            // before launch. The amount must be positive, so 0.0 is rejected.
            if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(payArea) || (payData.getPayAmount() <= 0.00f)) {
                onFailure(12, "currency or payArea error");
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12003, "currency_payArea_params_error", 12003, "payCount=" + payData.getPayAmount() + "" + WebPayServiceImpl.currency);
                finish();
                return;
            }
            String roleName = bundle.getString("role_name");
            String extensionInfo = bundle.getString("extension_info");
            String serverName = bundle.getString("cp_server_name");
            params.addProperty("rolename", TextUtils.isEmpty(roleName) ? "" : Base64.encode(roleName.getBytes()));
            params.addProperty("extension_info", TextUtils.isEmpty(extensionInfo) ? "" : Base64.encode(extensionInfo.getBytes()));
            params.addProperty("out_trade_no", mOutTradNo);
            params.addProperty("role_id", bundle.getString("role_id"));
            params.addProperty("product_id", mProductId);
            params.addProperty("cp_server_id", bundle.getString("cp_server_id"));
            params.addProperty("cp_server_name", TextUtils.isEmpty(serverName) ? "" : Base64.encode(serverName.getBytes()));
            params.addProperty("notify_url", bundle.getString("notify_url"));
            params.addProperty("merchant_id", GameModel.getMerchantId());
            params.addProperty("server_id", GameModel.getServerId());
            params.addProperty("sdk_ver", PlatformConstant.getSdkVersion());
            params.addProperty("lang", GameModel.getLang());
            params.addProperty("channel_id", GameModel.getChannelId());
            params.addProperty("game_id", GameModel.getAppId());
            params.addProperty("timestamp", System.currentTimeMillis());
            params.addProperty("app_ver", GameModel.getAppVer());
            params.addProperty("app_key", GameModel.getAppKey());
            String appName = PackageUtils.getAppName(this);
            params.addProperty("app_name", TextUtils.isEmpty(appName) ? "" : Base64.encode(appName.getBytes()));
            String productName = payData.getProductName();
            params.addProperty("product_name", TextUtils.isEmpty(productName) ? "" : Base64.encode(productName.getBytes()));
            params.addProperty("pay_amount", payData.getPayAmount());
            params.addProperty("pay_currency", currency);
            params.addProperty("pay_area", payArea);
            params.addProperty("time_zone", GameModel.getTimeZone());
            params.addProperty("is_emu", GameExtraInfo.isEmu());
            params.addProperty("encode_type", "base64");
            try {
                if (!TextUtils.isEmpty(GameModel.getAdExt())) {
                    params.addProperty("ad_ext", Base64.encode(GameModel.getAdExt().getBytes()));
                }
            } catch (Exception e) {
            }
            params.addProperty("udid", GameModel.getUdid());
            // A negative value omits the field, while zero is still sent.
            if (payData.getGameMoney() >= 0) {
                params.addProperty("game_money", payData.getGameMoney());
            }
            if (payData.getMoney() >= 0) {
                params.addProperty("money", payData.getMoney());
            }
            if (!TextUtils.isEmpty(payData.getOrderSign())) {
                params.addProperty("order_sign", payData.getOrderSign());
            }
            if (!TextUtils.isEmpty(GameModel.getOneSdkVersion())) {
                params.addProperty("one-sdk-ver", GameModel.getOneSdkVersion());
            }
            // Uri.encode percent-escapes quotes, so the string can sit inside the single-quoted
            // JavaScript argument in onGetParams.
            mPayParams = Uri.encode(params.toString());
            LogUtils.d(TAG, "url is  " + url);
            mWebView.loadUrl(url);
            String payDataJson = Uri.encode(payData.toString());
            CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12000, "open_cashier", 12000, payDataJson);
            OperationsTrackDataApi.apiEvent("pay", "start_load", OperationsTrackDataApi.createStringHashMap("out_trade_no", TextUtils.isEmpty(mOutTradNo) ? "" : mOutTradNo));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The callback URL comes from the paycallbackdata query parameter and is loaded only when
        // isPayServiceUrl accepts it.
        if (null != intent && null != intent.getData()) {
            Uri uri = intent.getData();
            if (null != uri) {
                String url = uri.getQueryParameter("paycallbackdata");
                if (null != url && isPayServiceUrl(url)) {
                    LogUtils.d(TAG, "call back url is " + url);
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Accepts only http or https URLs with a non-empty host that matches, ignoring case, the host
     * of the pay service URL or of callbackUrl. If neither host is known, equalsIgnoreCase(null)
     * returns false.
     */
    private boolean isPayServiceUrl(String url) {
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        if (TextUtils.isEmpty(host) || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        String payHost = TextUtils.isEmpty(Host.officialPayServiceUrl) ? null : Uri.parse(Host.officialPayServiceUrl).getHost();
        if (host.equalsIgnoreCase(payHost)) {
            return true;
        }
        String callbackHost = TextUtils.isEmpty(callbackUrl) ? null : Uri.parse(callbackUrl).getHost();
        return host.equalsIgnoreCase(callbackHost);
    }

    @Override
    public void onBackPressed() {
        closePyDialog();
    }


    private void closePyDialog() {
        if (canShowCancelDialog) {
            // Confirming the abort reports failure code 1 with the cancel text and then calls the
            // base back handling, which skips this class's own override. The listener returns null
            // for a Kotlin Unit lambda.
            ConfirmCancelPaymentDialog.Companion.create(this).setAbortListener(view -> {
                onFailure(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
                super.onBackPressed();
                return null;
            }).show();
        }
    }

    @Override
    public void onPayResponse(int code, String data) {
        LogUtils.d(TAG, "code: " + code + " msg: " + data);
        // Code 0 reports success, -15 opens the tourist second-login screen with the original
        // payInfo bundle, and any other code reports failure. The activity finishes in every case.
        if (code == 0) {
            onSuccess(data);
        } else if (code == -15) {
            Bundle payBundle = getIntent().getBundleExtra("payInfo");
            Router.
                    getInstance().
                    build("/touristLogin/TouristSecondLoginActivity").
                    withBoolean("from_pay", true).
                    withBundle("payInfo", payBundle).
                    navigation();
        } else {
            onFailure(code, data);
        }
        finish();
    }

    @Override
    public void onGetParams() {
        runOnUiThread(() -> {
            if (ContextUtils.INSTANCE.checkActivity(this) && null != mWebView) {
                // The parameters are passed to the page's onGetParams function as a single-quoted
                // string literal.
                mWebView.loadUrl("javascript:onGetParams('" + this.mPayParams + "')");
            }
        });
    }

    @Override
    public void invokeNativePy() {

    }

    @Override
    public void startAddOrder() {

    }

    @Override
    public void onAddOrderSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // If orderData is missing, jsonData is null and the exception is logged, leaving the
            // earlier callbackUrl and payType unchanged.
            JSONObject jsonData = jsonObject.optJSONObject("orderData");
            String callbackUrl = jsonData.optString("callbackUrl", "");
            if (!TextUtils.isEmpty(callbackUrl)) {
                // The callback URL arrives encoded and is decoded once here before it is stored.
                this.callbackUrl = Uri.decode(callbackUrl);
            } else {
                this.callbackUrl = "";
            }
            String payType = jsonData.optString("paytype", "");
            if (!TextUtils.isEmpty(payType)) {
                this.payType = payType;
            } else {
                this.payType = "";
            }
            LogUtils.e(TAG, "onAddOrderSuccess: " + data);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * Tracking and collection events are sent first, and then the game is notified with its own
     * trade number and the server order number.
     */
    public void onSuccess(String orderNo) {
        TrackDataApi.payResult("105", true, 0, "");
        CollectionApi.cPay(mProductId, mOutTradNo, orderNo, "", 12004, "pay_success", 12004, "pay_success");
        GSCallbackHelper.onPaySuccess(mOutTradNo, orderNo);
    }

    public void onFailure(int code, String msg) {
        TrackDataApi.payResult("105", false, code, msg);
        CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12005, "pay_fail", code, msg);
        GSCallbackHelper.onPayFailed(code, msg);
    }

    @Override
    public void onShowCloseButton(boolean show) {
        canShowCancelDialog = show;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the base class flags a passive kill, the game gets a failure with code 1 and the
        // cancel text.
        if (isPassiveKill) {
            GSCallbackHelper.onPayFailed(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
        }
    }
}
