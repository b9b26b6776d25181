/*
 * Contract that the routed account-login implementation must meet, since AccountLoginService casts
 * the route result to it. Four login methods each report a User through a SimpleHttpCallback. The
 * companion holds three account-kind codes.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.model.User
import com.gs.android.base.net.model.SimpleHttpCallback

interface IAccountLoginService : IProvider {
    companion object {
        /**
         * The codes are email 0, tel 1, and old email -1.
         */
        const val ACCOUNT_EMAIL = 0
        const val ACCOUNT_TEL = 1
        const val ACCOUNT_OLD_EMAIL = -1
    }
    /**
     * userId is nullable here, although the AccountLoginService wrapper only passes a non-null
     * email.
     */
    fun loginWithPwd(
        userId: String?,
        password: String,
        ticket: String?,
        callback: SimpleHttpCallback<User>?
    )

    fun loginWithPwd(
        userId: String?,
        password: String,
        ticket: String?,
        loginType: Int,
        countryId: Int,
        callback: SimpleHttpCallback<User>?
    )

    fun loginWithSms(
        smsTicket: String?,
        smsCode: String,
        ticket: String?,
        callback: SimpleHttpCallback<User>?
    )


    /**
     *  @param email  用户注册时用的邮箱
     *  @param emailTicket 校验邮箱时返回的票据
     *  @param emailCode 邮箱验证码
     */
    fun loginWithEmailCode(
        email: String?,
        emailTicket: String?,
        emailCode: String?, ticket: String?,
        callback: SimpleHttpCallback<User>?
    )
}
