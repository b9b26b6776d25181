package com.gs.android.forgetpwdlib;

import android.content.Context;

import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.service.IForgetPwdService;
import com.gs.android.forgetpwdlib.model.ResetTelPwdTask;

public class ForgetPwdServiceImpl implements IForgetPwdService {

    @Override
    public void init(Context context) {
    }

    /**
     * ResetTelPwdTask receives the arguments in this order: phone, password, verification code,
     * callback.
     */
    @Override
    public void resetPwdWithTel(String phone, String pwd, String verifyNumber, BasicHttpCallback
            callback) {
        new ResetTelPwdTask().execute(phone, pwd, verifyNumber, callback);
    }


}
