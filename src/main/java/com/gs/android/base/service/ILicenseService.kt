/*
 * Runs a license check for an Activity and reports to ILicenseCheckerCallback; onDestroy is its
 * teardown call.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.facade.template.IProvider

interface ILicenseService : IProvider {
    fun doCheck(activity: Activity?, callback: ILicenseCheckerCallback?)

    fun onDestroy()
}
