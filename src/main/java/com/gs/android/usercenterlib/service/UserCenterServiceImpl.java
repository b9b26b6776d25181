/*
 * Implements the user center service by delegating its work. User-type syncing goes to the shared
 * SyncUserTypeHelper instance, message fetching goes to a UserMessageManager, and init does
 * nothing.
 */
package com.gs.android.usercenterlib.service;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.service.IUserCenterService;
import com.gs.android.usercenterlib.useremail.UserMessageManager;

public class UserCenterServiceImpl implements IUserCenterService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void syncUserType(String accessKey, Activity activity, boolean isTourist, boolean sdcard) {
        SyncUserTypeHelper.INSTANCE.syncUserType(accessKey, activity, isTourist, sdcard);
    }

    @Override
    public void fetchUserMessages(IUserMessagesCallback callback) {
        // A new manager is created for every fetch, so no state carries over between calls here.
        new UserMessageManager().fetchUserMessages(callback);
    }
}
