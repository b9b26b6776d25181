/*
 * Contract for phone-and-password login. The view passes the phone, area code and password to the
 * presenter, which calls the model and reports a User, or a failure code, message and extra map,
 * back to the view.
 */
package com.gs.android.accountlogin.withphone.contract;

import com.gs.android.base.model.User;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.Map;

public interface AccountLoginPwdContract {

    interface Model {
        void login(String phone, String areaCode, String password, SimpleHttpCallback<User> callback);
    }

    interface View {
        void onLoginSuccess(User user);

        void onLoginFailed(int code, String msg, Map<String, Object> extra);

        void showLoading();

        void hideLoading();

        void showToastMessageId(String msgId);
    }

    interface Presenter {

        void attachView(AccountLoginPwdContract.View view);

        void detachView();

        void login(String phone, String areaCode, String password);
    }
}
