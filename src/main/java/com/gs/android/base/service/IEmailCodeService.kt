/*
 * Contract that the routed email-code sender must meet, since EmailCodeService casts to it. Its
 * result arrives as EmailData through the callback.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.login.EmailData
import com.gs.android.base.net.model.SimpleHttpCallback

interface IEmailCodeService : IProvider {
    fun sendEmailCode(
        emailType: Int,
        email: String?,
        callback: SimpleHttpCallback<EmailData>?
    )
}
