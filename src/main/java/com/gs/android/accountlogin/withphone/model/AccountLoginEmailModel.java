package com.gs.android.accountlogin.withphone.model;

import com.gs.android.accountlogin.withphone.contract.AccountLoginEmailContract;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.EmailCodeService;

/**
 * Thin wrapper. Every code request goes to EmailCodeService.INSTANCE with the caller's scene type
 * unchanged.
 */
public class AccountLoginEmailModel implements AccountLoginEmailContract.Model {

    @Override
    public void sendEmailCode(int sceneType, String account, SimpleHttpCallback<EmailData> callback) {
        EmailCodeService.INSTANCE.sendEmailCode(sceneType, account, callback);
    }
}
