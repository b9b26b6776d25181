/*
 * Describes one platform's settings. Implementers must supply platformName, the string lookups and
 * three platform checks, while is0914PlatForm and the pay-type checks default to false until
 * overridden.
 */
package com.gs.android.base.platform

import android.content.Context

interface IPlatform {
    val platformName: String?

    fun getLoginTip(context: Context?): String?
    fun getMailSendUrl(): String?

    fun getApmLogAppId(): String?
    fun getApmLogTopicId(): String?
    fun getApmProductId(): String?
    fun getFeatureFlagProductId(): String?

    fun is8877PlatForm(): Boolean
    fun is0914PlatForm() = false
    fun is9626PlatForm(): Boolean
    fun is9966PlatForm(): Boolean
    fun isGooglePay() = false

    /**
     * if true 则启用官方支付方式
     */
    fun isOfficialPay() = false
    fun isMycardPay() = false
    fun isHuaweiPay() = false
    fun isQooApp() = false
}
