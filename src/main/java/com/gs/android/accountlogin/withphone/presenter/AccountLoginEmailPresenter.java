package com.gs.android.accountlogin.withphone.presenter;

import android.text.TextUtils;

import com.gs.android.accountlogin.withphone.contract.AccountLoginEmailContract;
import com.gs.android.accountlogin.withphone.model.AccountLoginEmailModel;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginEmailPresenter implements AccountLoginEmailContract.Presenter {

    private static final String TAG = "AccountLogin";
    private AccountLoginEmailContract.View mView;
    /**
     * Cleared together with the view by detachView.
     */
    private AccountLoginEmailContract.Model mModel;

    public AccountLoginEmailPresenter() {
        mModel = new AccountLoginEmailModel();
    }

    @Override
    public void attachView(AccountLoginEmailContract.View view) {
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
    public void onAgreementConfirmed() {
        doSendEmailCode();
    }

    private void doSendEmailCode() {
        if (!isViewAttached()) {
            return;
        }

        String emailPrefix = mView.getEmailPrefix();
        // Only the prefix is checked for emptiness; the suffix is appended as the view returns it.
        if (TextUtils.isEmpty(emailPrefix)) {
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "next_step",
                    OperationsTrackDataApi.createStringHashMap("type", "2", "message", "email_empty"));
            mView.showToastMessageId("gs_string_input_email_hit");
            return;
        }

        String email = emailPrefix + mView.getEmailSuffix();

        if (TextUtils.isEmpty(email)) {
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "next_step",
                    OperationsTrackDataApi.createStringHashMap("type", "2", "message", "full_email_empty"));
            return;
        }

        // If the box is unchecked, the view shows the agreement dialog and no code is sent.
        // onAgreementConfirmed later runs every check again from the top, so the box must read as
        // checked by then.
        if (!mView.isAgreementChecked()) {
            // This map is built by hand but uses the same type and message keys as the other
            // events.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("message", "agreement unChecked");
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "next_step", map);
            mView.showAgreementDialog();
            return;
        }

        OperationsTrackDataApi.clickEvent("email_login_with_phone", "next_step",
                OperationsTrackDataApi.createStringHashMap("type", "1"));

        sendEmailCode(email);
    }

    /**
     * Public entry that does no field or agreement checks; callers that pass an address here go
     * straight to the request.
     */
    @Override
    public void sendEmailCode(String email) {
        if (!isViewAttached()) {
            return;
        }

        LogUtils.d(TAG, "Email sendEmailCode, email=" + email);
        mView.showLoading();

        // Loading is already showing, so it is hidden again when the model has been cleared.
        if (mModel == null) {
            mView.hideLoading();
            return;
        }

        mModel.sendEmailCode(1, email, new SimpleHttpCallback<EmailData>(EmailData.class) {
            @Override
            public void onRequestSuccess(EmailData data) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "Email sendEmailCode success");
                mView.hideLoading();

                // A null payload is turned into a failure with code -1, so onSendCodeSuccess
                // always receives non-null EmailData.
                if (data != null) {
                    mView.onSendCodeSuccess(email, data);
                } else {
                    mView.onSendCodeFailed(-1, "data is null");
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (!isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "Email sendEmailCode failed, code=" + code + ", message=" + (message != null ? message : "null"));
                mView.hideLoading();
                mView.onSendCodeFailed(code, message);
            }
        });
    }
}
