/*
 * Resets the registration with a user id, a token and an extra string map, and applies two theme
 * colors given as ints.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface ICloudStorageService : IProvider {
    fun resetRegisterInfo(uid: String?, token: String?, ext: Map<String?, String?>?)

    fun applyThemeColor(colorTheme: Int, colorThemeLight: Int)
}
