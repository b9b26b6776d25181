/*
 * Forwards each kind of login (email or account password, SMS code, email code) to an
 * account-login implementation that is looked up by route path on every call. The lookup's result
 * is passed on untouched and nothing is cached. If the route can't be resolved, throws, or yields
 * an object that is not an IAccountLoginService, the call does nothing and the callback given here
 * is never invoked.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router
import com.gs.android.base.model.User
import com.gs.android.base.net.model.SimpleHttpCallback

object AccountLoginService {
    /**
     * The safe cast turns a wrong type into null, and the catch turns any Exception from routing
     * into null, so callers only ever see a service or null.
     */
    private fun getService(): IAccountLoginService? {
        return try {
            Router.getInstance().build("/accountLogin/AccountLoginService").navigation() as? IAccountLoginService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 邮箱密码的方式登陆
     */
    @JvmStatic
    fun loginWithPwd(
        email: String,
        password: String,
        ticket: String?,
        callback: SimpleHttpCallback<User>?
    ) {
        // The email goes into the userId slot of the four-argument interface overload.
        getService()?.loginWithPwd(email, password, ticket, callback)
    }

    /**
     * 账号密码登录（指定账号类型与国家）
     */
    @JvmStatic
    fun loginWithPwd(
        userId: String,
        password: String,
        ticket: String?,
        loginType: Int,
        countryId: Int,
        callback: SimpleHttpCallback<User>?
    ) {
        // The interface declares ACCOUNT_EMAIL (0), ACCOUNT_TEL (1) and ACCOUNT_OLD_EMAIL (-1),
        // but loginType is passed on without any check against them.
        getService()?.loginWithPwd(userId, password, ticket, loginType, countryId, callback)
    }

    /**
     * 短信验证码登录
     */
    @JvmStatic
    fun loginWithSms(
        smsTicket: String?,
        smsCode: String,
        ticket: String?,
        callback: SimpleHttpCallback<User>?
    ) {
        getService()?.loginWithSms(smsTicket, smsCode, ticket, callback)
    }

    /**
     * @param email  用户注册时用的邮箱
     * @param emailTicket 校验邮箱时返回的票据
     * @param emailCode 邮箱验证码
     */
    @JvmStatic
    fun loginWithEmailCode(
        email: String,
        emailTicket: String,
        emailCode: String,
        ticket: String?,
        callback: SimpleHttpCallback<User>?
    ) {
        getService()?.loginWithEmailCode(email, emailTicket, emailCode, ticket, callback)
    }
}
