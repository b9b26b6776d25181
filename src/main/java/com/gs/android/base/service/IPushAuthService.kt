/*
 * Checks whether to pop the push permission dialog, starts default push, and clears the dialog's
 * shown count.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.facade.template.IProvider

interface IPushAuthService : IProvider {
    fun checkPopAuthDialog()

    fun startPushDefault()

    fun clearPopPermissionDialogTimes(context: Context?)
}
