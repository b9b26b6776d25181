/*
 * Shows one message's detail (title, send time and an HTML body in a web view) with a spinning
 * loading indicator while the content loads. A subclass sets its layout and then calls
 * initParentView, which binds the views by resource name, sets up the web view and builds the
 * spinner animator. The IDetailView methods are then driven from outside: showLoading and
 * resetContent before a query, setContent with the result, and hideLoading at the end. The
 * messageId stored by setContent is shared with the web view callbacks, which attach it to
 * tracking events for copied codes and tapped links.
 */
package com.gs.android.usercenterlib.useremail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.web.SimpleJsBridgeCallBack;
import com.gs.android.base.widget.CustomWebView;
import com.gs.android.usercenterlib.interFacz.IDetailView;

import java.util.HashMap;

public class UserCenterMessageBaseActivity extends BaseActivity implements IDetailView {

    private String messageId = "";

    public TextView titleView;
    public TextView timeView;
    public CustomWebView mDetailWebView;

    public LinearLayout loadingLinerLayoutView;
    public ImageView loadingImageView;
    public ObjectAnimator messageContentAnimator;


    /**
     * Must run after setContentView, since each lookup searches the current layout; any lookup can
     * return null, which is why every later method checks its fields before use.
     */
    protected void initParentView() {
        titleView = findViewById(ResourceUtil.getId(mContext, "gs_tv_content_title"));
        timeView = findViewById(ResourceUtil.getId(mContext, "gs_tv_content_time"));
        mDetailWebView = findViewById(ResourceUtil.getId(mContext, "gs_wbv_email_content"));
        if (mDetailWebView != null) {
            initWebView(mDetailWebView);
        }
        loadingLinerLayoutView = findViewById(ResourceUtil.getId(mContext, "gs_ll_content_loading"));
        loadingImageView = findViewById(ResourceUtil.getId(mContext, "gs_iv_content_loading"));
        if (loadingImageView != null) {
            // Turns the icon from 0 to 360 degrees over 1000 ms, repeated without end and at
            // constant speed, so it spins at one turn per second; only showLoading starts it.
            messageContentAnimator = ObjectAnimator.ofFloat(loadingImageView, "rotation", 0f, 360f);
            messageContentAnimator.setDuration(1000);
            messageContentAnimator.setRepeatCount(ValueAnimator.INFINITE);
            messageContentAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Registers a JS bridge under a name read from string resources, and a WebViewClient that
     * sends link taps to a separate screen instead of loading them in this view.
     */
    public void initWebView(CustomWebView mWebView) {
        if (mWebView != null) {
            String javaScriptName = getString(ResourceUtil.getStringId(this, "gs_string_js_bridge_name"));
            mWebView.addJavascriptInterface(new CustomerServiceJSBridge(this, new SimpleJsBridgeCallBack() {
                @Override
                public void copyCode(String code) {
                    // Skips the copy once the activity is finishing, so no clipboard write or
                    // toast happens while the screen is closing.
                    if (!isFinishing()) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, code);
                        clipboard.setPrimaryClip(clipData);
                        ToastUtils.showToast(getString(ResourceUtil.getStringId(UserCenterMessageBaseActivity.this, "gs_string_message_copied")));
                        // Records which message the code was copied from; messageId is still "" if
                        // setContent has not yet stored one.
                        HashMap<String, String> data = OperationsTrackDataApi
                                .createStringHashMap(
                                        "message_id", messageId
                                );
                        OperationsTrackDataApi.clickEvent(
                                "message_content",
                                "copy_code",
                                data
                        );
                    }
                }
            }), javaScriptName);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // The platform calls this request-based overload only from API 24, and older
                    // versions call the String overload below, so on both paths a tapped link
                    // reaches jumpToDetail.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return jumpToDetail(request.getUrl().toString());
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return jumpToDetail(url);
                }

            });
        }
    }

    /**
     * Opens the URL through the router on the full web page route, then logs a jump_url click
     * event with the message id and the URL.
     */
    private boolean jumpToDetail(String url) {
        Router
                .getInstance()
                .build("/web/AgreementFullActivity")
                .withString("url", url)
                .navigation();
        HashMap<String, String> data = OperationsTrackDataApi
                .createStringHashMap(
                        "message_id", messageId,
                        "url", url
                );
        OperationsTrackDataApi.clickEvent(
                "message_content",
                "jump_url",
                data
        );
        // Returning true tells the WebView the load is handled, so the link never opens inside the
        // message body.
        return true;
    }

    @Override
    public void showLoading() {
        if (messageContentAnimator == null) {
            return;
        }
        // Starting only when the animator is not already started means repeated calls do not
        // restart the spin; without a loading container, nothing is shown or started.
        if (!messageContentAnimator.isStarted()) {
            if (loadingLinerLayoutView != null) {
                loadingLinerLayoutView.setVisibility(View.VISIBLE);
                messageContentAnimator.start();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (messageContentAnimator == null) {
            return;
        }
        // Only a started animator is ended, so calling this when no loading is showing changes
        // nothing.
        if (messageContentAnimator.isStarted()) {
            if (loadingLinerLayoutView != null) {
                loadingLinerLayoutView.setVisibility(View.GONE);
                messageContentAnimator.end();
            }
        }
    }

    @Override
    public void resetContent() {
        if (titleView != null) {
            titleView.setVisibility(View.INVISIBLE);
        }
        if (timeView != null) {
            timeView.setVisibility(View.INVISIBLE);
        }
        if (mDetailWebView != null) {
            mDetailWebView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setContent(UserMessageContentEntity data) {
        // With null data, the views stay as resetContent left them and messageId keeps its earlier
        // value.
        if (data != null) {
            messageId = data.getMessageId();
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.getTitle());
            }
            if (timeView != null) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(data.getSendTime());
            }
            if (mDetailWebView != null) {
                mDetailWebView.setVisibility(View.VISIBLE);
                try {
                    // The body is an HTML string loaded with no base URL and no history URL,
                    // encoded as UTF-8.
                    mDetailWebView.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
                } catch (Exception e) {
                }
            }
        }
    }
}
