/*
 * Base screen shared by the login activities: it wires the title bar's back and close buttons and
 * keeps a static registry of open login screens so close can finish them together. It turns login
 * results into tracking events and toasts, starts the agreement check on success, and handles two
 * special failure codes. Code 800011 opens a revoke-role dialog whose confirm callback restores
 * the account. Code 200007 runs a recaptcha and re-sends the login through a RetryAction. The
 * loginFrom value, read from the launching intent in onCreate, decides whether closing reports a
 * cancelled login or only finishes the login screens and notifies the global callback.
 */
package com.gs.android.accountlogin.withphone.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountLoginBaseActivity extends BaseActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {
    protected ImageView ivTitleBack;
    protected ImageView ivTitleLogo;
    protected ImageView ivTitleClose;
    protected TextView tvTitleSmall;

    /**
     * Subclasses set these before a login, and they are stamped onto the user restored in
     * onRevokeRoleConfirm; currentLoginFrom is also the event name for every tracking call here.
     */
    public int currentLoginType = -1;
    public String currentLoginFrom = "";
    private static final String TAG = "AccountLoginTag";
    /**
     * Weak references let the registry hold finished activities without keeping them in memory;
     * entries are added in onCreate and removed in onDestroy or by finishAllLoginActivities.
     */
    private static final List<WeakReference<Activity>> sLoginActivityList = new ArrayList<>();
    /**
     * A value of 2, the default when the intent has no "login_from" extra, makes
     * openLoginMenuWithFromLoginType return true.
     */
    protected int loginFrom = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLoginActivity(this);
        initData();
    }

    private static void registerLoginActivity(Activity activity) {
        try {
            if (activity == null || sLoginActivityList == null) {
                return;
            }
            sLoginActivityList.add(new WeakReference<>(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void unregisterLoginActivity(Activity activity) {
        try {
            if (activity == null || sLoginActivityList == null || sLoginActivityList.isEmpty()) {
                return;
            }
            // Drops the given activity and any references already cleared
            Iterator<WeakReference<Activity>> iterator = sLoginActivityList.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> ref = iterator.next();
                Activity activityInList = ref != null ? ref.get() : null;
                if (activityInList == null || activityInList == activity) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void finishAllLoginActivities() {
        try {
            if (sLoginActivityList == null || sLoginActivityList.isEmpty()) {
                return;
            }
            // Skips activities that were collected or are already closing, so finish is called
            // only once on each live screen.
            for (WeakReference<Activity> ref : sLoginActivityList) {
                Activity activity = ref != null ? ref.get() : null;
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    continue;
                }
                activity.finish();
            }
            // Clears the list after the loop, because removing entries inside the for-each would
            // throw ConcurrentModificationException.
            sLoginActivityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreate, before any click can reach close, so close and onDestroy always see the
     * intent's value.
     */
    private void initData() {
        if (getIntent() != null) {
            loginFrom = getIntent().getIntExtra("login_from", 2);
        }
    }

    public boolean openLoginMenuWithFromLoginType() {
        return loginFrom == 2;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLoginActivity(this);
        // Reports a cancelled login with code 1 only when the base class flags the destroy as
        // passive and the screen was opened with loginFrom 2.
        if (isPassiveKill && openLoginMenuWithFromLoginType()) {
            GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        }
    }

    protected void initTitleView() {
        ivTitleBack = findViewById(ResourceUtil.getId(mContext, "ivTitleBack"));
        ivTitleLogo = findViewById(ResourceUtil.getId(mContext, "gs_id_iv_logo"));
        ivTitleClose = findViewById(ResourceUtil.getId(mContext, "ivTitleClose"));
        tvTitleSmall = findViewById(ResourceUtil.getId(mContext, "tvTitleSmall"));
        // The null checks let layouts that omit the back or close button still work.
        if (ivTitleBack != null) {
            ivTitleBack.setOnClickListener(clickListener);
        }
        if (ivTitleClose != null) {
            ivTitleClose.setOnClickListener(clickListener);
        }
    }

    protected void setTitle(String title) {
        if (tvTitleSmall != null) {
            tvTitleSmall.setText(title);
        }
        // Also passes the title to initLogoTitleView, even when tvTitleSmall is absent.
        initLogoTitleView(title, tvTitleSmall);
    }

    protected void adjustPopupTopMargin(View target, View anchor, int dpOffset) {
        if (target == null || anchor == null) {
            return;
        }
        // Posted so it runs after layout, when anchor.getTop and getHeight have real values; it
        // rechecks that the activity is still alive.
        anchor.post(() -> {
            if (isFinishing() || isDestroyed() || target == null || anchor == null) {
                return;
            }
            ViewGroup.LayoutParams params = target.getLayoutParams();
            if (!(params instanceof ViewGroup.MarginLayoutParams)) {
                return;
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            // Example: an anchor with top 100 and height 40, plus an offset that converts to 16
            // px, gives a top margin of 156 px.
            mlp.topMargin = anchor.getTop() + anchor.getHeight() + DensityUtil.dip2px(mContext, dpOffset);
            target.setLayoutParams(mlp);
        });
    }

    @Override
    public void onCustomClicks(View v) {
        super.onCustomClicks(v);

        if (v.equals(ivTitleBack)) {
            finish();
        } else if (v.equals(ivTitleClose)) {
            close();
        }
    }

    protected void close() {
        // With loginFrom 2 it logs out unless login is silent, reports a cancelled login with code
        // 1 and finishes everything through the base finishAll.
        if (openLoginMenuWithFromLoginType()) {
            if (!GameModel.isSilentLogin()) {
                LogoutTask logoutTask = new LogoutTask();
                logoutTask.logout();
            }
            GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
            finishAll();
        } else {
            // Otherwise only the registered login screens are closed, and any global callback
            // receives "key_callback_login_menu_finish".
            finishAllLoginActivities();
            if (GlobalCallbackManager.getInstance().getCallback() != null) {
                GlobalCallbackManager.getInstance().getCallback().callback("key_callback_login_menu_finish", null);
            }
        }
    }

    protected void handleLoginSuccess(User user, String sourceLabel) {
        // Returns early if the screen is closing, so a late network callback reports nothing.
        if (isFinishing()) {
            return;
        }
        LogUtils.d(TAG, "handleLoginSuccess, loginFrom=" + currentLoginFrom + ", uid=" + (user != null ? user.getUid() : "null"));
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sourceLabel)) {
            map.put("email", sourceLabel);
        }
        map.put("result", "1");
        if (user != null) {
            map.put("is_reg", String.valueOf(user.getIsNewUser()));
        }
        // Sends result "1" with is_reg taken from the user and sourceLabel under the "email" key,
        // then hands off to AgreementTask for the next step.
        OperationsTrackDataApi.apiEvent(currentLoginFrom, "result", map);
        AgreementTask.check(this);
    }

    protected void handleLoginFailed(int code, String message, Map<String, Object> data, String sourceLabel, RetryAction retryAction) {
        if (isFinishing()) {
            return;
        }
        LogUtils.d(TAG, "handleLoginFailed, loginFrom=" + currentLoginFrom + ", code=" + code + ", message=" + (message != null ? message : "null"));

        // Code 800011 needs both uid and access_key in data, or it falls to the generic branch;
        // id_token is optional and becomes an empty string when it is not a String.
        if (code == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
            String uid = (String) data.get("uid");
            String accessKey = (String) data.get("access_key");
            String idToken = data.get("id_token") instanceof String ? (String) data.get("id_token") : "";
            if (!isFinishing()) {
                BSRevokeRoleDialog dw = new BSRevokeRoleDialog(this, true, uid, accessKey, idToken);
                dw.setConfirmListener(this);
                dw.show();
            }
        } else if (code == 200007 && data != null) {
            // Code 200007 with data starts a recaptcha; on success, retryAction re-sends the login
            // with the new token, so callers that pass null get no retry.
            RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                @Override
                public void onSuccess(String newToken) {
                    if (!isFinishing() && retryAction != null) {
                        retryAction.retry(newToken);
                    }
                }

                @Override
                public void onFail() {
                    if (isFinishing()) {
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(sourceLabel)) {
                        map.put("email", sourceLabel);
                    }
                    map.put("result", "2");
                    // A failed recaptcha records code 11000 instead of 200007 and shows no toast.
                    map.put("code", String.valueOf(11000));
                    OperationsTrackDataApi.apiEvent(currentLoginFrom, "result", map);
                }
            });
        } else {
            // Every other failure, including 200007 or 800011 without the data they need, records
            // code and message and toasts the server message.
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(sourceLabel)) {
                map.put("email", sourceLabel);
            }
            map.put("result", "2");
            map.put("code", String.valueOf(code));
            map.put("message", message != null ? message : "");
            OperationsTrackDataApi.apiEvent(currentLoginFrom, "result", map);
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onRevokeRoleConfirm(String uid, final String accessKey, final String idToken) {
        LogUtils.d(TAG, "onRevokeRoleConfirm, uid=" + uid);
        showLoadingDialog();
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder.builder()
                .newParam("access_key", accessKey)
                .newParam("uid", uid)
                .build(), new SimpleHttpCallback<User>(User.class, null) {
            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "onRevokeRoleConfirm failed, code=" + code + ", message=" + (message != null ? message : "null"));
                hideLoadingDialog();
                HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", message != null ? message : "");
                OperationsTrackDataApi.apiEvent(currentLoginFrom, "result", map);
                ToastUtils.showToast(message);
            }

            @Override
            public void onRequestSuccess(User user) {
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "onRevokeRoleConfirm success, uid=" + (user != null ? user.getUid() : "null"));
                hideLoadingDialog();
                // A response without a uid counts as failure and records code 30000 with
                // "data_error".
                if (user != null && !TextUtils.isEmpty(user.getUid())) {
                    // Copies the current login type and source plus the dialog's access key and id
                    // token onto the user before saveUser, so the stored user matches the original
                    // login attempt.
                    user.setLoginType(currentLoginType);
                    user.setLoginFrom(currentLoginFrom);
                    user.setAccessKey(accessKey);
                    user.setIdToken(idToken);

                    UserModel.getInstance().saveUser(user);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(AccountLoginBaseActivity.this, "gs_string_revoke_account_success")));

                    HashMap<String, String> map = new HashMap<>();
                    map.put("result", "1");
                    OperationsTrackDataApi.apiEvent(currentLoginFrom, "result", map);

                    AgreementTask.check(AccountLoginBaseActivity.this);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("result", "2");
                    map.put("message", "data_error");
                    map.put("code", String.valueOf(30000));
                    OperationsTrackDataApi.apiEvent(currentLoginFrom, "result", map);
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                }
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        // Records a cancel as result "2" with code -1, so tracking can tell it apart from server
        // failures.
        HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(-1), "message", "revoke_role_cancel");
        OperationsTrackDataApi.apiEvent(currentLoginFrom, "result", map);
    }

    /**
     * Supplied by subclasses to handleLoginFailed so a login can be re-sent with the token from a
     * passed recaptcha.
     */
    public interface RetryAction {
        void retry(String newToken);
    }
}
