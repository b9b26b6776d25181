package com.gs.android.accountlogin.withphone.model;

import android.text.TextUtils;

import com.gs.android.accountlogin.withphone.contract.AccountLoginPhoneCaptchaContract;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginPhoneCaptchaModel implements AccountLoginPhoneCaptchaContract.Model {

    @Override
    public void smsLogin(String smsTicket, String smscode, String ticket, SimpleHttpCallback<User> callback) {
        Map<String, String> params = new HashMap<>();
        // A null SMS ticket is sent as an empty string, so this key is always present. The code is
        // put as given, even when it is null.
        params.put("sms_ticket", smsTicket == null ? "" : smsTicket);
        params.put("sms_code", smscode);

        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        // The ticket and voucher keys appear only when non-empty, the same rule the email and
        // password logins follow.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }

        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.login", params, callback);
    }
}
