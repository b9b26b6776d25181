package com.gs.android.accountlogin.withphone.presenter;

import android.text.TextUtils;

import com.gs.android.accountlogin.withphone.contract.AccountLoginEmailCaptchaContract;
import com.gs.android.accountlogin.withphone.model.AccountLoginEmailCaptchaModel;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class AccountLoginEmailCaptchaPresenter implements AccountLoginEmailCaptchaContract.Presenter {

    private static final String TAG = "AccountLogin";
    /**
     * Set by attachView and cleared by detachView; while it is null, requests and replies are
     * ignored.
     */
    private AccountLoginEmailCaptchaContract.View mView;
    private AccountLoginEmailCaptchaContract.Model mModel;

    public AccountLoginEmailCaptchaPresenter() {
        mModel = new AccountLoginEmailCaptchaModel();
    }

    @Override
    public void attachView(AccountLoginEmailCaptchaContract.View view) {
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
    public void resendCode(String email) {
        if (!isViewAttached()) {
            return;
        }
        // An empty address returns before any loading indicator is shown and gives the user no
        // message.
        if (TextUtils.isEmpty(email)) {
            return;
        }

        LogUtils.d(TAG, "EmailCaptcha resendCode, email=" + email);
        mView.showLoading();

        // Loading is already showing, so it is hidden again before returning when the model has
        // been cleared.
        if (mModel == null) {
            mView.hideLoading();
            return;
        }

        // Scene type 1 is the same value that AccountLoginEmailPresenter uses for the first send.
        mModel.sendEmailCode(1, email, new SimpleHttpCallback<EmailData>(EmailData.class) {
            @Override
            public void onRequestSuccess(EmailData data) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "EmailCaptcha resendCode success");
                mView.hideLoading();

                // A null payload still counts as success and gives the view an empty ticket. The
                // first send in AccountLoginEmailPresenter instead treats null data as a failure.
                String emailTicket = (data != null) ? data.eMailTicket : "";
                mView.onResendCodeSuccess(emailTicket);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "EmailCaptcha resendCode failed, code=" + code + ", message=" + (message != null ? message : "null"));
                mView.hideLoading();
                mView.onResendCodeFailed(code, message);
            }
        });
    }

    @Override
    public void login(String email, String emailTicket, String emailCode, String ticket) {
        if (!isViewAttached()) {
            return;
        }

        LogUtils.d(TAG, "EmailCaptcha login, email=" + email);

        // The code is checked before the address, so when both are empty only the code toast
        // appears. An empty address records an event but shows no toast.
        if (TextUtils.isEmpty(emailCode)) {
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "confirm",
                    OperationsTrackDataApi.createStringHashMap("type", "2", "message", "code_empty"));
            mView.showToastMessageId("gs_string_input_verification_code");
            return;
        }

        if (TextUtils.isEmpty(email)) {
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "confirm",
                    OperationsTrackDataApi.createStringHashMap("type", "2", "message", "email_empty"));
            return;
        }

        // A type 1 event is recorded once validation passes, before the request is made.
        OperationsTrackDataApi.clickEvent("email_login_with_phone", "confirm",
                OperationsTrackDataApi.createStringHashMap("type", "1"));

        mView.showLoading();

        if (mModel == null) {
            mView.hideLoading();
            return;
        }

        mModel.emailCodeLogin(email, emailTicket, emailCode, ticket, new SimpleHttpCallback<User>(User.class, null, true) {
            @Override
            public void onRequestSuccess(User user) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "EmailCaptcha login success, uid=" + (user != null ? user.getUid() : "null"));
                mView.hideLoading();

                // A success reply without a uid is shown as an unknown error, and nothing is
                // saved.
                if (user == null || TextUtils.isEmpty(user.getUid())) {
                    mView.showToastMessageId("gs_string_unknown_error");
                    return;
                }
                // The user is tagged and saved through UserModel before the view is told, so the
                // saved user already exists when onLoginSuccess runs.
                user.setLoginType(0);
                user.setLoginFrom("email_login_with_phone");
                UserModel.getInstance().saveUser(user);
                mView.onLoginSuccess(user);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "EmailCaptcha login failed, code=" + code + ", message=" + (message != null ? message : "null"));
                mView.hideLoading();
                // The response data map is forwarded, whereas the resend path passes only the code
                // and message.
                mView.onLoginFailed(code, message, data);
            }
        });
    }
}
