/*
 * Supplies the 8877 platform's settings to IPlatform callers: a username-check login prompt, the
 * gk mail-send path, APM ids read from string resources, fixed product ids, and flags marking it
 * as 8877 and paying through Google.
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.config.GameModel
import com.gs.android.base.net.NetPath
import com.gs.android.base.utils.ResourceUtil

open class Global8877 : IPlatform {
    override val platformName: String?
        get() = "google"

    /**
     * Returns null when context is null, because the safe call skips the lookup.
     */
    override fun getLoginTip(context: Context?): String? {
        return context?.getString(ResourceUtil.getStringId(context, "gs_string_login_input_username_check"))
    }

    override fun getMailSendUrl(): String? {
        return NetPath.URL_GK_MAIL_SEND
    }

    /**
     * If the resource lookup returns null, the !! throws, and the catch turns that, like any other
     * lookup failure, into an empty string.
     */
    override fun getApmLogAppId(): String {
        return try {
            ResourceUtil.getString(GameModel.getApplicationContext(), "gsc_string_app_id")!!
        } catch (e: Exception) {
            ""
        }
    }

    override fun getApmLogTopicId(): String {
        return try {
            ResourceUtil.getString(GameModel.getApplicationContext(), "gsc_string_topic_id")!!
        } catch (e: Exception) {
            ""
        }
    }

    override fun getApmProductId(): String {
        return "21"
    }

    override fun getFeatureFlagProductId(): String {
        return "4"
    }

    override fun is8877PlatForm(): Boolean {
        return true
    }

    override fun is9626PlatForm(): Boolean {
        return false
    }

    override fun is9966PlatForm(): Boolean {
        return false
    }

    override fun isGooglePay(): Boolean {
        return true
    }
}
