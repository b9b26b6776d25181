package com.gs.android.base.platform

/**
 * Gives the platform of this build's SDK type, PlatformConstant.SDK_TYPE_GLOBAL_9626_OFFICIAL.
 */
class PlatformFactory {
    fun getPlatForm(): IPlatform {
        return Global9626Official()
    }
}
