/*
 * Shows a stored login record (the first one the user database returns) and lets the user sign in
 * with it, pick another record from a popup list, delete records, switch to the login menu, or
 * cancel. onCreate runs a fixed order: layout, view lookup, reading the intent's login source,
 * then listeners, which also load the record and register a global refresh callback. The chosen
 * record lives in mUser and the login source in logInFrom; both are read by the click handlers and
 * by close(). Whenever no records remain, the screen opens the login menu and finishes.
 */
package com.gs.android.loginrecordlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.loginrecordlib.utils.PopWindowUtils;
import com.gs.android.loginrecordlib.utils.TimesUtils;
import com.gs.android.loginrecordlib.utils.UserInfoUtils;

import java.util.List;

public class LoginRecordActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "LoginRecordActivityTag";
    private RelativeLayout rl_gs_recode_login;
    private ImageView iv_gs_recode_head;
    private TextView tv_gs_record_login, tv_gs_record_login_change, tv_gs_record_name, tv_gs_record_time;
    private ImageView iv_gs_title_back;
    private User mUser;
    /**
     * Login source passed on to the login menu and the cached login route; the value 2 also makes
     * close() report a cancelled login. It stays 2 when the intent lacks the "login_from" extra.
     */
    private int logInFrom = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        // Must run before initEvent, because initEvent calls initData, which may already redirect
        // using logInFrom.
        initDataIntentData();
        initEvent();
    }


    protected int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gs_activity_login_record");
    }

    protected void initView() {
        rl_gs_recode_login = findViewById(ResourceUtil.getId(mContext, "rl_gs_recode_login"));
        tv_gs_record_login = findViewById(ResourceUtil.getId(mContext, "tv_gs_record_login"));
        tv_gs_record_login_change = findViewById(ResourceUtil.getId(mContext, "tv_gs_record_login_change"));
        iv_gs_recode_head = findViewById(ResourceUtil.getId(mContext, "iv_gs_recode_head"));
        tv_gs_record_name = findViewById(ResourceUtil.getId(mContext, "tv_gs_record_name"));
        tv_gs_record_time = findViewById(ResourceUtil.getId(mContext, "tv_gs_record_time"));
        iv_gs_title_back = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(tv_gs_record_login);
    }

    protected void initDataIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            logInFrom = intent.getIntExtra("login_from", 2);
            LogUtils.d(TAG, "initData: LOG_IN_FROM = "+logInFrom);
        } else {
            LogUtils.w(TAG, "initData: Intent is null, using default LOG_IN_FROM value.");
        }
    }


    protected void initEvent() {
        rl_gs_recode_login.setOnClickListener(this);
        tv_gs_record_login_change.setOnClickListener(this);
        tv_gs_record_login.setOnClickListener(this);
        iv_gs_title_back.setOnClickListener(this);
        initData();
        initGlobalCallBack();
    }

    private void initData() {
        // Also re-run after a deletion and on the refresh callback; each run takes element 0, so
        // the shown record resets to the first stored one.
        List<User> userList = DBUtils.getInstance().queryAll();
        if (userList != null && !userList.isEmpty()) {
            LogUtils.d(TAG, "initData: Found " + userList.size() + " user records.");
            mUser = userList.get(0);
            setUserInfo(mUser);
        } else {
            LogUtils.e(TAG, "initData: No user records found, redirecting to login menu.");
            LoginService.INSTANCE.jumpToLoginMenu(logInFrom);
            finish();
        }
    }

    /**
     * set already user info
     *
     * @param user the user whose avatar, name and last login time are shown
     */
    private void setUserInfo(User user) {
        // Every caller passes mUser itself, so this guard also covers a null user argument.
        if (mUser == null)
            return;

        Context context = mContext;
        UserInfoUtils.setImage(iv_gs_recode_head, user, context);

        String userName = user.getuName();
        // Falls back to the uid when the user name is null or empty.
        tv_gs_record_name.setText(!TextUtils.isEmpty(userName) ? userName : user.getUid());

        String loginTime = user.getLoginTime();
        // The login time is parsed as epoch milliseconds; e.g. 5400 seconds ago gives 90 minutes,
        // which is not under 60, then 1 hour, so the hours-ago text with 1. Unparseable values
        // show an empty string.
        tv_gs_record_time.setText(TimesUtils.formatDateStr2Desc(this, loginTime));
    }

    @Override
    public void onClick(View v) {

        // The popup list is built from a fresh database query on each tap.
        if (v.getId() == ResourceUtil.getId(mContext, "rl_gs_recode_login")) {//change user
            //history user
            PopWindowUtils.getInstance()
                    .makePopupWindowForUser(mContext, DBUtils.getInstance().queryAll())
                    .showLocationWithAnimation(mContext, rl_gs_recode_login, -17, -67, ResourceUtil.getStyleId(mContext, "gs_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {

                        @Override
                        public void click(int position) {
                            // The position indexes a new query, so it relies on the database
                            // returning the same order the popup list shows.
                            List<User> userList = DBUtils.getInstance().queryAll();
                            if (userList == null || userList.isEmpty()) {
                                return;
                            }
                            mUser = userList.get(position);
                            setUserInfo(mUser);
                        }
                    })
                    .setOnDeleteStartClickListener(new PopWindowUtils.OnDeleteStartClickListener() {

                        @Override
                        public void click(User user, int position) {
                        }
                    })
                    .setOnDeleteClickListener(new PopWindowUtils.OnDeleteClickListener() {

                        @Override
                        public void click(User user, PopupWindow popupWindow, int position) {
                            // Deletes by uid, then counts what is left to decide between
                            // redirecting and reloading.
                            DBUtils.getInstance().deleteUserByUid(user.getUid());
                            int userCounts = DBUtils.getInstance().queryCount();
                            if (userCounts <= 0) {
                                LoginService.INSTANCE.jumpToLoginMenu(logInFrom);
                                // A failing dismiss is swallowed so finish() below still runs.
                                try {
                                    popupWindow.dismiss();
                                } catch (Throwable ignored) {
                                }
                                LogUtils.d(TAG, "No more user records, redirecting to login menu.");
                                finish();
                            } else {
                                LogUtils.d(TAG, "User record deleted, remaining count: " + userCounts);
                                // Reloads the first stored record, so the shown record can change
                                // even when another row was deleted.
                                initData();
                            }
                        }

                    });

        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gs_record_login")) {
            if (mUser != null) {
                // Hands the chosen record's access key and login type, plus the login source, to
                // the cached-login route; nothing happens if no record is loaded.
                Router.getInstance().build("/emailLogin/CacheLoginActivity")
                        .withString("access_key", mUser.getAccessKey())
                        .withInt("login_type", mUser.getLoginType())
                        .withBoolean("sdcard", true)
                        .withInt("login_from", logInFrom)
                        .navigation();
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gs_record_login_change")) {
            // Switching accounts leaves this screen for the login menu.
            LoginService.INSTANCE.jumpToLoginMenu(logInFrom);
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the title back button.
        close();
    }

    public void close() {
        // Only for login source 2: logs out unless silent login is on, then reports login failure
        // code 1 with the cancel text. Any other source just finishes.
        if (logInFrom == 2) {
            if (!GameModel.isSilentLogin()) {
                new LogoutTask().logout();
            }
            GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes the callback under the same key used in initGlobalCallBack so refreshes no
            // longer reach this activity; errors during removal are ignored.
            GlobalCallbackManager.getInstance().removeCallback("callback_record_refresh");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Registers a global callback that refreshes the shown record when the stored user records change
     */
    public void initGlobalCallBack() {
        // Mirrors the delete listener's branch: no records left redirects and finishes, otherwise
        // the first record is reloaded. Any exception in the refresh is swallowed.
        GlobalCallbackManager.getInstance().registerCallback("callback_record_refresh", (bundle) -> {
            try {
                int userCounts = DBUtils.getInstance().queryCount();
                if (userCounts <= 0) {
                    LoginService.INSTANCE.jumpToLoginMenu(logInFrom);
                    LogUtils.d(TAG, "No more user records, redirecting to login menu.");
                    finish();
                } else {
                    LogUtils.d(TAG, "User record deleted, remaining count: " + userCounts);
                    initData(); // Continue refreshing data
                }
            } catch (Exception ignored) {
            }
        });
    }
}
