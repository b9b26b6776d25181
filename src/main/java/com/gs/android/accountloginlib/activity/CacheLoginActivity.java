/*
 * Logs in automatically with an access key from the launching intent, then sends the user on.
 * onCreate calls cacheLogin, which runs CacheLoginTask.doLogin. On success the user is saved and
 * passed to a tourist sync or an agreement check. On failure the code may clear a rejected account
 * (-101), offer restoration through BSRevokeRoleDialog (800011), run a recaptcha and retry with
 * its token (200007), or report the error and leave. The dialog calls back into
 * onRevokeRoleConfirm or onRevokeRoleCancel, and these read the loginType field stored by
 * cacheLogin; the "sdcard" extra decides whether failures return to the login menu.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.service.UserCenterService;
import com.gs.android.base.task.CacheLoginTask;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

import java.util.Map;

/**
 * Implements the dialog's confirm listener, so the restore prompt opened from the 800011 branch
 * reports its choice back to this activity.
 */
public class CacheLoginActivity extends BaseTouristCacheLoginActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {
    /**
     * Set from the "login_type" extra on every cacheLogin call, defaulting to -1, and read later
     * by the network and dialog callbacks for tracking.
     */
    private int loginType;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OperationsTrackDataApi.apiEvent("auto_login", "start");
        TrackDataApi.clickEvent("login", "cache_login", null);
        // The first attempt has no verification token; only the recaptcha success path calls
        // cacheLogin again with one.
        cacheLogin(null);
    }

    private void cacheLogin(String token) {
        // The extras are read again on each call, so a recaptcha retry reuses the same access key
        // and login type.
        String accessKey = getIntent().getStringExtra("access_key");
        loginType = getIntent().getIntExtra("login_type", -1);
        Boolean fromRetrieveUsers = getIntent().getBooleanExtra("fromRetrieveUsers", false);
        CacheLoginTask.doLogin(accessKey, token, new SimpleHttpCallback<User>(User.class, this, true) {
            @Override
            public void onRequestSuccess(User user) {
                TrackDataApi.loginResult(getLoginType(loginType), true, true, 0, "");
                // A response counts as a login only when it has a non-empty uid; a null user or an
                // empty uid goes to the data-error branch with code 30000.
                if (user != null && !TextUtils.isEmpty(user.getUid())) {
                    if (user != null) {
                        // The intent's access key and login type are copied onto the returned user
                        // before saveUser stores it, and the login origin is marked as
                        // "auto_login".
                        user.setAccessKey(accessKey);
                        user.setLoginType(loginType);
                        user.setLoginFrom("auto_login");
                        UserModel.getInstance().saveUser(user);
                    }

                    OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));

                    //有游客账号，调用同步接口
                    if (loginType == 3 && !TextUtils.isEmpty(accessKey)) {
                        UserCenterService.INSTANCE.syncUserType(accessKey, CacheLoginActivity.this, loginType == 3, getIntent().getBooleanExtra("sdcard", false));
                    } else {
                        AgreementTask.check(CacheLoginActivity.this, loginType == 3,
                                getIntent().getBooleanExtra("sdcard", false), true);
                    }
                } else {
                    int code = 30000;
                    TrackDataApi.loginResult(getLoginType(loginType), false, code, "data_error");
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    finish();
                    // With the "sdcard" extra set, the activity only finishes and does not open
                    // the login menu.
                    if (!getIntent().getBooleanExtra("sdcard", false)) {
                        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                    }
                    OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", "data_error"));

                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                // The failed login is recorded through CollectionApi for every error code before
                // the branches below run.
                CollectionApi.login(false, loginType, true, code, message);
                String idToken = "";
                if (code == -101) {
                    TrackDataApi.loginResult(getLoginType(loginType), true, false, 11003, "");
                    OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", message));
                    // When the activity came from retrieving users, only the cached guest key is
                    // deleted before finishing. The saved user and database row are kept, and the
                    // login menu is not opened.
                    if (fromRetrieveUsers) {
                        new TouristUtils().deleteCachedTouristAccessKey(CacheLoginActivity.this, GameModel.getAppId());
                        ToastUtils.showToast(getString(ResourceUtil.getStringId(CacheLoginActivity.this, "gs_string_guest_account_wrong_file")));
                        CacheLoginActivity.this.finish();
                        return;
                    }
                    User user = UserModel.getInstance().getUser();
                    // The current user is cleared only if it owns the rejected key. The "sdcard"
                    // extra chooses clearUserSp instead of clearUser.
                    if (user != null && TextUtils.equals(user.getAccessKey(), accessKey)) {
                        if (!getIntent().getBooleanExtra("sdcard", false)) {
                            UserModel.getInstance().clearUser();
                        } else {
                            UserModel.getInstance().clearUserSp();
                        }
                    }
                    // The database row for the rejected key is removed whether or not it was the
                    // current user.
                    DBUtils.getInstance().deleteUserByAccessKey(accessKey);
                    if (loginType == 3) {
                        new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getAppId());
                    }
                    ToastUtils.showToast(message);
                    if (!getIntent().getBooleanExtra("sdcard", false)) {
                        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                    }
                    CacheLoginActivity.this.finish();
                    // Fires "callback_record_refresh" with an empty Bundle after the stored
                    // accounts above have changed.
                    GlobalCallbackManager.getInstance().getCallback().callback("callback_record_refresh", new Bundle());
                } else if (code == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                    // Offer to restore the account through the revoke dialog
                    String uid = (String) data.get("uid");
                    // The server's access_key becomes the dialog's token, which is later sent to
                    // restore.account. idToken stays empty unless "id_token" is a String.
                    String token = (String) data.get("access_key");
                    if (data.get("id_token") instanceof String) {
                        idToken = (String) data.get("id_token");
                    }
                    // The dialog is skipped if the activity is already finishing, because showing
                    // it would need a live window.
                    if (!isFinishing()) {
                        BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(CacheLoginActivity.this, true, uid, token, idToken);
                        dialog.setConfirmListener(CacheLoginActivity.this);
                        dialog.show();
                    }
                } else if (code == 200007 && data != null) {
                    // Verification required: retry the login with the recaptcha result
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String token) {
                            // A solved recaptcha runs the whole flow again, including a new
                            // doLogin, with this token.
                            cacheLogin(token);
                        }

                        @Override
                        public void onFail() {
                            // A failed recaptcha is tracked under the fixed code 11000 and not the
                            // server's 200007.
                            TrackDataApi.loginResult(getLoginType(loginType), true, false, 11000, "");
                            OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(11000)));
                            CacheLoginActivity.this.finish();
                            if (!getIntent().getBooleanExtra("sdcard", false)) {
                                LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                            }
                        }
                    });
                } else {
                    // Any other code is tracked and shown as the server returned it, and then the
                    // activity leaves.
                    TrackDataApi.loginResult(getLoginType(loginType), true, false, code, message);
                    OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", message));
                    ToastUtils.showToast(message);
                    CacheLoginActivity.this.finish();
                    if (!getIntent().getBooleanExtra("sdcard", false)) {
                        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                    }
                }
            }
        });
    }

    /**
     * Turns the internal login type into the string used for tracking. For example, 3 gives "1"
     * and 5 gives "4"; any unlisted value, including the default -1, gives "-1".
     */
    private String getLoginType(int loginType) {
        switch (loginType) {
            case 0:
                return "6";
            case 1:
                return "7";
            case 2:
                return "9";
            case 3:
                return "1";
            case 4:
                return "10";
            case 5:
                return "4";
            case 6:
                return "8";
            default:
                return "-1";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRevokeRoleConfirm(String uid, String token, String idToken) {
        // The dialog passes in the uid, token and idToken taken in the 800011 branch. Only the
        // token, as access_key, and the uid are posted to restore.account on the login host.
        NetworkUtil.execute(
                Host.loginHost, "/gapi/client/restore.account",
                ParamsBuilder.builder().newParam("access_key", token).newParam("uid", uid).build(),
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        // As in cacheLogin, the restored user is accepted only when it has a
                        // non-empty uid.
                        if (user != null && !TextUtils.isEmpty(user.getUid())) {
                            TrackDataApi.loginResult(getLoginType(loginType), true, true, 0, "");
                            OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));
                            User curUser = UserModel.getInstance().getUser();
                            user.setAccessKey(token);
                            user.setIdToken(idToken);
                            // The login type comes from the user already saved, not from the
                            // field. With no saved user, the returned value is kept.
                            if (curUser != null) {
                                user.setLoginType(curUser.getLoginType());
                            }
                            user.setLoginFrom("auto_login");
                            UserModel.getInstance().saveUser(user);
                            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));
                            // All activities are closed before WelcomeActivity opens with
                            // "is_cache_log_in" set to true.
                            finishAll();
                            Router.getInstance().build("/loginMenu/WelcomeActivity")
                                    .withBoolean("is_cache_log_in", true)
                                    .navigation();
                        } else {
                            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_fail"));
                            int errorCode = 30000;
                            TrackDataApi.loginResult(getLoginType(loginType), false, errorCode, "restore_user_data_error");
                            OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(errorCode), "message", "data_error"));
                            ToastUtils.showToast(message);
                            finish();
                            if (!getIntent().getBooleanExtra("sdcard", false)) {
                                LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        // The login result is tracked under the fixed code 11001, while the
                        // operations event keeps the server's code and message.
                        TrackDataApi.loginResult(getLoginType(loginType), true, false, 11001, "");
                        OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", message));
                        ToastUtils.showToast(message);
                        finish();
                        if (!getIntent().getBooleanExtra("sdcard", false)) {
                            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                        }
                    }
                });
    }

    @Override
    public void onRevokeRoleCancel() {
        // Cancelling is tracked as 11002, and the operations event uses code -1 with
        // "revoke_role_cancel".
        TrackDataApi.loginResult(getLoginType(loginType), true, false, 11002, "");
        OperationsTrackDataApi.apiEvent("auto_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(-1), "message", "revoke_role_cancel"));
        ToastUtils.showToast(getString(ResourceUtil.getStringId(CacheLoginActivity.this, "gs_string_cancel_login")));
        finish();
        if (!getIntent().getBooleanExtra("sdcard", false)) {
            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
        }
    }
}
