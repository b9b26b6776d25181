/*
 * Asks a routed email-code service to send a verification code. If the lookup fails, nothing is
 * sent and the callback is never invoked.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router
import com.gs.android.base.login.EmailData
import com.gs.android.base.net.model.SimpleHttpCallback

object EmailCodeService {
    private fun getService(): IEmailCodeService? {
        return try {
            Router.getInstance()
                    .build("/emailRegistrationWithCodeLib/EmailCodeService")
                    .navigation() as? IEmailCodeService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * emailType  邮箱注册 ，邮箱找回密码
     * email
     */
    fun sendEmailCode(
        emailType: Int,
        email: String,
        callback: SimpleHttpCallback<EmailData>?
    ) {
        // emailType is not checked here; the doc names registration and password recovery as its
        // uses.
        getService()?.sendEmailCode(emailType, email, callback)
    }
}
