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
     * ResetTelPwdTask receives the arguments in this order: password, SMS ticket, SMS code,
     * callback.
     */
    @Override
    public void resetPwdWithTel(String pwd, String smsTicket, String smsCode, BasicHttpCallback
            callback) {
        new ResetTelPwdTask().execute(pwd, smsTicket, smsCode, callback);
    }


}
