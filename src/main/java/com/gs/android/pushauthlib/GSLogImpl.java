/*
 * Forwards each push library log call to LogUtils at the same level, with the same tag and
 * message, so push logs go through the app's own logging.
 */
package com.gs.android.pushauthlib;

import com.gs.android.base.utils.LogUtils;
import com.gs.android.pushlib.GSPushLog;

public class GSLogImpl implements GSPushLog.Delegate {

    @Override
    public void v(String tag, String msg) {
        LogUtils.v(tag,msg);
    }

    @Override
    public void d(String tag, String msg) {
        LogUtils.d(tag,msg);
    }

    @Override
    public void i(String tag, String msg) {
        LogUtils.i(tag,msg);
    }

    @Override
    public void w(String tag, String msg) {
        LogUtils.w(tag,msg);
    }

    @Override
    public void e(String tag, String msg) {
        LogUtils.e(tag,msg);
    }
}
