package com.gs.android.base.service

import com.gs.android.base.utils.LogUtils

/**
 * Structured log lines from the SDK's modules.
 */
object LogService {
    fun logData(tag: String?, msg: String?, level: String?, params: Map<String?, String?>?) {
        LogUtils.d(tag ?: "LogService", "level=$level $msg ${params ?: emptyMap<String, String>()}")
    }
}
