/*
 * Forwards cloud-storage calls to a routed implementation. The public resetRegisterInfo(Int, Int)
 * sets theme colors through applyThemeColor. clearUserInfor wipes the registration by calling the
 * private three-argument overload with nulls.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object CloudStorageService {
    private fun getService(): ICloudStorageService? {
        return try {
            Router.getInstance().build("/cloudStorage/cloudStorageService")
                    .navigation() as? ICloudStorageService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 传入user的id、token及扩展信息
     * @param uid
     * @param token
     * @param ext
     */
    private fun resetRegisterInfo(
        uid: String?,
        token: String?,
        ext: Map<String?, String?>?
    ) {
        // Its only caller is clearUserInfor, which passes null for all three arguments.
        getService()?.resetRegisterInfo(uid, token, ext)
    }

    /**
     * @param colorTheme   不为0启动网络图片换色，为0颜色不变
     * @param colorThemeLight  0为暗,1为亮
     */
    fun resetRegisterInfo(colorTheme: Int, colorThemeLight: Int) {
        // Despite its name, this overload only sets the theme. A colorTheme of 0 leaves image
        // colors unchanged.
        getService()?.applyThemeColor(colorTheme, colorThemeLight)
    }

    fun clearUserInfor() {
        // Passing null uid, token and ext is how clearing the user is expressed.
        resetRegisterInfo(null, null, null)
    }
}
