/*
 * Exposes native actions to JavaScript in a WebView through its @JavascriptInterface methods. The
 * constructor picks which callback, if any, is stored: the two-argument ones set exactly one of
 * the two callback fields, so the methods that forward to the other one do nothing. Other methods
 * act on their own: they close the activity, send tracking events, open an image picker or ask for
 * read permission, copy text to the clipboard, and report revenue to listeners held statically on
 * SDKLoader. Picker and permission results come back to the hosting activity under the two request
 * codes.
 */
package com.gs.android.base.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CustomerServiceJSBridge {

    /**
     * Supplies strings and the clipboard service, starts the picker and the permission request,
     * and is the activity that closeWeb finishes.
     */
    private final Activity mActivity;
    /**
     * Set only by the third constructor. While it is null, every method that forwards to it is a
     * no-op.
     */
    private JsBridgeCallBack mJsBridgeCallBack = null;
    /**
     * Set only by the second constructor. While it is null, copyCode falls back to its own
     * clipboard copy.
     */
    private SimpleJsBridgeCallBack mSimpleJsBridgeCallBack = null;
    /**
     * The hosting activity must match this code in its activity-result handling to receive the
     * picked image.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 1000;
    /**
     * Code under which the activity receives the outcome of the storage permission request made by
     * addImage.
     */
    public static final int REQUEST_CODE_READ_PERMISSION = 1001;

    public CustomerServiceJSBridge(Activity activity) {
        this.mActivity = activity;
    }

    public CustomerServiceJSBridge(Activity activity, SimpleJsBridgeCallBack callBack) {
        this.mActivity = activity;
        this.mSimpleJsBridgeCallBack = callBack;
    }

    public CustomerServiceJSBridge(Activity activity, JsBridgeCallBack callBack) {
        this.mActivity = activity;
        this.mJsBridgeCallBack = callBack;
    }

    @JavascriptInterface
    public void onPayResponse(int status, String code) {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.onPayResponse(status, code);
        }
    }

    @JavascriptInterface
    public void onAddOrderSuccess(String code) {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.onAddOrderSuccess(code);
        }
    }

    @JavascriptInterface
    public void onShowCloseButton(boolean showCloseButton) {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.onShowCloseButton(showCloseButton);
        }
    }

    @JavascriptInterface
    public void onGetParams() {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.onGetParams();
        }
    }

    /**
     * The finishing check keeps a repeated call from finishing an activity that is already
     * closing.
     */
    @JavascriptInterface
    public void closeWeb() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * Expects JSON such as {"eventId":"e1","extension":{"n":1}} and sends a "product" click event
     * with the map {"n":"1"}. getString and getJSONObject throw when a key is missing, so nothing
     * is sent. Bad JSON is only printed, and an empty or null parameter is ignored.
     */
    @JavascriptInterface
    public void onTrackEvent(String parameter) {
        try {
            if (!TextUtils.isEmpty(parameter)) {
                JSONObject jsonObject = new JSONObject(parameter);
                String eventId = jsonObject.getString("eventId");
                JSONObject extension = jsonObject.getJSONObject("extension");
                HashMap<String, String> map = new HashMap<String, String>();
                Iterator<String> iterator = extension.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // String.valueOf turns each value to text, so numbers, booleans and nested
                    // objects all arrive as strings.
                    map.put(key, String.valueOf(extension.get(key)));
                }
                TrackDataApi.clickEvent("product", eventId, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addImage() {
        // Below Android 13, without the read permission this call only asks for it and never opens
        // the picker. The grant result reaches the activity under REQUEST_CODE_READ_PERMISSION.
        if (android.os.Build.VERSION.SDK_INT < 33 && this.mActivity.checkPermission("android.permission.READ_EXTERNAL_STORAGE", android.os.Process.myPid(),
                android.os.Process.myUid()) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast(this.mActivity.getString(ResourceUtil.getStringId(this.mActivity, "gs_string_need_sdcard_permission")));
            List<String> needPermissions = new ArrayList<>();
            needPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
            if (!needPermissions.isEmpty()) {
                String[] permissions = new String[needPermissions.size()];
                permissions = needPermissions.toArray(permissions);
                this.mActivity.requestPermissions(permissions, REQUEST_CODE_READ_PERMISSION);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            this.mActivity.startActivityForResult(Intent.createChooser(intent, "Image Chooser")
                , REQUEST_CODE_CHOOSE_IMAGE);
        }
    }

    @JavascriptInterface
    public void recaptchaSuccess(String token) {
        if (mSimpleJsBridgeCallBack != null) {
            mSimpleJsBridgeCallBack.recaptchaSuccess(token);
        }
    }

    /**
     * A set simple callback takes over copying entirely. Otherwise the text goes to the clipboard
     * with a null label and a "copied" toast.
     */
    @JavascriptInterface
    public void copyCode(String code) {
        if (mSimpleJsBridgeCallBack != null) {
            mSimpleJsBridgeCallBack.copyCode(code);
        } else {
            if (mActivity != null && !mActivity.isFinishing()) {
                ClipboardManager clipboardManager = (ClipboardManager)
                    mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, code);
                clipboardManager.setPrimaryClip(clip);
                ToastUtils.showToast(mActivity.getString(ResourceUtil.getStringId(mActivity,
                    "gs_string_message_copied")));
            }
        }
    }

    /**
     * Expects JSON with money, currency and orderNo, for example
     * {"money":"9.99","currency":"USD","orderNo":"A1"}. optString turns a missing key into "", so
     * the report is skipped unless all three are non-empty. Parse errors are only printed.
     */
    @JavascriptInterface
    public void onReportRevenue(String payInfo) {
        try {
            LogUtils.d("ReportRevenue", "payInfor =" + payInfo);
            if (mActivity != null && !mActivity.isFinishing()) {
                if (!TextUtils.isEmpty(payInfo)) {
                    JSONObject jsonObject = new JSONObject(payInfo);
                    String money = jsonObject.optString("money", "");
                    String currency = jsonObject.optString("currency", "");
                    String orderNo = jsonObject.optString("orderNo", "");
                    LogUtils.d("ReportRevenue", "money =" + money);
                    LogUtils.d("ReportRevenue", "currency =" + currency);
                    LogUtils.d("ReportRevenue", "orderNo =" + orderNo);
                    if (!TextUtils.isEmpty(money)
                        && !TextUtils.isEmpty(currency)
                        && !TextUtils.isEmpty(orderNo)) {
                        // The two listeners are checked and called independently, so either, both
                        // or neither can receive the same payment.
                        if (SDKLoader.revenueListener != null) {
                            SDKLoader.revenueListener.onPaySuccess(mActivity, money, currency, orderNo);
                        }
                        if (SDKLoader.firebaseRevenueListener != null) {
                            SDKLoader.firebaseRevenueListener.onPaySuccess(mActivity, money, currency, orderNo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void recaptchaCancel() {
        if (mSimpleJsBridgeCallBack != null) {
            mSimpleJsBridgeCallBack.recaptchaCancel();
        }
    }

    @JavascriptInterface
    public void onGetSDKInfo() {
        if (mSimpleJsBridgeCallBack != null) {
            mSimpleJsBridgeCallBack.onGetSDKInfo();
        }
    }

    @JavascriptInterface
    public void invokeNativePy() {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.invokeNativePy();
        }
    }

    @JavascriptInterface
    public void startAddOrder() {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.startAddOrder();
        }
    }
}
