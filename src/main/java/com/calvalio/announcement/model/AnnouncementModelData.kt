/*
 * Keeps one shared copy of a user's id and access key, stored by setUserInfo and read back through
 * the two getters.
 */
package com.calvalio.announcement.model

import com.gs.android.base.model.User

class AnnouncementModelData private constructor() {

    companion object {
        private var instance: AnnouncementModelData? = null

        fun getInstance(): AnnouncementModelData {
            // The check is repeated inside the lock so that two threads arriving together create
            // only one instance.
            return instance ?: synchronized(this) {
                instance ?: AnnouncementModelData().also { instance = it }
            }
        }
    }

    private var uid = ""
    private var accessKey = ""

    fun setUserInfo(user: User?) {
        if(user != null) {
            this.uid = user.uid
            this.accessKey = user.accessKey
        } else {
            // A null user clears both values to empty strings.
            this.uid = ""
            this.accessKey = ""
        }
    }

    fun getUserId(): String {
        return uid
    }

    fun getAccessKey(): String {
        return accessKey
    }

}
