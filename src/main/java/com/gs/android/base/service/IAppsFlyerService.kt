/*
 * Starts the service with a nullable context and sets consent from two flags: whether GDPR applies
 * and whether the user agrees.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.facade.template.IProvider

interface IAppsFlyerService : IProvider {
    fun afStart(context: Context?)

    fun afSetConsentData(gdprNeedApply: Boolean, isUserAgrees: Boolean)
}
