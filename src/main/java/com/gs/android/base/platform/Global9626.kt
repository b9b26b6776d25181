/*
 * Supplies the 9626 platform's settings by implementing IPlatform directly, not through
 * Global8877: an email-input login prompt, the gb mail-send path, APM ids read from string
 * resources, fixed product ids, and flags that mark only is9626PlatForm and isGooglePay true.
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.config.GameModel
import com.gs.android.base.net.NetPath
import com.gs.android.base.utils.ResourceUtil

open class Global9626 : IPlatform {
    override val platformName: String?
        get() = "google"

    // 9626 接口
    override fun getLoginTip(context: Context?): String? {
        return context?.getString(ResourceUtil.getStringId(context, "gs_string_please_input_email"))
    }

    override fun getMailSendUrl(): String? {
        return NetPath.URL_GB_MAIL_SEND
    }

    /**
     * A null resource value makes the !! throw, and the catch maps that and any other failure to
     * an empty string, so callers never get null here.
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
        return "20"
    }

    override fun getFeatureFlagProductId(): String {
        return "3"
    }

    override fun is8877PlatForm(): Boolean {
        return false
    }

    override fun is9626PlatForm(): Boolean {
        return true
    }

    override fun is9966PlatForm(): Boolean {
        return false
    }

    override fun isGooglePay(): Boolean {
        return true
    }
}
