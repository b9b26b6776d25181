/*
 * Opens login screens and forwards the SMS captcha dialog. jumpToLoginMenu picks the new or old
 * login screen from the A/B config. jumpToLoginMenuWithLoginRecord opens the saved-account list
 * first when the database has rows. Both store the origin globally, then pass it to the screen as
 * the "login_from" int extra.
 */
package com.gs.android.base.service

import android.app.Activity
import android.util.Log

import com.base.router.launcher.Router
import com.gs.android.base.config.GameModel
import com.gs.android.base.constant.GlobalLoingFromManager
import com.gs.android.base.db.DBUtils
import com.gs.android.base.login.SmsGetCallBack
import com.gs.android.base.router.RouterProxy
import com.gs.android.base.utils.LogUtils
import com.gs.android.base.widget.CaptchaTextView

object LoginService {
    /**
     * Only showTelCaptchaCodeDialog uses this lookup; the screens are opened by route directly.
     */
    private fun getService(): ILoginService? {
        return try {
            Router.getInstance().build("/emailOrTelLogin/LoginService").navigation() as? ILoginService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 验证码倒计时（强关联UI)
     */
    fun showTelCaptchaCodeDialog(
        smsType: Int,
        activity: Activity,
        captchaTextView: CaptchaTextView?,
        telNumber: String,
        countryId: String,
        callBack: SmsGetCallBack
    ) {
        // If the service is absent, no dialog appears and callBack is not invoked.
        getService()?.showTelCaptchaCodeDialog(smsType, activity, captchaTextView, telNumber, countryId, callBack)
    }

    /**
     * 跳转登录菜单
     * @param from 跳转来源
     */
    fun jumpToLoginMenu(from: Int) {
        // Any exception, including one from the config lookup, is caught and logged and no screen opens.
        try {
            // The origin is stored before navigation, so it stays set even if navigation then
            // fails.
            GlobalLoingFromManager.setLoginFrom(from)
            //跳转新UI
            if (GameModel.getLoginABConfigData().isNewUi) {
                Router.getInstance().build("/emailLogin/EmailLoginActivityV2")
                        .withInt("login_from", from)
                        .navigation()
                // Returning here keeps the old login screen from also opening.
                return
            }
            //跳转老ui
            Router.getInstance()
                    .build("/loginMenu/LoginMenuActivity")
                    .withInt("login_from", from)
                    .navigation()
        } catch (e: Exception) {
            // The failure is logged with the Android Log class, and the caller is not told.
            Log.e("LoginService", "jump to login menu failed", e)
        }
    }

    /**
     * 优先跳转账号列表；如果账号列表空，跳转登录菜单界面
     */
    fun jumpToLoginMenuWithLoginRecord(from: Int) {
        // If the fallback path runs, jumpToLoginMenu stores the same value again.
        GlobalLoingFromManager.setLoginFrom(from)
        // With one or more saved records (count 1), the record list opens; with 0 records, the
        // login menu opens. A database error is not caught here, unlike in jumpToLoginMenu.
        if (DBUtils.getInstance().queryCount() > 0) {
            //账号列表不空
            LogUtils.d("LoginService", "login record exist, jump to login record activity")
            // This call goes through RouterProxy instead of Router, and has no try/catch.
            RouterProxy.getInstance()
                    .build("/loginRecord/LoginRecordActivity")
                    .withInt("login_from", from)
                    .navigation()
        } else {
            //账号列表空
            LogUtils.d("LoginService", "login record not exist, jump to login menu")
            jumpToLoginMenu(from)
        }
    }
}
