/*
 * Asks whether to abandon a payment. The proceed button only closes the dialog, while the abort
 * button runs abortCallBack and then closes it. onCreate sets the window animation and a
 * transparent background before initView sets the content at a fixed size, and then wires the
 * clicks.
 */
package com.gs.android.webPayLib

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gs.android.base.featureflags.FeatureFlagsManager
import com.gs.android.base.utils.DensityUtil
import com.gs.android.base.utils.ResourceUtil

class ConfirmCancelPaymentDialog(context: Context) :
    Dialog(context) {

    companion object {
        fun create(context: Context): ConfirmCancelPaymentDialog {
            return ConfirmCancelPaymentDialog(context)
        }
    }

    /**
     * 继续支付按钮
     */
    var mPayProceedView: TextView? = null

    /**
     * 放弃支付按钮
     */
    var mPayAbortView: TextView? = null

    var abortCallBack: ((View) -> Unit)? = null

    /**
     * 上下文
     */
    var mContext: Context? = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent window background means only the inflated layout's own drawing is
        // visible.
        window?.setWindowAnimations(ResourceUtil.getStyleId(context, "gs_pay_abort_dialog_transparent"));
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
        initClick()
    }

    private fun initClick() {
        // The abort callback receives the clicked view and runs before dismiss, unlike the proceed
        // button, which only dismisses.
        mPayAbortView?.setOnClickListener {
            abortCallBack?.invoke(it)
            dismiss()
        }
        mPayProceedView?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * abortCallBack is public, so this does the same as assigning it directly, but returns this
     * for chaining.
     */
    fun setAbortListener(callback: ((View) -> Unit)?): ConfirmCancelPaymentDialog {
        abortCallBack = callback
        return this
    }

    private fun initView() {
        // The size is fixed at 260 by 150 dp, converted to pixels, rather than wrapping the
        // content.
        val size =
            ViewGroup.LayoutParams(DensityUtil.dip2px(mContext, 260f), DensityUtil.dip2px(mContext, 150f))
        setContentView(
            LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "gs_confirm_cancel_payment_dialog"), null), size
        )
        mPayAbortView = findViewById(ResourceUtil.getId(context, "gs_id_pay_abort"))
        mPayProceedView = findViewById(ResourceUtil.getId(context, "gs_id_pay_proceed"))
        // Only the proceed button is passed to the style update.
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mPayProceedView)
    }
}
