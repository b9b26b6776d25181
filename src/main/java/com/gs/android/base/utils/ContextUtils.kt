package com.gs.android.base.utils

import android.app.Activity

object ContextUtils {
    /**
     * True while the activity exists and is neither finishing nor destroyed.
     */
    fun checkActivity(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
