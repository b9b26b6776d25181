/*
 * getPushToken answers through a nullable callback that may receive a null token; the crashlytics
 * methods attach keys, a user id, log lines and exceptions.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface IFireBaseService : IProvider {
    fun getPushToken(callback: ((String?) -> Unit)?)

    fun initFireBaseInstantID()

    fun crashlyticsSetCustomKeys(customKeys: Map<String?, String?>?)

    fun crashlyticsSetUserId(identifier: String?)

    fun crashlyticsLog(message: String?)

    fun crashlyticsRecordException(throwable: Throwable?)
}
