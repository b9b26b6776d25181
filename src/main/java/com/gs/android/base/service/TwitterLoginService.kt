/*
 * Asks the router for the Twitter login implementation and forwards logout to it. The trailing "?:
 * return" makes a missing service a plain no-op.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object TwitterLoginService {

    private fun getService(): ITwitterLoginService? {
        return try {
            Router.getInstance().build("/twitterLogin/TwitterLoginImpl").navigation() as? ITwitterLoginService
        } catch (ignored: Exception) {
            null
        }
    }

    fun twitterLoginOut() {
        return getService()?.twitterLoginOut() ?: return
    }
}
