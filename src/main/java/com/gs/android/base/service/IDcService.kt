/*
 * Started with an Activity through init and stopped through dcStop.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.facade.template.IProvider

interface IDcService : IProvider {
    fun init(activity: Activity?)

    fun dcStop()
}
