/*
 * Handles the Google step of sign-in, then runs one of three server flows chosen by launch intent
 * extras: plain login, tourist account upgrade, or binding Google to the current account from the
 * user center. onCreate sets up GoogleLoginImp, signs out any cached Google account and starts
 * Google sign-in. The result comes back through onActivityResult into the helper, which calls
 * googleLoginSucceed or googleLoginFailed here. Plain login may pass through a recaptcha retry, or
 * through a restore dialog whose answer arrives in onRevokeRoleConfirm or onRevokeRoleCancel. Each
 * flow reports to the tracking APIs and ends by finishing this screen or navigating away.
 */
package com.gs.android.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * isBind and isTouristUpgrade are filled from intent extras in initData. They decide which server
 * call follows a Google success and whether the plain-login tracking events are sent.
 */
public class GoogleLoginActivity extends BaseActivity implements View.OnClickListener, GoogleLoginImp.GoogleLoginListener, BSRevokeRoleDialog.DeleteRoleConfirmListener {
    private GoogleLoginImp googleLoginImp;
    private boolean isBind = false;
    private boolean isTouristUpgrade = false;

    /**
     * init must run first because signOut and doGoogleLogin both use the client it builds. signOut
     * marks a sign-out as pending, and doGoogleLogin waits for it before launching the sign-in
     * intent. The listener is set before doGoogleLogin because a missing Play Services is reported
     * back synchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        googleLoginImp = new GoogleLoginImp();
        googleLoginImp.init(this);
        googleLoginImp.signOut();
        googleLoginImp.setGoogleLoginListener(this);
        googleLoginImp.doGoogleLogin();
    }

    /**
     * The start event is sent only for a plain login. googleLoginFailed checks the same condition
     * before sending its finish event, so the two events pair up.
     */
    private void initData() {
        if (null != getIntent()) {
            isBind = getIntent().getBooleanExtra("is_bind", false);
            isTouristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        }
        if (!isTouristUpgrade && !isBind) {
            OperationsTrackDataApi.apiEvent("google_login", "start");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every result is forwarded. The helper closes its progress dialog for all of them but only
     * handles the one carrying its own sign-in request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        googleLoginImp.handleLoginResult(requestCode, resultCode, data, true);
    }

    /**
     * accessToken holds the Google server auth code and googleId the Google account id, as passed
     * by GoogleLoginImp. When both extras are true, the tourist upgrade wins over isBind. With
     * neither set, plain login starts without a recaptcha ticket.
     */
    @Override
    public void googleLoginSucceed(String accessToken, String googleId) {
        boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        if (touristUpgrade) {
            doBind(accessToken, googleId);
        } else if (isBind) {
            doUserCenterBind(accessToken, googleId);
        } else {
            doSignIn(accessToken, googleId, null);
        }
    }

    /**
     * 登录请求
     *
     * @param googleAuthCode Google返回的server auth code
     * @param googleId       Google账号id
     * @param ticket         recatcha验证返回的token
     */
    private void doSignIn(String googleAuthCode, String googleId, String ticket) {
        // The Google account id goes out as third_access_token. ticket is left out while empty,
        // which is the case on the first attempt from googleLoginSucceed.
        Map<String, String> param = new HashMap<>();
        param.put("channel_type", "1");
        param.put("google_code", googleAuthCode);
        param.put("third_access_token", googleId);
        if (!TextUtils.isEmpty(ticket)) {
            param.put("ticket", ticket);
        }

        // third_payment_voucher is only sent when GameModel holds non-empty sign data.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            param.put("third_payment_voucher", GameModel.getSignData());
        }

        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", param, new SimpleHttpCallback<User>(
                User.class, this, true) {
            @Override
            public void onRequestSuccess(User data) {
                // A response without a uid is treated as failure: it is tracked with code 30000
                // and message data_error, and the screen finishes. On success the user is saved
                // and AgreementTask.check runs without finishing this activity here.
                if (data != null && !TextUtils.isEmpty(data.getUid())) {
                    data.setLoginType(1);
                    data.setLoginFrom("google_login");
                    UserModel.getInstance().saveUser(data);

                    TrackDataApi.loginResult("7", true, 0, "");
                    OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));
                    AgreementTask.check(GoogleLoginActivity.this, false, false);
                } else {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    TrackDataApi.loginResult("7", false, 30000, "data_error");
                    OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(30000), "message", "data_error"));
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> data) {
                CollectionApi.login(false, 1, false, errorCode, errorMessage);
                // The restore dialog needs both uid and access_key from the error data. id_token
                // is optional and becomes an empty string when it is absent or not a String. An
                // 800011 response lacking either key falls through to the last branch.
                if (errorCode == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                    String uid = (String) data.get("uid");
                    String access_key = (String) data.get("access_key");
                    String idToken = data.get("id_token") instanceof String ? (String) data.get("id_token") : "";
                    // Showing a dialog on an activity that is already finishing can fail on
                    // Android, so the dialog is skipped and the flow stops here.
                    if (isFinishing()) {
                        return;
                    }
                    BSRevokeRoleDialog revokeRoleDialog = new BSRevokeRoleDialog(GoogleLoginActivity.this, true, uid, access_key, idToken);
                    revokeRoleDialog.setConfirmListener(GoogleLoginActivity.this);
                    revokeRoleDialog.show();
                } else if (errorCode == 200007 && data != null) {
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            doSignIn(googleAuthCode, googleId, ticket);
                        }

                        @Override
                        public void onFail() {
                            TrackDataApi.loginResult("7", false, 11000, "");
                            OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(11000)));
                            finish();
                        }
                    });
                } else {
                    // Every other failure reports the server's code and message to both trackers,
                    // shows the message and closes the screen.
                    TrackDataApi.loginResult("7", false, errorCode, errorMessage);
                    OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(errorCode), "message", errorMessage));
                    ToastUtils.showToast(errorMessage);
                    finish();
                }

            }
        });
    }

    /**
     * 帐号升级绑定
     *
     * @param google_authcode Google返回的授权码
     * @param google_id       Google账号id
     */

    private void doBind(final String google_authcode, String google_id) {
        // With no saved user, the request still goes out, carrying an empty access_key.
        final User user = UserModel.getInstance().getUser();
        Map<String, String> param = new HashMap<>();
        param.put("channel_type", "1");
        param.put("google_code", google_authcode);
        param.put("third_access_token", google_id);
        param.put("access_key", null != user ? user.getAccessKey() : "");

        NetworkUtil.execute(Host.loginHost, "/gapi/client/tour.bind.sns", param, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User data) {
                if (data != null) {
                    // On success, the cached tourist key for the current app id is deleted before
                    // the returned user is saved, with login type 1 and source account_upgrade.
                    // finishAll runs before navigating to the bind success page. That page
                    // receives the from_* flags and payInfo copied from this activity's intent.
                    String appId = GameModel.getAppId();
                    new TouristUtils().deleteCachedTouristAccessKey(mContext, appId);
                    data.setLoginType(1);
                    data.setLoginFrom("account_upgrade");
                    UserModel.getInstance().saveUser(data);
                    OperationsTrackDataApi.apiEvent("account_upgrade", "result", OperationsTrackDataApi.createStringHashMap("method", "2", "result", "1"));
                    TrackDataApi.guestUpgradeResult("2", true, 0, "");
                    finishAll();
                    Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                            .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                            .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                            .withBoolean("from_game", getIntent().getBooleanExtra("from_game", false))
                            .navigation();
                }
            }

            @Override
            public void onRequestFailed(int responseCode, String errorMsg, Map<String, Object> data) {
                TrackDataApi.guestUpgradeResult("2", false, responseCode, errorMsg);
                OperationsTrackDataApi.apiEvent("account_upgrade", "result", OperationsTrackDataApi.createStringHashMap("method", "2", "result", "2"));
                // 800027 shows a message dialog whose confirm and cancel both finish the activity.
                // Every other failure shows the server message as a toast and finishes.
                if (responseCode == 800027) {
                    try {
                        final BSMessageDialog messageDialog = new BSMessageDialog(mContext, false);
                        messageDialog.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
                            @Override
                            public void onMessageConfirm() {
                                finish();
                            }

                            @Override
                            public void onMessageCancel() {
                                finish();
                            }

                        });
                        messageDialog.setMessage(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict")));
                        messageDialog.setBtnOkText(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict_ok")));
                        messageDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(errorMsg);
                    finish();
                }
            }

        });
    }

    /**
     * Like doBind, this sends the current user's access_key, or an empty one when no user is
     * saved.
     */
    private void doUserCenterBind(String google_authcode, String google_id) {
        User user = UserModel.getInstance().getUser();
        String user_access_key = "";
        if (null != user) {
            user_access_key = user.getAccessKey();
        }
        Map<String, String> param = new HashMap<>();
        param.put("channel_type", "1");
        param.put("third_access_token", google_id);
        param.put("google_code", google_authcode);
        param.put("access_key", user_access_key);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.bind.account", param, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User data) {
                // The response body is not read: any success shows the binding toast, opens the
                // binding information page and closes this screen.
                OperationsTrackDataApi.apiEvent("bind_info_page", "toast", OperationsTrackDataApi.createStringHashMap("method", "5", "button", "1", "result", "1"));
                UserInformationService.INSTANCE.trackResultBindInfor("bind_google", true, 0, "");
                ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_binding_success"));
                Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
                finish();
            }

            @Override
            public void onRequestFailed(int responseCode, String errorMsg, Map<String, Object> data) {
                UserInformationService.INSTANCE.trackResultBindInfor("bind_google", false, responseCode, errorMsg);
                OperationsTrackDataApi.apiEvent("bind_info_page", "toast", OperationsTrackDataApi.createStringHashMap("method", "5", "button", "1", "result", "2"));
                ToastUtils.showToast(errorMsg);
                finish();
            }
        });
    }

    /**
     * Called by GoogleLoginImp when Play Services is unavailable, when sign-in returns an error,
     * or when no account comes back. errMsg has already been mapped by parseErrorMessage on some
     * of those paths and is shown as is.
     */
    @Override
    public void googleLoginFailed(int errorCode, String errMsg) {
        if (!isTouristUpgrade && !isBind) {
            OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(errorCode), "message", errMsg));
        }
        ToastUtils.showToast(errMsg);
        finish();
    }

    /**
     * Called by BSRevokeRoleDialog with the uid, access_key and id_token captured from the 800011
     * response. The restored user gets that access_key and id_token set before it is saved, then
     * finishAll runs and the welcome screen opens.
     */
    @Override
    public void onRevokeRoleConfirm(String uid, final String access_key, final String id_token) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder.builder().newParam("access_key", access_key).newParam("uid", uid).build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User data) {
                // As in doSignIn, a missing uid counts as failure, but loginResult records the
                // message restore_user_data_error while the operations event still says
                // data_error.
                if (data != null && !TextUtils.isEmpty(data.getUid())) {
                    TrackDataApi.loginResult("7", true, 0, "");
                    OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));
                    data.setLoginType(1);
                    data.setLoginFrom("google_login");
                    data.setAccessKey(access_key);
                    data.setIdToken(id_token);
                    UserModel.getInstance().saveUser(data);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));
                    finishAll();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    TrackDataApi.loginResult("7", false, 30000, "restore_user_data_error");
                    OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(30000), "message", "data_error"));
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> data) {
                // loginResult always reports 11001 here, while the operations event carries the
                // server's own code and message.
                TrackDataApi.loginResult("7", false, 11001, "");
                OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(errorCode), "message", errorMessage));
                ToastUtils.showToast(errorMessage);
                finish();
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        // A declined restore is recorded as 11002 in loginResult and as -1 with revoke_role_cancel
        // in the operations event.
        TrackDataApi.loginResult("7", false, 11002, "");
        OperationsTrackDataApi.apiEvent("google_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(-1), "message", "revoke_role_cancel"));
        finish();
    }
}
