/*
 * Success returns bind info as a string map; failure returns a code and message.
 */
package com.gs.android.base.interfaces;

import java.util.Map;

public interface IUserBindInforCallback {

    void onSuccess(Map<String, String> bindInfo);

    void onFailure(int code, String message);
}
