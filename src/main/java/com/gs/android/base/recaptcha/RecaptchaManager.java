/*
 * Opens a human-verification page for a server response and reports the result to the caller's
 * callback. The map-based entry reads a Base64-encoded redirect URL and a numeric layout code,
 * logs a coded event through CollectionApi at each decision point, and passes the decoded URL and
 * a window size to the URL-based entry. That entry registers a wrapping callback with
 * RecaptchaCallBackManager before routing to a size-specific activity, so the result can reach the
 * caller once the page reports back. Any failure before the page is shown ends in a toast and
 * onFail.
 */
package com.gs.android.base.recaptcha;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.Base64;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.Map;

public class RecaptchaManager {

    /**
     * 调起二次验证页
     * @param map
     * @param callback
     */
    public static void recaptcha(final Map<String, Object> map, final RecaptchaResultCallBack callback) {
        // Stays false on every path that does not reach the page, which triggers the
        // toast-and-onFail fallback at the end.
        boolean isShowWind = false;
        if (map != null && map.containsKey("redirect_url")) {
            String url = "";
            // A non-String value leaves url empty, and it is then handled like a missing URL.
            if (map.get("redirect_url") instanceof String) {
                url = (String) map.get("redirect_url");
            }
            Double webViewType = null;
            Object webViewTypeObj = map.get("webview_layout");
            // The layout code may arrive as a Double or as a numeric String; any other type leaves
            // it null, which counts as a failure below.
            if (webViewTypeObj instanceof Double) {
                webViewType = (Double) webViewTypeObj;
            } else if (webViewTypeObj instanceof String) {
                webViewType = Double.valueOf((String) webViewTypeObj);
            }
            // Codes 10000 to 10003 tell the early outcomes apart in the collected logs.
            if (webViewType == null || TextUtils.isEmpty(url)) {
                CollectionApi.login(false, -1, false, 10001, "url is null");
            } else {
                String decodeUrl = Base64.decodeToString(url);
                // An empty decode result is treated as a failure with its own code, 10002.
                if (TextUtils.isEmpty(decodeUrl)) {
                    CollectionApi.login(false, -1, false, 10002, "url decode fail");
                } else {
                    // Each ternary replaces the value only on an exact match of the truncated
                    // code. For example, 1.7 truncates to 1 and gives MIDDLE, while 3 or -1 match
                    // nothing and keep SMALL.
                    RecaptchaWindType recaptchaWindType = RecaptchaWindType.SMALL;
                    recaptchaWindType = webViewType.intValue() == 0 ? RecaptchaWindType.SMALL : recaptchaWindType;
                    recaptchaWindType = webViewType.intValue() == 1 ? RecaptchaWindType.MIDDLE : recaptchaWindType;
                    recaptchaWindType = webViewType.intValue() == 2 ? RecaptchaWindType.MAX : recaptchaWindType;
                    isShowWind = true;
                    CollectionApi.login(false, -1, false, 10003, "show recaptcha wind,type is " + webViewType);
                    recaptcha(decodeUrl, recaptchaWindType, callback);
                }
            }
        } else {
            CollectionApi.login(false, -1, false, 10000, "data is null or data not contains url");
        }
        if (!isShowWind) {
            // Before the application context is available the toast is skipped, but onFail still
            // reaches the caller.
            if (GameModel.getApplicationContext() != null) {
                ToastUtils.showToast(GameModel.getApplicationContext().getString(ResourceUtil.getStringId(GameModel.getApplicationContext(), "gs_string_recaptcha_failed")));
            }
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * 调起人机验证交互界面
     * @param url 验证url地址
     * @param windType 验证窗类型
     * @param callback 验证结果回调
     */
    public static void recaptcha(final String url, final RecaptchaWindType windType, final RecaptchaResultCallBack callback) {
        // The wrapper is registered before the route is opened, so it is in place by the time the
        // page reports its result.
        RecaptchaCallBackManager.setRecaptchaResultCallBack(new RecaptchaResultCallBack() {
            @Override
            public void onSuccess(String token) {
                // Success is logged as 10004, and the token is passed straight to the caller on
                // whatever thread delivered it.
                CollectionApi.login(true, -1, false, 10004, "recaptcha success");
                if (callback != null) {
                    callback.onSuccess(token);
                }
                LogUtils.d("RecaptchaCallBackManager", "onSuccess");
            }

            @Override
            public void onFail() {
                // Failure is posted to the main looper so the toast is shown on the UI thread; the
                // caller's onFail therefore also runs there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (GameModel.getApplicationContext() != null) {
                            ToastUtils.showToast(GameModel.getApplicationContext().getString(ResourceUtil.getStringId(GameModel.getApplicationContext(), "gs_string_recaptcha_failed")));
                        }
                        CollectionApi.login(false, -1, false, 10005, "recaptcha failed");
                        if (callback != null) {
                            callback.onFail();
                        }
                        LogUtils.d("RecaptchaCallBackManager", "onFail");
                    }
                });
            }
        });
        String recaptchaAPath;
        // windType must not be null, because switching on a null enum throws NullPointerException.
        // The default branch gives SMALL for any other constant.
        switch (windType) {
            case MAX:
                recaptchaAPath = "/web/RecaptchaActivityMax";
                break;
            case SMALL:
                recaptchaAPath = "/web/RecaptchaActivitySmall";
                break;
            case MIDDLE:
                recaptchaAPath = "/web/RecaptchaActivityMiddle";
                break;
            default:
                recaptchaAPath = "/web/RecaptchaActivitySmall";
                break;
        }
        // The decoded URL goes to the target activity under the key "url".
        Router.getInstance().build(recaptchaAPath)
                .withString("url", url)
                .navigation();
    }

}
