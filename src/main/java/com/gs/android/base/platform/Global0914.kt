/*
 * Extends Global8877 to report the 0914 platform: it sends mail through the blank mail path,
 * returns its own APM and feature-flag product ids and answers true to is0914PlatForm. Everything
 * else comes from the parent, including platformName, isGooglePay and a true is8877PlatForm, so an
 * is8877PlatForm check matches this class too.
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.config.GameModel
import com.gs.android.base.net.NetPath
import com.gs.android.base.utils.ResourceUtil

open class Global0914 : Global8877() {
    // 0914接口
    override fun getLoginTip(context: Context?): String? {
        return context?.getString(ResourceUtil.getStringId(context, "gs_string_login_input_username_check"))
    }

    override fun getMailSendUrl(): String? {
        return NetPath.URL_BLANK_MAIL_SEND
    }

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
        return "22"
    }

    override fun getFeatureFlagProductId(): String {
        return "5"
    }

    override fun is0914PlatForm(): Boolean {
        return true
    }
}
