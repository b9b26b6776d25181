/*
 * Shows the captcha code dialog for a phone number and country id; every argument but the
 * CaptchaTextView is non-null, and SmsGetCallBack receives the SmsData answer.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.facade.template.IProvider
import com.gs.android.base.login.SmsGetCallBack
import com.gs.android.base.widget.CaptchaTextView

interface ILoginService : IProvider {
    fun showTelCaptchaCodeDialog(
        smsType: Int,
        activity: Activity,
        captchaTextView: CaptchaTextView?,
        telNumber: String,
        countryId: String,
        callBack: SmsGetCallBack
    )
}
