/*
 * Shows a fixed-size network error dialog whose refresh button closes it and then runs a
 * caller-supplied action. Views are bound in onCreate, so the button exists only once the dialog
 * is first shown. The setters return the dialog so they can be chained before show().
 */
package com.gs.android.base.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.gs.android.base.featureflags.FeatureFlagsManager
import com.gs.android.base.trackdata.OperationsTrackDataApi
import com.gs.android.base.utils.DensityUtil
import com.gs.android.base.utils.ResourceUtil

class BSNetErrorDialog(context: Context) : BaseDialog(context,
    ResourceUtil.getStyleId(context, "gs_style_base_customDialog")), View.OnClickListener {

    private var mRefresh: Button? = null
    /**
     * Defaults to an empty lambda so onClick can invoke it without a null check when no listener
     * was set.
     */
    private var mListener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts 300 by 320 dp to pixels for this device's density.
        val layoutParams = ViewGroup.LayoutParams(DensityUtil.dip2px(context, 300f),
            DensityUtil.dip2px(context, 320f))

        val contentView = LayoutInflater.from(context)
            .inflate(ResourceUtil.getLayoutId(context, "layout_net_error_dialog"),
                null)
        setContentView(contentView, layoutParams)
        mRefresh = findViewById<Button>(ResourceUtil.getId(context, "gs_net_error_refresh_btn"))
        mRefresh?.setOnClickListener(this)

        var imgErrorIcon = findViewById<View>(ResourceUtil.getId(context, "gs_img_common_net_error")) as ImageView
        FeatureFlagsManager.getInstance().updateImageSource(imgErrorIcon, "netErrorIcon")

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mRefresh)
        OperationsTrackDataApi.pageViewEvent("pre_login_cont_error", "0")
    }

    fun setOnLabelCheckedListener(listener: ()-> Unit):  BSNetErrorDialog{
        mListener = listener
        return this
    }

    fun setCanCancelEnable(enable: Boolean):  BSNetErrorDialog{
        this.setCancelable(enable)
        return this
    }

    override fun onClick(v: View?) {
        // Dismisses and logs the close click before calling the listener, so the listener runs
        // with the dialog already dismissed.
        this.dismiss()
        OperationsTrackDataApi.clickEvent("pre_login_cont_error", "close")
        mListener.invoke()
    }
}
