package com.gs.android.pushauthlib;

import android.content.Context;
import android.os.Bundle;

import com.base.router.launcher.Router;
import com.gs.android.base.service.IPushAuthService;
import com.gs.android.base.utils.GlobalCallbackManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * init must be called before checkPopAuthDialog, which reads mContext.
 */
public class PushAuthServiceImpl implements IPushAuthService {

    Context mContext;
    /**
     * Set while a check or the prompt it opened is under way; PushAuthActivity clears it on close.
     */
    AtomicBoolean isRunning = new AtomicBoolean(false);

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void checkPopAuthDialog() {
        // Repeat calls are ignored while the flag is set.
        if (isRunning.get()) {
            return;
        }
        isRunning.set(true);
        // When a prompt is due, the activity opens, and on destroy it clears the flag and sends the
        // callback. Otherwise the flag is cleared and the callback fires right away, so the caller
        // is always told.
        if (GSPushHelper.isNotificationAuth(mContext)) {
            Router.getInstance().build("/pushauthlib/PushAuthActivity").navigation();
        } else {
            isRunning.set(false);
            GlobalCallbackManager.getInstance().getCallback().callback("callback_push_authdialog",new Bundle());
        }
    }

    @Override
    public void startPushDefault() {
        GSPushHelper.startPush();
    }

    @Override
    public void clearPopPermissionDialogTimes(Context context) {
        if(context == null)
            return;
        PushAuthDialogUtils.clearPopPermissionDialogTimes(context);
    }
}
