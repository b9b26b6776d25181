/*
 * Wraps a routed Firebase service for the push token, instance ID setup, and Crashlytics keys,
 * user id, logs and exceptions. Each method catches any Throwable, not just Exception, and only
 * prints the stack trace, so errors from the implementation never reach the caller. Only
 * getPushToken has a fallback when the service is missing.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object FireBaseService {
    private fun getService(): IFireBaseService? {
        return try {
            Router.getInstance().build("/firebase/firebaseService").navigation() as? IFireBaseService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * With a service present, the implementation decides when the callback runs. Without one, the
     * callback runs at once, on the calling thread, with an empty string. A null callback is
     * allowed.
     */
    fun getPushToken(callbackFunction: ((String?) -> Unit)?) {
        try {
            getService()?.let {
                it.getPushToken(callbackFunction)
                // The labeled return skips the empty-string fallback below. If getPushToken itself
                // throws, the fallback is skipped as well and the callback is never called.
                return@getPushToken
            }
            // Reached only when getService returned null.
            callbackFunction?.invoke("")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化ID
     */
    fun initFireBaseInstantID() {
        try {
            // No code follows the let block, so when the service is missing this call, like the
            // Crashlytics calls below, does nothing.
            getService()?.let {
                it.initFireBaseInstantID()
                return@initFireBaseInstantID
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * crash 设置自定义key信息
     */
    fun crashlyticsSetCustomKeys(customKeys: Map<String?, String?>?) {
        try {
            getService()?.let {
                it.crashlyticsSetCustomKeys(customKeys)
                return@crashlyticsSetCustomKeys
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun crashlyticsSetUserId(identifier: String?) {
        try {
            getService()?.let {
                it.crashlyticsSetUserId(identifier)
                return@crashlyticsSetUserId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun crashlyticsLog(message: String?) {
        try {
            getService()?.let {
                it.crashlyticsLog(message)
                return@crashlyticsLog
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun crashlyticsRecordException(throwable: Throwable?) {
        try {
            getService()?.let {
                // Any Throwable raised while recording the exception is printed and swallowed.
                it.crashlyticsRecordException(throwable)
                return@crashlyticsRecordException
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
