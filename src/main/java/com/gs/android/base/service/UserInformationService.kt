/*
 * Wraps the router's "/userInforBind/UserInformationBindService" object, resolved on each call,
 * for binding user info, reporting bind results, fetching bind data and tracking red-dot state per
 * info type.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router
import com.gs.android.base.interfaces.IUserBindInforCallback

object UserInformationService {

    private fun getService(): IUserInformationService? {
        return try {
            Router.getInstance().build("/userInforBind/UserInformationBindService").navigation() as? IUserInformationService
        } catch (ignored: Exception) {
            null
        }
    }

    fun userInformationBind(accessKey: String) {
        getService()?.userInformationBind(accessKey)
    }

    fun trackResultBindInfor(type:String?,isSuccess:Boolean, code :Int,message:String?){
        getService()?.trackResultBindInfor(type,isSuccess,code,message);
    }

    /**
     * A null callback is passed through as is; with no service, the callback is never called.
     */
    fun fetchUserBindInfor(userBindInforCallback: IUserBindInforCallback?) {
        getService()?.fetchUserBindInfor(userBindInforCallback)
    }

    fun canShowReadDotWithInfoType(bindInfoType: String?) :Boolean{
       // Falls back to false when the service is missing, so no red dot is shown without the
       // module.
       return getService()?.canShowReadDotWithInfoType(bindInfoType) ?:false
    }

    fun setLastShowBindReadDotDataWithInfoType(bindInfoType: String?) {
        getService()?.setLastShowBindReadDotDataWithInfoType(bindInfoType);
    }
}
