/*
 * Shows a non-cancelable tip before an account switch, with a reminder phrase inside the tip text
 * drawn in an accent colour. It also reports a page view when it builds its content and a click
 * event for each button. Callers set the confirm action through setChangeAccountListener. onCreate
 * wires the views and listeners, and onClick always dismisses first, then runs that action only
 * for the OK button.
 */
package com.gs.android.usercenterlib

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.gs.android.base.featureflags.FeatureFlagsManager
import com.gs.android.base.trackdata.OperationsTrackDataApi
import com.gs.android.base.utils.ResourceUtil
import com.gs.android.base.widget.BaseDialog

class UserCenterChangeAccountDialog(context: Context) : BaseDialog(context, ResourceUtil.getStyleId(context, "gs_style_base_customDialog")), View.OnClickListener {
    private var mCancel: Button? = null
    private var mOK: Button? = null
    private var mTipContent: TextView? = null
    private var mListener: (() -> Unit)? = null
    private var mClose: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key and outside touches cannot close the dialog, so it closes only through the
        // three buttons handled in onClick.
        setCancelable(false)
        setContentView(ResourceUtil.getLayoutId(context, "gs_layout_change_account_tip_dialog"))
        mCancel = findViewById(ResourceUtil.getId(context, "gs_id_change_account_dialog_cancel"))
        mOK = findViewById(ResourceUtil.getId(context, "gs_id_change_account_dialog_ok"))
        mTipContent = findViewById(ResourceUtil.getId(context, "gs_id_change_account_tip_content"))
        mClose = findViewById(ResourceUtil.getId(context, "gs_id_change_account_tip_close"))
        val string = ResourceUtil.getString(context, "gs_string_change_account_tip")
        val specialReminder = ResourceUtil.getString(context, "gs_string_change_account_tip_special_reminder")
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(specialReminder)) {
            val s = SpannableString(string)
            val start: Int = string.indexOf(specialReminder)
            // Example: if the reminder starts at index 10 and is 4 characters long, the span
            // covers 10 to 14 (end exclusive), so only the reminder is coloured.
            val end: Int = start + specialReminder.length
            s.setSpan(ForegroundColorSpan(Color.parseColor("#FA9600")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTipContent?.text = s
        } else {
            // Both strings are needed to build the span, so if either is empty the tip text is
            // cleared instead of shown without colour.
            mTipContent?.text = ""
        }
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mOK)
        FeatureFlagsManager.getInstance().updateTextViewColor(mCancel)
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(mCancel)

        mCancel?.setOnClickListener(this)
        mOK?.setOnClickListener(this)
        mClose?.setOnClickListener(this)
        // This is fired from onCreate, so it follows the dialog's content setup rather than each
        // click.
        OperationsTrackDataApi.pageViewEvent("change_account_tip", "0")
    }

    /**
     * This replaces any earlier listener and returns this, so it can be chained after the
     * constructor.
     */
    fun setChangeAccountListener(listener: () -> Unit): UserCenterChangeAccountDialog {
        mListener = listener
        return this
    }

    /**
     * dismiss runs before the branches, so every button closes the dialog even when mListener is
     * null. The confirm action runs after the dialog is dismissed.
     */
    override fun onClick(v: View?) {
        dismiss()
        if (v == mOK) {
            OperationsTrackDataApi.clickEvent("change_account_tip", "confirm")
            mListener?.invoke()
        } else if (v == mCancel) {
            OperationsTrackDataApi.clickEvent("change_account_tip", "cancel")
        } else if (v == mClose) {
            OperationsTrackDataApi.clickEvent("change_account_tip", "close")
        }
    }
}
