/*
 * Forwards a phone-based password reset (new password, SMS ticket, SMS code) to a routed service.
 * If the lookup fails, nothing is sent and basicHttpCallback is never invoked.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router
import com.gs.android.base.net.model.BasicHttpCallback

object ForgetPwdService {
    private fun getService(): IForgetPwdService? {
        return try {
            Router.getInstance().build("/forgetPwd/forgetPwdService").navigation() as? IForgetPwdService
        } catch (e: Exception) {
            null
        }
    }

    fun resetPwdWithTel(
        pwd: String?, smsTicket: String?, smsCode: String?,
        basicHttpCallback: BasicHttpCallback?
    ) {
        getService()?.resetPwdWithTel(pwd, smsTicket, smsCode, basicHttpCallback)
    }
}
