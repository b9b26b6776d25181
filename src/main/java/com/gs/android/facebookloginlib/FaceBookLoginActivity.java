/*
 * Runs a Facebook read-permission login as soon as the screen is created, then uses the returned
 * token in one of two ways. If the "is_bind" extra is set, it links the token to the logged-in
 * account; otherwise it signs in with it. Facebook delivers its result through onActivityResult to
 * the CallbackManager, which invokes the registered FacebookCallback, and that callback chooses
 * doBind or doSignIn. Sign-in has two extra server paths: code 800011 opens a revoke dialog whose
 * answer returns through this activity as listener, and code 200007 runs a recaptcha and retries
 * with the ticket. Each outcome is tracked and then either finishes this screen or routes
 * elsewhere.
 */
package com.gs.android.facebookloginlib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.bussnessUtils.DialogUtils;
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
import com.gs.android.base.service.FaceBookLoginService;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FaceBookLoginActivity extends BaseActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {

    private static final String TAG = "FaceBookLoginActivity";
    private CallbackManager callbackManager;
    /**
     * Set once in initData and read in every callback to choose bind handling or sign-in handling
     * and tracking; it defaults to false when the extra is absent.
     */
    private boolean isBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: isBind must be read before any callback fires, the callback must be
        // registered before the login starts, and the logout runs before doFaceBookLogin so it
        // precedes the new login.
        initData();
        faceBookLoginInit();
        FaceBookLoginService.INSTANCE.facebookLoginOut();
        doFaceBookLogin();
    }

    private void initData() {
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("is_bind", false);
        }
        if (!isBind){
            // Only sign-in records a start event; bind flows track only their result.
            OperationsTrackDataApi.apiEvent("facebook_login", "start");
        }
    }

    public void faceBookLoginInit() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // A missing result or token is treated as an auth failure with code 13001, the
                // same code onError uses.
                if (loginResult != null && loginResult.getAccessToken() != null) {
                    DialogUtils.getInstance().createProgress(FaceBookLoginActivity.this);
                    // A progress dialog is shown, and the server request starts on the main looper
                    // after a 1000 ms delay; the token is read from the captured final
                    // loginResult.
                    new Handler(Looper.getMainLooper()).postDelayed( () -> {
                        if (isBind) {
                            doBind(loginResult.getAccessToken().getToken());
                        } else {
                            doSignIn(loginResult.getAccessToken().getToken(), null);
                        }
                    }, 1000);
                } else {
                    if (isBind){
                        UserInformationService.INSTANCE.trackResultBindInfor("bind_facebook",false,13001,"auth_failed");
                    }else{
                        TrackDataApi.loginResult("9", false, 13001, "auth_failed");
                        OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(13001),"message", "auth_failed"));
                    }
                    LogUtils.e(TAG, "FB login onError, loginResult is null");
                    showToast(ResourceUtil.getString(FaceBookLoginActivity.this, "gs_string_auth_failed"));
                    finish();
                }
            }

            @Override
            public void onCancel() {
                LogUtils.e(TAG, "FB login onCancel");
                if (isBind){
                    UserInformationService.INSTANCE.trackResultBindInfor("bind_facebook",false,13000,"auth_cancel");
                }else{
                    TrackDataApi.loginResult("9", false, 13000, "auth_cancel");
                    OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(13000),"message", "auth_cancel"));
                }
                showToast(ResourceUtil.getString(FaceBookLoginActivity.this, "gs_string_cancel_auth"));
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                // An authorization error while a Facebook token is still current triggers a
                // logout, so the failed session does not linger.
                if (e instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    FaceBookLoginService.INSTANCE.facebookLoginOut();
                }
                LogUtils.e(TAG, "FB login onError, message: " + e.getMessage());
                if (isBind){
                    UserInformationService.INSTANCE.trackResultBindInfor("bind_facebook",false,13001,e.getMessage());
                }else{
                    TrackDataApi.loginResult("9", false, 13001, e.getMessage());
                    OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(13001),"message", e.getMessage()));
                }
                showToast(ResourceUtil.getString(FaceBookLoginActivity.this, "gs_string_auth_failed"));
                finish();
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    private void doFaceBookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is created in onCreate, so the else branch only handles a result that
        // arrives before that setup.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            showToast(ResourceUtil.getString(this, "gs_string_auth_failed"));
            finish();
        }
    }

    private void doBind(String source_access_token) {
        User user = UserModel.getInstance().getUser();
        // With no logged-in user, the access key is sent as an empty string instead of being
        // omitted.
        String access_key = "";
        if (user != null) {
            access_key = user.getAccessKey();
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "2");
        params.put("third_access_token", source_access_token);
        params.put("access_key", access_key);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.bind.account", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User ret) {
                OperationsTrackDataApi.apiEvent("bind_info_page", "toast",OperationsTrackDataApi.createStringHashMap("method", "3", "button", "1", "result", "1"));
                UserInformationService.INSTANCE.trackResultBindInfor("bind_facebook",true,0,"");
                ToastUtils.showToast(ResourceUtil.getString(FaceBookLoginActivity.this.mContext,"gs_string_binding_success"));
                // A successful bind routes to the binding-info screen and closes this one. The
                // user model is not changed here.
                Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
                finish();
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> ret) {
                UserInformationService.INSTANCE.trackResultBindInfor("bind_facebook",false,code,msg);
                OperationsTrackDataApi.apiEvent("bind_info_page", "toast",OperationsTrackDataApi.createStringHashMap("method", "3", "button", "1", "result", "2"));
                ToastUtils.showToast(msg);
                finish();
            }
        });
    }

    private void doSignIn(final String accessToken, final String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "2");
        params.put("third_access_token", accessToken);
        // ticket is null on the first attempt and holds the recaptcha result on a retry, so the
        // parameter is sent only on retries.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        // The sign data is attached only when non-empty.
        if(!TextUtils.isEmpty(GameModel.getSignData())){
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", params, new SimpleHttpCallback<User>(User.class, this, true) {
            @Override
            public void onRequestSuccess(User ret) {
                // Success requires a non-empty uid. A response without one is tracked as code
                // 30000 "data_error" even though the request itself succeeded.
                if (ret != null && !TextUtils.isEmpty(ret.getUid())) {
                    ret.setLoginType(2);
                    ret.setLoginFrom("facebook_login");
                    UserModel.getInstance().saveUser(ret);
                    TrackDataApi.loginResult("9", true, 0, "");
                    OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));
                    // Other screens are closed before navigating to the welcome screen, and the
                    // flag asks it to run the post-login bind step.
                    finishAll();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").withBoolean("need_after_login_user_bind", true).navigation();
                } else {
                    String msg = FaceBookLoginActivity.this.mContext.getString(ResourceUtil.getStringId(FaceBookLoginActivity.this.mContext, "gs_string_unknown_error"));
                    TrackDataApi.loginResult("9", false, 30000, "data_error");
                    OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(30000),"message", "data_error"));
                    ToastUtils.showToast(msg);
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, final Map<String, Object> ret) {
                // Every sign-in failure is reported here first, before the code-specific handling
                // below.
                CollectionApi.login(false,2, false, code,msg);
                // Code 800011 opens the revoke dialog only when both uid and access_key are
                // present; otherwise it falls to the generic branch. This branch does not finish
                // the activity, because the dialog's confirm or cancel callback ends the flow.
                if (code == 800011 && ret != null &&
                        ret.containsKey("uid") &&
                        ret.containsKey("access_key")) {

                    String uid = (String) ret.get("uid");
                    String access_key = (String) ret.get("access_key");
                    // A missing or non-String id_token becomes "", so the dialog always gets a
                    // non-null value.
                    String id_token = ret.get("id_token") instanceof String ? (String) ret.get("id_token") : "";
                    // If the screen is already closing, no dialog is shown and nothing is tracked.
                    if (FaceBookLoginActivity.this.isFinishing()) {
                        return;
                    }

                    BSRevokeRoleDialog bsRevokeRoleDialog = new BSRevokeRoleDialog(FaceBookLoginActivity.this, true, uid, access_key, id_token);
                    bsRevokeRoleDialog.setConfirmListener(FaceBookLoginActivity.this);
                    bsRevokeRoleDialog.show();
                } else if (code == 200007 && ret != null) {

                    // On a passed check, doSignIn is called again with the same Facebook token
                    // plus the ticket. A further 200007 would start another recaptcha round.
                    RecaptchaManager.recaptcha(ret, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            doSignIn(accessToken, ticket);
                        }

                        @Override
                        public void onFail() {
                            // A failed recaptcha is tracked with code 11000 and no message.
                            TrackDataApi.loginResult("9", false, 11000, "");
                            OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(11000)));
                            finish();
                        }
                    });

                } else {
                    TrackDataApi.loginResult("9", false, code, msg);
                    OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(code),"message", msg));
                    ToastUtils.showToast(msg);
                    finish();
                }
            }
        });
    }

    @Override
    public void onRevokeRoleConfirm(String uid, String access_key, String idToken) {
        // The uid and access key come from the 800011 response, passed through the dialog.
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", access_key)
                .newParam("uid", uid)
                .build();

        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", params, new SimpleHttpCallback<User>(User.class,this) {
            @Override
            public void onRequestSuccess(User ret) {
                if (ret != null && !TextUtils.isEmpty(ret.getUid())) {
                    TrackDataApi.loginResult("9", true, 0, "");
                    OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));
                    ret.setLoginType(2);
                    ret.setLoginFrom("facebook_login");
                    // The access key and id token from the 800011 response overwrite whatever the
                    // restore response carried before the user is saved.
                    ret.setAccessKey(access_key);
                    ret.setIdToken(idToken);
                    UserModel.getInstance().saveUser(ret);
                    ToastUtils.showToast(FaceBookLoginActivity.this.getString(ResourceUtil.getStringId(FaceBookLoginActivity.this.mContext, "gs_string_revoke_account_success")));
                    finishAll();
                    // Unlike a normal sign-in, no need_after_login_user_bind flag is passed to the
                    // welcome screen.
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    String msg = FaceBookLoginActivity.this.mContext.getString(ResourceUtil.getStringId(FaceBookLoginActivity.this.mContext, "gs_string_unknown_error"));
                    TrackDataApi.loginResult("9", false, 30000, "restore_user_data_error");
                    OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(30000),"message", "data_error"));
                    ToastUtils.showToast(msg);
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> ret) {
                // The login result records the fixed code 11001, while the operations event
                // carries the server's own code and message.
                TrackDataApi.loginResult("9", false, 11001, "");
                OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(code),"message", msg));
                ToastUtils.showToast(msg);
                finish();
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        // A declined restore is tracked as 11002 in the login result and -1 in the operations
        // event, then the screen closes without signing in.
        TrackDataApi.loginResult("9", false,11002, "");
        OperationsTrackDataApi.apiEvent("facebook_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2","code", String.valueOf(-1),"message", "revoke_role_cancel"));
        finish();
    }
}
