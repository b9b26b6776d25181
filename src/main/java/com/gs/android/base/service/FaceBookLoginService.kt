/*
 * Forwards the single Facebook logout call to a routed implementation. If the lookup fails, it
 * does nothing.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object FaceBookLoginService {
    private fun getService(): IFacebookLoginService? {
        return try {
            Router.getInstance()
                    .build("/facebookLoginLib/FacebookLoginImpl")
                    .navigation() as? IFacebookLoginService
        } catch (e: Exception) {
            null
        }
    }

    fun facebookLoginOut() {
        getService()?.facebookLoginOut()
    }
}
