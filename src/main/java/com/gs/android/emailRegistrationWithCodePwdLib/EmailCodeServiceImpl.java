/*
 * Serves email code requests by starting a new SendEmailCodeOnlyEmailTask for each call, passing
 * type, address and callback through unchanged; init ignores its context.
 */
package com.gs.android.emailRegistrationWithCodePwdLib;

import android.content.Context;

import com.gs.android.base.login.EmailData;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IEmailCodeService;

public class EmailCodeServiceImpl implements IEmailCodeService {
    @Override
    public void sendEmailCode(int emailType, String email, SimpleHttpCallback<EmailData> simpleHttpCallback) {
        new SendEmailCodeOnlyEmailTask().execute(emailType, email, simpleHttpCallback);
    }

    @Override
    public void init(Context context) {

    }
}
