/*
 * Dialog that puts a picture captcha in front of an SMS code request. The setters must be called
 * before confirm is pressed, since sendSmsCode reads the phone number, country id and SMS type
 * they store at that moment. loadCaptcha keeps the token of the latest picture, and sendSmsCode
 * sends that token with the typed answer through TelCaptchaManager, tracking each outcome with
 * TrackTelCaptchaUtil.
 */
package com.gs.android.accountloginlib.tel

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.base.commonlib.toast.ToastUtils
import com.base.imageloader.Callback
import com.base.imageloader.ImageLoader
import com.gs.android.accountloginlib.interfaze.CaptchaGetCallBack
import com.gs.android.accountloginlib.model.CaptchaData
import com.gs.android.base.login.SmsData
import com.gs.android.base.login.SmsGetCallBack
import com.gs.android.base.net.model.SimpleHttpCallback
import com.gs.android.base.utils.ResourceUtil
import com.gs.android.base.widget.BaseDialog

/**
 * The picture captcha asked before an SMS code is sent: shows the picture, sends the typed answer
 * with the phone number, and hands the SMS ticket to the listener. A wrong answer brings a new
 * picture.
 */
class TelCaptchaCheckDialog(private val activity: Activity) :
    BaseDialog(activity, ResourceUtil.getStyleId(activity, "gs_style_base_customDialog")) {

    companion object {

        /**
         * Factory for chaining the setters below, each of which returns the dialog.
         */
        fun create(activity: Activity): TelCaptchaCheckDialog {
            return TelCaptchaCheckDialog(activity)
        }
    }

    private var callBack: SmsGetCallBack? = null
    private var telNumber: String? = ""
    private var countryId: String? = ""
    private var smsType: Int = 0
    private var captchaToken: String = ""

    private var ivCaptcha: ImageView? = null
    private var tvRefresh: TextView? = null
    private var etCaptcha: EditText? = null

    fun setCallBackListener(callBack: SmsGetCallBack?): TelCaptchaCheckDialog {
        this.callBack = callBack
        return this
    }

    fun setTelNumber(telNumber: String?): TelCaptchaCheckDialog {
        this.telNumber = telNumber
        return this
    }

    fun setCountyId(countryId: String?): TelCaptchaCheckDialog {
        this.countryId = countryId
        return this
    }

    fun setSmsType(smsType: Int): TelCaptchaCheckDialog {
        this.smsType = smsType
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancelable, so back presses and outside taps do nothing; only the close icon or a
        // successful send dismisses it.
        setCancelable(false)
        setContentView(ResourceUtil.getLayoutId(context, "gs_dialog_user_infor_captcha_check"))
        ivCaptcha = findViewById(ResourceUtil.getId(context, "gs_id_img_captcha"))
        tvRefresh = findViewById(ResourceUtil.getId(context, "gs_id_tv_captcha_refresh"))
        etCaptcha = findViewById(ResourceUtil.getId(context, "gs_id_et_captcha"))
        val btnConfirm: Button? = findViewById(ResourceUtil.getId(context, "gs_id_bt_confirm_next"))
        val ivClose: ImageView? = findViewById(ResourceUtil.getId(context, "gs_id_user_infor_captcha_check_close"))

        ivClose?.setOnClickListener { dismiss() }
        // Tapping the picture or the refresh text fetches a new picture and token.
        ivCaptcha?.setOnClickListener { loadCaptcha() }
        tvRefresh?.setOnClickListener { loadCaptcha() }
        btnConfirm?.setOnClickListener { sendSmsCode() }
        loadCaptcha()
    }

    private fun loadCaptcha() {
        TelCaptchaManager.getCaptchaData(activity, object : CaptchaGetCallBack {
            override fun onCaptchaGetSuccess(data: CaptchaData) {
                // The token is stored before the image loads, so an answer can still be sent with
                // it when only the image download fails.
                captchaToken = data.captchaToken
                val image = ivCaptcha ?: return
                // The refresh text stands in for the picture whenever no image could be shown, and
                // hides again once one loads.
                ImageLoader.getInstance(context).load(data.captchaUrl).into(image, object : Callback {
                    override fun onSuccess(bitmap: Bitmap?) {
                        tvRefresh?.visibility = View.GONE
                        image.visibility = View.VISIBLE
                    }

                    override fun onError(e: Exception?) {
                        tvRefresh?.visibility = View.VISIBLE
                        image.visibility = View.GONE
                    }
                })
            }

            // A failed fetch leaves the previous token in place.
            override fun onCaptchaGetFail(code: Int, message: String?) {
                ToastUtils.showToast(message)
                tvRefresh?.visibility = View.VISIBLE
                ivCaptcha?.visibility = View.GONE
            }
        })
    }

    private fun sendSmsCode() {
        // A null field or an all-blank answer counts as empty and only shows a toast, so nothing
        // is sent.
        val answer = etCaptcha?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.showToast(context.getString(ResourceUtil.getStringId(context, "gs_string_please_input_image_captcha")))
            return
        }
        TelCaptchaManager.sendSmsCode(smsType, captchaToken, answer, countryId, telNumber,
            object : SimpleHttpCallback<SmsData>(SmsData::class.java, activity) {
                // Success is tracked with code 0, and the dialog is dismissed before the listener
                // receives the SMS data.
                override fun onRequestSuccess(data: SmsData?) {
                    TrackTelCaptchaUtil.trackSmsCodeData(true, smsType, 0, "")
                    dismiss()
                    callBack?.onSuccess(data)
                }

                // On failure the server's code and message are tracked and shown, the answer is
                // cleared and a fresh picture is fetched, so the next try uses the new picture's
                // token once it arrives; the dialog stays open.
                override fun onRequestFailed(code: Int, message: String?, data: Map<String, Any>?) {
                    TrackTelCaptchaUtil.trackSmsCodeData(false, smsType, code, message)
                    ToastUtils.showToast(message)
                    etCaptcha?.setText("")
                    loadCaptcha()
                }
            })
    }
}
