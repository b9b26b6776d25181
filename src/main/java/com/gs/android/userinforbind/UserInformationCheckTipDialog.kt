/*
 * Asks the user whether to keep using a named account or change it, fills the tip string with the
 * user name, and reports the choice through one callback with a numeric code. setUserName must be
 * called before the dialog is first shown, because onCreate formats the text only once, in
 * initView. Each button dismisses the dialog, then invokes the callback with the clicked view and
 * its code.
 */
package com.gs.android.userinforbind

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.gs.android.base.featureflags.FeatureFlagsManager
import com.gs.android.base.utils.DensityUtil
import com.gs.android.base.utils.ResourceUtil

class UserInformationCheckTipDialog(context: Context) :
    Dialog(context, ResourceUtil.getStyleId(context, "gs_style_base_customDialog")) {

    public companion object {

        /**
         * Gives the same result as the constructor, so a chain can start with
         * create(context).setUserName(...).
         */
        fun create(context: Context): UserInformationCheckTipDialog {
            return UserInformationCheckTipDialog(context)
        }
    }

    private var mContext: Context = context

    /**
     * 用户名
     */
    private var userName: String = ""

    /**
     * 按钮回调
     */
    private var clickCallBack: ((View, Int) -> Unit)? = null

    /**
     * 提示文字
     */
    private var mCheckTip: TextView? = null

    /**
     * 使用按钮
     */
    private var mUseing: Button? = null

    /**
     * 更改按钮
     */
    private var mChange: Button? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initClick()
    }

    /**
     * Passing null clears the callback, so the buttons then only dismiss the dialog.
     */
    fun setCallBackListener(callback: ((View, Int) -> Unit)?): UserInformationCheckTipDialog {
        clickCallBack = callback
        return this
    }

    fun setUserName(userName: String): UserInformationCheckTipDialog {
        this.userName = userName
        return this
    }

    /**
     * Codes: 2 means keep using the account and 1 means change it. Callers tell the buttons apart
     * only by this Int.
     */
    private fun initClick() {
        mUseing?.setOnClickListener { view ->
            dismiss()
            clickCallBack?.invoke(view, 2)
        }
        mChange?.setOnClickListener { view ->
            dismiss()
            clickCallBack?.invoke(view, 1)
        }
    }

    private fun initView() {
        // Width is fixed at 276 dp, converted to pixels, and height wraps the content. These are
        // passed as the content's layout params.
        val size = ViewGroup.LayoutParams(DensityUtil.dip2px(mContext,276f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(LayoutInflater.from(context)
            .inflate(ResourceUtil.getLayoutId(context, "gs_dialog_user_infor_check_tip"), null), size)
        mUseing = findViewById(ResourceUtil.getId(context, "gs_id_user_infor_using"))
        mChange = findViewById(ResourceUtil.getId(context, "gs_id_user_infor_change"))
        mCheckTip = findViewById(ResourceUtil.getId(context, "gs_id_user_infor_check_tip"))

        // The change button gets the active style and the using button the negative one.
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mChange)
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(mUseing)

        val tipContents = context.getString(ResourceUtil.getStringId(context, "gs_string_bind_check_tip"))
        // The tip string is formatted with userName. If setUserName was never called, the empty
        // default goes into the text.
        val content = String.format(tipContents, userName)
        mCheckTip?.text = content
    }

}
