package com.gs.android.accountlogin.withphone.presenter;

import android.text.TextUtils;

import com.gs.android.accountlogin.withphone.contract.AccountLoginPwdContract;
import com.gs.android.accountlogin.withphone.model.AccountLoginPwdModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class AccountLoginPwdPresenter implements AccountLoginPwdContract.Presenter {

    private static final String TAG = "AccountLogin";
    private AccountLoginPwdContract.View mView;
    private AccountLoginPwdContract.Model mModel;

    public AccountLoginPwdPresenter() {
        mModel = new AccountLoginPwdModel();
    }

    @Override
    public void attachView(AccountLoginPwdContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        this.mModel = null;
    }

    private boolean isViewAttached() {
        return mView != null;
    }

    @Override
    public void login(String email, String password, String ticket) {
        if (!isViewAttached()) {
            return;
        }

        LogUtils.d(TAG, "PwdLogin login, email=" + email);

        // Email is checked before password. The first empty one records its own event message and
        // toast, and the method stops there.
        if (TextUtils.isEmpty(email)) {
            OperationsTrackDataApi.clickEvent("password_login_with_phone", "confirm",
                    OperationsTrackDataApi.createStringHashMap("type", "2", "message", "email_empty"));
            mView.showToastMessageId("gs_string_input_email_hit");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            OperationsTrackDataApi.clickEvent("password_login_with_phone", "confirm",
                    OperationsTrackDataApi.createStringHashMap("type", "2", "message", "password_empty"));
            mView.showToastMessageId("gs_string_please_input_pwd");
            return;
        }

        OperationsTrackDataApi.clickEvent("password_login_with_phone", "confirm",
                OperationsTrackDataApi.createStringHashMap("type", "1"));

        mView.showLoading();

        // The loading indicator shown just above is hidden again if the model has been cleared.
        if (mModel == null) {
            mView.hideLoading();
            return;
        }

        // This returns at once. The callback runs only after both the key request and the login
        // request finish, or after either one fails.
        mModel.login(email, password, ticket, new SimpleHttpCallback<User>(User.class, null, true) {
            @Override
            public void onRequestSuccess(User user) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "PwdLogin login success, uid=" + (user != null ? user.getUid() : "null"));
                mView.hideLoading();

                // A success reply without a uid shows an unknown error and skips saving.
                if (user == null || TextUtils.isEmpty(user.getUid())) {
                    mView.showToastMessageId("gs_string_unknown_error");
                    return;
                }
                // Login type 0 is the same as on the email-code path; only the source label tells
                // the two apart.
                user.setLoginType(0);
                user.setLoginFrom("password_login_with_phone");
                UserModel.getInstance().saveUser(user);
                mView.onLoginSuccess(user);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "PwdLogin login failed, code=" + code + ", message=" + (message != null ? message : "null"));
                mView.hideLoading();
                // Failures from either the key request or the login request arrive here. Key-stage
                // failures carry null data.
                mView.onLoginFailed(code, message, data);
            }
        });
    }
}
