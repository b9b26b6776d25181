/*
 * Runs a Twitter sign-in, or binds a Twitter account to the current user, depending on the
 * "is_bind" launch extra. onCreate reads that flag, calls the Twitter logout service, then starts
 * Twitter authorization. The auth client reports back through onActivityResult, and the resulting
 * token and secret go to either doBind or doSignIn. A sign-in failure can branch in two ways: a
 * closed-account code opens a restore dialog whose confirm or cancel callbacks come back to this
 * activity, and a captcha code retries sign-in with a ticket. Every ending path records tracking
 * events, usually shows a toast, and finishes the activity.
 */
package com.gs.android.twitterloginlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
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
import com.gs.android.base.service.TwitterLoginService;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the dialog listener so that the restore dialog opened from a failed sign-in calls
 * back into this same activity.
 */
public class TwitterLoginActivity extends BaseActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {
    private static final String TAG = "TwitterLoginActivity";

    /**
     * Set only in initData, before authorization starts. Every later callback reads it to choose
     * between the bind and sign-in requests and their tracking events.
     */
    private boolean isBind = false;//true为绑定账号

    //推特登录
    private TwitterAuthClient mTwitterAuthClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before doTwitterLogin, because the auth callbacks branch on isBind.
        initData();
        TwitterLoginService.INSTANCE.twitterLoginOut();
        doTwitterLogin();
    }

    private void initData() {

        if (getIntent() != null) {
            // A missing extra defaults to false, so a plain launch is treated as a sign-in.
            isBind = getIntent().getBooleanExtra("is_bind", false);
        }
        if (!isBind) {//只在登录时埋点
            OperationsTrackDataApi.apiEvent("twitter_login", "start");
        }
    }

    private void showToast(String message) {
        ToastUtils.showToast(message);
    }

    private void doTwitterLogin() {
        // Kept in a field because onActivityResult must forward the result to this same client
        // instance, or the callback below never fires.
        mTwitterAuthClient = new TwitterAuthClient();
        mTwitterAuthClient.authorize(TwitterLoginActivity.this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // A missing result, session or token counts as an auth failure. It is tracked with
                // code 13001 and message "auth_failed", the same code the failure callback uses.
                if (result == null || result.data == null || result.data.getAuthToken() == null) {
                    //登录信息为空
                    if (isBind) {
                        UserInformationService.INSTANCE.trackResultBindInfor("bind_twitter", false, 13001, "auth_failed");
                    } else {
                        TrackDataApi.loginResult("10", false, 13001, "auth_failed");
                        OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                                OperationsTrackDataApi.createStringHashMap(
                                        "result", "2",
                                        "code", String.valueOf(13001),
                                        "message", "auth_failed"
                                ));
                    }
                    LogUtils.e(TAG, "Twitter login onError, data is null");
                    showToast(ResourceUtil.getString(TwitterLoginActivity.this, "gs_string_auth_failed"));
                    // Finishing here ends the flow without any network request.
                    finish();
                    return;
                }
                TwitterAuthToken twitterAuthToken = result.data.getAuthToken();
                String thirdAccessToken = twitterAuthToken.token;
                String thirdTokenSecret = twitterAuthToken.secret;
                if (isBind) {
                    doBind(thirdAccessToken, thirdTokenSecret);
                } else {
                    // The first attempt has no captcha ticket. Only the captcha retry in
                    // onRequestFailed passes one.
                    doSignIn(thirdAccessToken, thirdTokenSecret, null);
                }
            }

            @Override
            public void failure(TwitterException e) {
                // Same code 13001 as the empty-data case, but the exception message is used as the
                // tracking message.
                if (isBind) {
                    UserInformationService.INSTANCE.trackResultBindInfor("bind_twitter", false, 13001, e.getMessage());
                } else {
                    TrackDataApi.loginResult("10", false, 13001, e.getMessage());
                    OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                            OperationsTrackDataApi.createStringHashMap(
                                    "result", "2",
                                    "code", String.valueOf(13001),
                                    "message", e.getMessage()
                            ));
                }
                LogUtils.e(TAG, "Twitter login onError, message is " + e.getMessage());
                showToast(ResourceUtil.getString(TwitterLoginActivity.this, "gs_string_auth_failed"));
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Twitter authorization returns its result through the activity result, so it must be
        // handed to the client. With no client there is nothing to deliver, and the flow ends as
        // an auth failure.
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else {
            showToast(ResourceUtil.getString(this, "gs_string_auth_failed"));
            finish();
        }
    }

    private void doBind(String thirdAccessToken, String thirdTokenSecret) {
        // With no logged-in user, an empty access key is sent and the server decides the outcome.
        User user = UserModel.getInstance().getUser();
        String accessKey = user != null ? user.getAccessKey() : "";
        Map<String, String> params = new HashMap<>();
        // Channel type "3" is sent by both the bind and the sign-in requests.
        params.put("channel_type", "3");
        params.put("third_access_token", thirdAccessToken);
        params.put("third_token_secret", thirdTokenSecret);
        params.put("access_key", accessKey);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.bind.account", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                // In the bind toast event, result "1" marks success and "2" marks failure, with
                // method "4" and button "1" in both.
                OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                        OperationsTrackDataApi.createStringHashMap(
                                "method", "4",
                                "button", "1",
                                "result", "1"));
                UserInformationService.INSTANCE.trackResultBindInfor("bind_twitter", true, 0, "");
                ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_binding_success"));
                //跳转至个人信息
                Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
                // The activity finishes after navigating, so the bind screen opens and this one
                // closes.
                finish();
            }

            @Override
            public void onRequestFailed(int code, String error, Map<String, Object> data) {
                OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                        OperationsTrackDataApi.createStringHashMap(
                                "method", "4",
                                "button", "1",
                                "result", "2"));
                UserInformationService.INSTANCE.trackResultBindInfor("bind_twitter", false, code, error);
                // The server's error text is shown to the user as it is.
                ToastUtils.showToast(error);
                finish();
            }
        });
    }

    /**
     * May be called again from the captcha callback with the same token and secret plus a ticket.
     * A server that keeps answering 200007 therefore keeps cycling through the captcha.
     */
    private void doSignIn(final String thirdAccessToken, final String thirdTokenSecret, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "3");
        params.put("third_access_token", thirdAccessToken);
        params.put("third_token_secret", thirdTokenSecret);
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        // The payment voucher is attached only when GameModel holds non-empty sign data.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", params, new SimpleHttpCallback<User>(User.class, this, true) {
            @Override
            public void onRequestSuccess(User user) {
                // A success response without a uid is treated as a failure with code 30000 and
                // message "data_error".
                if (user == null || TextUtils.isEmpty(user.getUid())) {
                    String errorMsg = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error"));
                    TrackDataApi.loginResult("10", false, 30000, "data_error");
                    OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                            OperationsTrackDataApi.createStringHashMap(
                                    "result", "2",
                                    "code", String.valueOf(30000),
                                    "message", "data_error"));
                    ToastUtils.showToast(errorMsg);
                    finish();
                    return;
                }
                // Login type 4 and the "twitter_login" source are set before saving, so the stored
                // user records how it signed in.
                user.setLoginType(4);
                user.setLoginFrom("twitter_login");
                UserModel.getInstance().saveUser(user);
                TrackDataApi.loginResult("10", true, 0, "");
                OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                        OperationsTrackDataApi.createStringHashMap("result", "1"));
                // All activities are closed before routing to the welcome screen. The flag asks
                // that screen to handle binding after login.
                finishAll();
                Router.getInstance().build("/loginMenu/WelcomeActivity")
                        .withBoolean("need_after_login_user_bind", true)
                        .navigation();
            }

            @Override
            public void onRequestFailed(int code, String error, Map<String, Object> data) {
                // Reported for every failure before branching, including the closed-account and
                // captcha codes that do not end the flow here.
                CollectionApi.login(false, 4, false, code, error);
                // Code 800011 opens the restore dialog only when the data has both uid and
                // access_key. Without them it falls to the final else branch and ends as a generic
                // failure.
                if (code == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                    String uid = (String) data.get("uid");
                    String accessKey = (String) data.get("access_key");
                    // An absent or non-string id_token becomes an empty string.
                    String id_token = data.get("id_token") instanceof String ? (String) data.get("id_token") : "";
                    // If the activity is already finishing, it returns without showing the dialog
                    // or recording a result.
                    if (isFinishing()) {
                        return;
                    }
                    //该账号已经注销
                    BSRevokeRoleDialog bsRevokeRoleDialog = new BSRevokeRoleDialog(TwitterLoginActivity.this, true, uid, accessKey, id_token);
                    bsRevokeRoleDialog.setConfirmListener(TwitterLoginActivity.this);
                    bsRevokeRoleDialog.show();
                } else if (code == 200007 && data != null) {
                    // On captcha success, sign-in is retried with the ticket. On failure, the
                    // tracking uses code 11000 and the activity finishes without a toast.
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            doSignIn(thirdAccessToken, thirdTokenSecret, ticket);
                        }

                        @Override
                        public void onFail() {
                            TrackDataApi.loginResult("10", false, 11000, "");
                            OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                                    OperationsTrackDataApi.createStringHashMap(
                                            "result", "2",
                                            "code", String.valueOf(11000)));
                            finish();
                        }
                    });
                } else {
                    // Any other code, for example 500 with message "x", is tracked as result "2",
                    // code "500", message "x", then shown and the activity finishes.
                    TrackDataApi.loginResult("10", false, code, error);
                    OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                            OperationsTrackDataApi.createStringHashMap(
                                    "result", "2",
                                    "code", String.valueOf(code),
                                    "message", error
                            ));
                    ToastUtils.showToast(error);
                    finish();
                }
            }
        });
    }

    /**
     * Called by the restore dialog with the uid, access key and id token taken from the 800011
     * failure data. Only the access key and uid are sent to the restore endpoint.
     */
    @Override
    public void onRevokeRoleConfirm(String uid, String access_key, String id_token) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account",
                ParamsBuilder.builder()
                        .newParam("access_key", access_key)
                        .newParam("uid", uid)
                        .build(),
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User bean) {
                        // An empty restore response is tracked as "restore_user_data_error" in the
                        // login result, but as "data_error" in the operations event.
                        if (bean == null || TextUtils.isEmpty(bean.getUid())) {
                            String errorMsg = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error"));
                            TrackDataApi.loginResult("10", false, 30000, "restore_user_data_error");
                            OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                                    OperationsTrackDataApi.createStringHashMap(
                                            "result", "2",
                                            "code", String.valueOf(30000),
                                            "message", "data_error"));
                            ToastUtils.showToast(errorMsg);
                            finish();
                            return;
                        }
                        TrackDataApi.loginResult("10", true, 0, "");
                        OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "1"));
                        bean.setLoginType(4);
                        bean.setLoginFrom("twitter_login");
                        // The saved user takes the access key and id token from the 800011 failure
                        // data, not from the restore response.
                        bean.setAccessKey(access_key);
                        bean.setIdToken(id_token);
                        UserModel.getInstance().saveUser(bean);
                        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));
                        finishAll();
                        // Unlike the sign-in path, it navigates to the welcome screen without the
                        // after-login bind flag.
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    }

                    @Override
                    public void onRequestFailed(int code, String error, Map<String, Object> data) {
                        // The login result always records code 11001, while the operations event
                        // carries the server's own code and message.
                        TrackDataApi.loginResult("10", false, 11001, "");
                        OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                                OperationsTrackDataApi.createStringHashMap(
                                        "result", "2",
                                        "code", String.valueOf(code),
                                        "message", error
                                ));
                        ToastUtils.showToast(error);
                        finish();
                    }
                });
    }

    @Override
    public void onRevokeRoleCancel() {
        // A cancelled restore records code 11002 in the login result but -1 in the operations
        // event, then closes without a toast.
        TrackDataApi.loginResult("10", false, 11002, "");
        OperationsTrackDataApi.apiEvent("twitter_login", "finish",
                OperationsTrackDataApi.createStringHashMap(
                        "result", "2",
                        "code", String.valueOf(-1),
                        "message", "revoke_role_cancel"
                ));
        finish();
    }

}
