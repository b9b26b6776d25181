/*
 * Binds user information for a non-null access key, tracks a bind result with its code and
 * message, fetches bind info, and decides and records the read dot shown per bind info type.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.interfaces.IUserBindInforCallback

interface IUserInformationService : IProvider {
    fun userInformationBind(accessKey: String)

    fun trackResultBindInfor(type: String?, isSuccess: Boolean, code: Int, message: String?)

    fun fetchUserBindInfor(callback: IUserBindInforCallback?)

    fun canShowReadDotWithInfoType(bindInfoType: String?): Boolean

    fun setLastShowBindReadDotDataWithInfoType(bindInfoType: String?)
}
