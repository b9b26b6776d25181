package com.gs.android.accountloginlib.interfaze;

import com.gs.android.accountloginlib.model.CaptchaData;

/**
 * How a request for a picture captcha ended.
 */
public interface CaptchaGetCallBack {

    void onCaptchaGetSuccess(CaptchaData data);

    void onCaptchaGetFail(int code, String message);
}
