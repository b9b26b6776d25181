/*
 * A clickable text span that forwards clicks to a listener, ignoring clicks that come too soon,
 * and draws its text in the main color, taken from feature flags or from a color resource. Two
 * static helpers route to the agreement web screen: a URL from the SDK config is used first, with
 * a string resource as the fallback.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

public class AgreeAndPolicyClickAbleSpan extends ClickableSpan {
    private final Context mContext;
    /**
     * Static, so the debounce is shared by every instance. A click on one span within a second of
     * an accepted click on another span is dropped.
     */
    private static long lastClickTime = 0;
    private final View.OnClickListener mClickListener;
    private static final long DEBOUNCE_INTERVAL = 1000;
    private static String TAG = "AgreeAndPolicyClickAbleSpan" ;

    public AgreeAndPolicyClickAbleSpan(Context context,View.OnClickListener click) {
        mContext = context;
        this.mClickListener = click;
    }

    @Override
    public void onClick(View widget) {
        // 防抖检查
        long currentTime = System.currentTimeMillis();
        // Dropped clicks do not update lastClickTime, so the interval is measured from the last
        // accepted click. With an accepted click at 5000 ms, a click at 5800 or 6000 is ignored
        // and one at 6001 is accepted.
        if (currentTime - lastClickTime > DEBOUNCE_INTERVAL) {
            lastClickTime = currentTime;
            if (mClickListener != null) {
                mClickListener.onClick(widget);
            }
        }
    }

    /**
     * super is not called, so ClickableSpan's default link color and underline are not applied;
     * only the color and background set below take effect.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        try {
            if (mContext == null || ds == null) return;

            // Integer.toHexString gives the ARGB value, for example 0xFF2196F3 becomes
            // "#ff2196f3", which Color.parseColor reads as #AARRGGBB.
            String defaultColor = "#" + Integer.toHexString(
                    ResourceUtil.getColor(mContext,
                            ResourceUtil.getColorId(mContext, "gs_color_main"))
            );

            // A non-empty feature-flag color wins over the resource color. Any parse or lookup
            // failure falls into the empty catch and leaves the paint as it was.
            int color = Color.parseColor(
                    !TextUtils.isEmpty(FeatureFlagsManager.getInstance().getMainColor())
                            ? FeatureFlagsManager.getInstance().getMainColor()
                            : defaultColor
            );

            ds.setColor(color);
            // A transparent background keeps the span from drawing a highlight behind the text.
            ds.bgColor = Color.TRANSPARENT;
        } catch (Exception e) {
        }
    }

    /**
     * jump to Privacy webview
     */
    public static void jumpToPrivacy() {
        // Nothing is opened when there is no config URL and no application context, or when the
        // resource string is empty.
        String privacyPolicyUrl;
        LogUtils.d(TAG, "jumpToPrivacy called");
        if (GameModel.sdkConfig != null && !TextUtils.isEmpty(GameModel.sdkConfig.getConfigPlatformPrivacy())) {
            privacyPolicyUrl = GameModel.sdkConfig.getConfigPlatformPrivacy();
            LogUtils.d(TAG, "Navigating to Privacy Policy URL from GameModel.sdkConfig");
            RouterProxy.getInstance().build("/web/AgreementFullActivity").withString("url", privacyPolicyUrl)
                    .navigation();
        } else if (SDKLoader.applicationContext != null) {
            privacyPolicyUrl = SDKLoader.applicationContext
                    .getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_login_privacy"));
            if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                LogUtils.d(TAG, "Navigating to Privacy Policy URL from SDKLoader.applicationContext");
                RouterProxy.getInstance().build("/web/AgreementFullActivity").withString("url", privacyPolicyUrl)
                        .navigation();
            }
        }
    }

    /**
     * jump to Agreement webview
     */
    public static void jumpToAgreement() {
        // Same priority and route as jumpToPrivacy, with the terms-of-service config value and
        // string resource instead.
        String termsOfServiceUrl = "";
        LogUtils.d(TAG, "jumpToAgreement called");
        if (GameModel.sdkConfig != null && !TextUtils.isEmpty(GameModel.sdkConfig.getConfigPlatformTermsOfService())) {
            termsOfServiceUrl = GameModel.sdkConfig.getConfigPlatformTermsOfService();
            LogUtils.d("Navigating to Terms of Service URL from GameModel.sdkConfig");
            RouterProxy.getInstance().build("/web/AgreementFullActivity").withString("url", termsOfServiceUrl)
                    .navigation();
        } else if (SDKLoader.applicationContext != null) {
            termsOfServiceUrl = SDKLoader.applicationContext
                    .getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_login_agreement"));
            if (!TextUtils.isEmpty(termsOfServiceUrl)) {
                LogUtils.d(TAG, "Navigating to Terms of Service URL from SDKLoader.applicationContext");
                RouterProxy.getInstance().build("/web/AgreementFullActivity").withString("url", termsOfServiceUrl)
                        .navigation();
            }
        }
    }

}
