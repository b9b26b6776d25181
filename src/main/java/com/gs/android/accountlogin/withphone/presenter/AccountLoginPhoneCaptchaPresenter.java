package com.gs.android.accountlogin.withphone.presenter;

import android.text.TextUtils;

import com.gs.android.accountlogin.withphone.contract.AccountLoginPhoneCaptchaContract;
import com.gs.android.accountlogin.withphone.model.AccountLoginPhoneCaptchaModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class AccountLoginPhoneCaptchaPresenter implements AccountLoginPhoneCaptchaContract.Presenter {

    private static final String TAG = "AccountLogin";
    private AccountLoginPhoneCaptchaContract.View mView;
    private AccountLoginPhoneCaptchaContract.Model mModel;

    public AccountLoginPhoneCaptchaPresenter() {
        mModel = new AccountLoginPhoneCaptchaModel();
    }

    @Override
    public void attachView(AccountLoginPhoneCaptchaContract.View view) {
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
    public void login(String smsTicket, String smsCode, String ticket) {
        if (!isViewAttached()) {
            return;
        }

        LogUtils.d(TAG, "PhoneCaptcha login");

        // An empty code records a failure event and shows the input prompt instead of calling the
        // network.
        if (TextUtils.isEmpty(smsCode)) {
            OperationsTrackDataApi.clickEvent("phone_login_with_phone", "confirm",
                    OperationsTrackDataApi.createStringHashMap("type", "2", "message", "code_empty"));
            mView.showToastMessageId("gs_string_input_verification_code");
            return;
        }

        OperationsTrackDataApi.clickEvent("phone_login_with_phone", "confirm",
                OperationsTrackDataApi.createStringHashMap("type", "1"));

        mView.showLoading();

        // The loading indicator shown just above is hidden again if the model has been cleared.
        if (mModel == null) {
            mView.hideLoading();
            return;
        }

        mModel.smsLogin(smsTicket, smsCode, ticket, new SimpleHttpCallback<User>(User.class, null, true) {
            @Override
            public void onRequestSuccess(User user) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "PhoneCaptcha login success, uid=" + (user != null ? user.getUid() : "null"));
                mView.hideLoading();

                // A success reply without a uid is treated as an unknown error, and nothing is
                // saved.
                if (user == null || TextUtils.isEmpty(user.getUid())) {
                    mView.showToastMessageId("gs_string_unknown_error");
                    return;
                }
                // Login type 6 and this source label mark this path apart from the email-code and
                // password logins, which both set type 0.
                user.setLoginType(6);
                user.setLoginFrom("phone_login_with_phone");
                UserModel.getInstance().saveUser(user);
                mView.onLoginSuccess(user);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "PhoneCaptcha login failed, code=" + code + ", message=" + (message != null ? message : "null"));
                mView.hideLoading();
                // Failures forward the server's data map along with the code and message.
                mView.onLoginFailed(code, message, data);
            }
        });
    }
}
