/*
 * Inflates the network-error panel into this layout and forwards taps on its refresh button to a
 * listener supplied by the owner. The error image and the button style come from
 * FeatureFlagsManager, and all of this runs again on every configuration change.
 */
package com.gs.webcontainer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.ResourceUtil;

public class CommonErrorView extends LinearLayout implements View.OnClickListener {

    private Button              tvCommonRefresh;
    /**
     * Optional; stays null until set, and then refresh taps do nothing.
     */
    private View.OnClickListener refreshClickListener;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with this view as parent and attaches the result, so the panel's children live
        // directly inside this LinearLayout.
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(),
                "gs_common_error"), this);
        tvCommonRefresh = findViewById(ResourceUtil.getId(getContext(), "tv_common_refresh"));
        // This view is the button's listener, so swapping refreshClickListener later needs no
        // rebinding; after a configuration change the newly inflated button is bound again here.
        tvCommonRefresh.setOnClickListener(this);
        ImageView netErrorView = this.findViewById(ResourceUtil.getId(getContext(),
                "gs_img_common_net_error"));
        FeatureFlagsManager.getInstance().updateImageSource(netErrorView, "netErrorIcon");
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(tvCommonRefresh);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs inflation and feature-flag styling again so resources for the new configuration are
        // picked up. The old children go first, so the panel is not added twice.
        removeAllViews();
        initView();
    }

    public void setRefreshClickListener(OnClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tapped button is passed on as the View argument.
        if (refreshClickListener != null) {
            refreshClickListener.onClick(v);
        }
    }
}
