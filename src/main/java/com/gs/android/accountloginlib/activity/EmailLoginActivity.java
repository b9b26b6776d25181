/*
 * Drives a login screen with two forms: account or email with password, and phone number with an
 * SMS code. onCreate builds both forms in initView, which also picks the starting tab, and then
 * wires the text and key listeners in initEvent. Email login goes through loginSubmit into
 * LoginTask, and phone login goes through telLogin to the sms.login endpoint. Both requests share
 * one failure policy: error 800011 opens a BSRevokeRoleDialog, whose callbacks restore the account
 * or record the cancel, and error 200007 runs a recaptcha and then retries with its ticket. The
 * fields currentLoginType, lastTime, smsData and countryId carry state between these calls and
 * their asynchronous callbacks.
 */
package com.gs.android.accountloginlib.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.accountloginlib.tel.TelCaptchaManager;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.base.widget.GSRecycleDropDownWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for three things: the clear and dropdown icons (onClick), the
 * revoke dialog (confirm and cancel), and selections in the suffix dropdown (onItemSelect).
 */
public class EmailLoginActivity extends BaseActivity implements View.OnClickListener,
        BSRevokeRoleDialog.DeleteRoleConfirmListener, GSDrowdownWindow.ListItemSelectListener {
    /**
     * Minimum gap in milliseconds between accepted loginSubmit calls. With an accepted tap at t=0,
     * a tap at t=1000 gives 1000 > 3000, which is false, so it is ignored; a tap at t=3001 goes
     * through.
     */
    private final static long DEFAULT_TIME = 3000;
    /**
     * Suggestion dropdown for the username field. It is null when the layout lacks it or on the
     * 9966 platform, so every use is null-guarded.
     */
    private GSDrowdownWindow gsDrowdownWindow;
    /**
     * Country-code picker for the phone form. Unlike the suggestion dropdown, it is used without
     * null checks.
     */
    private GSRecycleDropDownWindow gsTelDrowdownWindow;
    private EditText gsIdEtUsername;
    private EditText gsIdEtPwd;
    private View gsIdEtPwdClear;
    private ImageView gsIdEtUsernameClear;
    private ImageView gsIdEtUsernameDropdown;
    private TextView gsIdFindPwd;

    //切换登录方式布局
    private TextView gsEmailLogin;
    private TextView gsTelLogin;
    private FrameLayout gsEmailFlLogin;
    private FrameLayout gsTelFlLogin;

    //短信登录布局
    private EditText mEtTel;
    private EditText mEtCaptcha;
    private CaptchaTextView captchaTextView;
    /**
     * Filled by the captcha dialog callback in sendCaptcha. Until a code has been requested it is
     * null, and telLogin then sends an empty sms_ticket.
     */
    private SmsData smsData;
    private LinearLayout mLlTelStuff;
    private TextView mTvTelStuff;
    /**
     * Stays 0 unless the country list has a default country or the user picks one in the picker.
     */
    private int countryId;

    /**
     * Read only when the dropdown icon is clicked. If it is null or empty, the dropdown is shown
     * with whatever data it already holds.
     */
    private List<String> historyAccounts;

    private Button mRegistOrBind;

    /**
     * Time of the last accepted loginSubmit. The starting value of 0 lets the first tap through,
     * and a passed recaptcha resets it to 0 so the retry is not blocked.
     */
    private long lastTime = 0;
    private LoginTask loginTask;

    /**
     * Stays -1 until a login request fails. The revoke callbacks map 0 to the email tracking codes
     * and any other value, including -1, to the phone codes.
     */
    private int currentLoginType = -1;// 当前登录的类型，0：邮箱登录，6：手机登录，主要用于记录登录上报。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent attaches listeners to views that
        // initView looks up, such as captchaTextView.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_login"));
        initView();
        initEvent();
        // 页面浏览
        TrackDataApi.pageViewEvent("login_account", "login_account");
    }

    private void initView() {
        gsIdEtUsername = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        // Only the 8877 platform replaces the username hint; every other platform keeps the hint
        // from the layout.
        if (GameModel.getCurrentPlatform().is8877PlatForm()) {
            gsIdEtUsername.setHint(ResourceUtil.getStringId(this, "gs_string_input_xm_account"));
        }
        gsDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));

        gsIdFindPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_find_pwd"));

        gsIdEtPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
        Button btLogin = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_login"));
        Button btRegister = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_register"));

        // Login and register buttons get the active and negative styles, and both input fields get
        // the shared edit text style.
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btLogin);
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(btRegister);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtUsername);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtPwd);

        gsIdEtUsernameClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_clear"));
        // The clear icon starts hidden and only appears once the username field has text.
        gsIdEtUsernameClear.setVisibility(View.GONE);
        gsIdEtUsernameDropdown = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_dropdown"));
        gsIdEtUsernameDropdown.setOnClickListener(this);
        gsIdEtPwdClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd_clear"));
        // These clicks go to onClick, which tells the icons apart by identity.
        gsIdEtUsernameClear.setOnClickListener(this);
        gsIdEtPwdClear.setOnClickListener(this);

        if (gsDrowdownWindow != null) {
            // The listener is set before the 9966 check below can drop the field. After that, this
            // class no longer shows or hides the window.
            gsDrowdownWindow.setListItemSelectListener(this);
        }

        SimpleDataModel model = new SimpleDataModel(this);
        // The history dropdown icon is hidden, so its branch in onClick only runs if something
        // else makes the icon visible.
        gsIdEtUsernameDropdown.setVisibility(View.GONE);
        gsIdEtUsernameClear.setImageResource(ResourceUtil.getDrawableId(mContext, "gs_close"));
        gsIdFindPwd.setText(ResourceUtil.getStringId(this, "gs_string_forget_pwd"));

        //记住账号功能
        String userName = model.getUsername();
        if (!TextUtils.isEmpty(userName)) {
            // The remembered username comes from saveAccount after an earlier email login. The
            // text watcher is only added later in initEvent, so this prefill neither clears the
            // password nor opens the suggestion dropdown.
            gsIdEtUsername.setText(userName);
            gsIdEtUsernameClear.setVisibility(View.VISIBLE);
        }

        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            // Dropping the reference turns every null-guarded use of the suggestion dropdown into
            // a no-op for this platform.
            gsDrowdownWindow = null;
        }

        //添加短信登录布局
        initLoginMethodView();

        mEtTel = findViewById(ResourceUtil.getId(mContext, "gs_id_et_tel"));
        mEtCaptcha = findViewById(ResourceUtil.getId(mContext, "gs_id_et_captcha"));
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtCaptcha);

        mLlTelStuff = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));
        mTvTelStuff = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_tel_suffix"));

        // If there is no country list or no default country, countryId stays 0 and the prefix
        // label keeps its layout text.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                gsTelDrowdownWindow.setData(GameModel.countryListData.getCountryList());
            }

            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTvTelStuff.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
            }
        }

        // Tapping the prefix area toggles the country picker.
        mLlTelStuff.setOnClickListener(view -> {
            if (gsTelDrowdownWindow.getVisibility() == View.VISIBLE) {
                gsTelDrowdownWindow.setVisibility(View.GONE);
            } else {
                gsTelDrowdownWindow.setVisibility(View.VISIBLE);
            }
        });

        // Only the lookup happens here; its click handler is set at the end of initEvent.
        captchaTextView = findViewById(ResourceUtil.getId(mContext, "gs_id_ct_captcha_gain"));
    }

    private void initLoginMethodView() {
        gsEmailLogin = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_email_login"));
        gsTelLogin = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_tel_login"));
        gsEmailFlLogin = findViewById(ResourceUtil.getId(mContext, "gs_id_fl_email_login"));
        gsTelFlLogin = findViewById(ResourceUtil.getId(mContext, "gs_id_fl_tel_login"));
        mRegistOrBind = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_bind"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mRegistOrBind);
        gsTelDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_tel_dropdown_view"));

        // A selection always closes the picker. A null item changes nothing else; otherwise the
        // prefix label and countryId follow the chosen country.
        gsTelDrowdownWindow.setListItemSelectListener(data -> {
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (data != null) {
                mTvTelStuff.setText(data.getCountryCodeWithString());
                countryId = data.getCountryId();
            }
        });

        // Both tabs share one handler, which branches on which view was clicked.
        gsEmailLogin.setOnClickListener(view -> {
            showEmailLogin(view);
        });

        gsTelLogin.setOnClickListener(view -> {
            showEmailLogin(view);
        });
        //初始化邮箱登录为默认选择布局
        gsEmailLogin.performClick();

        // Submit for the phone form. It records the click as method 2 and starts telLogin without
        // a recaptcha ticket.
        mRegistOrBind.setOnClickListener(view -> {
            OperationsTrackDataApi.clickEvent("classic_login",
                    "login",
                    OperationsTrackDataApi.createStringHashMap("method", "2"),
                    OperationsTrackDataApi.TRACK_FROM.LOG_IN);
            telLogin(null);
        });
    }

    /**
     * The clicked tab becomes dark and bold, and the other becomes light and normal. A view that
     * is neither tab only has the colors computed and changes nothing.
     */
    private void showEmailLogin(View view) {
        int colorLight = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_9499A0"));
        int colorN1 = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_18191C"));
        if (view.equals(gsEmailLogin)) {
            gsTelFlLogin.setVisibility(View.GONE);
            gsEmailFlLogin.setVisibility(View.VISIBLE);
            gsTelLogin.setTextColor(colorLight);
            gsEmailLogin.setTextColor(colorN1);
            gsTelLogin.setTypeface(null, Typeface.NORMAL);
            gsEmailLogin.setTypeface(null, Typeface.BOLD);

            // Both dropdowns are closed so neither one stays open over the form just switched to.
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
            // 邮箱登录
            TrackDataApi.chooseAccountType("6");
            OperationsTrackDataApi.chooseAccountType("3");
            OperationsTrackDataApi.pageViewEvent("classic_login",
                    "0",
                    OperationsTrackDataApi.createStringHashMap("method", "1"),
                    OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        } else if (view.equals(gsTelLogin)) {
            gsTelFlLogin.setVisibility(View.VISIBLE);
            gsEmailFlLogin.setVisibility(View.GONE);
            gsEmailLogin.setTextColor(colorLight);
            gsTelLogin.setTextColor(colorN1);
            gsEmailLogin.setTypeface(null, Typeface.NORMAL);
            gsTelLogin.setTypeface(null, Typeface.BOLD);

            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
            // 手机登录
            TrackDataApi.chooseAccountType("8");
            OperationsTrackDataApi.chooseAccountType("5");
            OperationsTrackDataApi.pageViewEvent("classic_login",
                    "0",
                    OperationsTrackDataApi.createStringHashMap("method", "2"),
                    OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        }
    }


    private void initEvent() {
        // One list shared by every run of the username watcher. It is cleared on each non-empty
        // change, so it only holds the matches for the current text.
        final List<String> emailSuffixList = new ArrayList<>();

        // 监听键盘
        gsIdEtUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Next key hides the clear icon and the dropdown. Returning false lets the
                // system still handle the action, for example moving focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // 输入账号时匹配邮箱后缀
        gsIdEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String accountWithoutCheck = gsIdEtUsername.getText().toString();
                // Any change to the username empties the password. This includes picking a
                // suggestion and pressing the clear icon, since both go through setText.
                gsIdEtPwd.setText("");
                if (accountWithoutCheck.length() > 0) {
                    //后缀请求类型处理
                    emailSuffixList.clear();
                    //邮箱前缀显示限制前面8位
                    String prefixStr = "";
                    String suffixStr = "";
                    // The text is split at its first '@', and the suffix keeps the '@'. For
                    // example, "abc@gm" gives prefix "abc" and suffix "@gm", and a configured
                    // entry such as "@gmail.com" contains "@gm", so it is kept.
                    if (accountWithoutCheck.contains("@")) {
                        prefixStr = accountWithoutCheck.substring(0, accountWithoutCheck.indexOf("@"));
                        suffixStr = accountWithoutCheck.substring(accountWithoutCheck.indexOf("@"));
                        //匹配邮箱后缀
                        if (GameModel.sdkConfig != null) {
                            for (String str : GameModel.sdkConfig.getConfigEmailList()) {
                                if (str.contains(suffixStr)) {
                                    emailSuffixList.add(str);
                                }
                            }
                        }
                    } else {
                        prefixStr = accountWithoutCheck;
                    }
                    // Only the label passed to the dropdown is shortened, never the field text.
                    // For example, "abcdefghij" becomes "abcdefgh...".
                    if (prefixStr.length() > 8) {
                        prefixStr = prefixStr.substring(0, 8);
                        prefixStr += "...";
                    }

                    if ((emailSuffixList.size() == 0 && accountWithoutCheck.contains("@"))) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }
                    } else if (emailSuffixList.size() == 0 && !accountWithoutCheck.contains("@")) {
                        // If sdkConfig is null, the list stays empty and the dropdown is still
                        // shown with empty data.
                        if (GameModel.sdkConfig != null) {
                            emailSuffixList.addAll(GameModel.sdkConfig.getConfigEmailList());
                        }
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(prefixStr, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    } else if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(suffixStr)) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }
                    } else {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(prefixStr, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    }
                    gsIdEtUsernameClear.setVisibility(View.VISIBLE);

                } else {
                    // An empty field hides both the clear icon and the dropdown.
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gsIdEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password clear icon simply follows whether the password field has text.
                if (gsIdEtPwd.getText().length() > 0) {
                    gsIdEtPwdClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtPwdClear.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the captcha button requests an SMS code for the phone form.
        captchaTextView.setOnClickListener(v -> sendCaptcha());
    }

    /**
     * Closes both dropdowns. The suggestion dropdown is null-checked because initView may have
     * cleared it.
     */
    public void rootClicked(View view) {
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }

        if (gsTelDrowdownWindow != null) {
            gsTelDrowdownWindow.setVisibility(View.GONE);
        }
    }

    public void back(View view) {
        // The return event is recorded before the activity closes.
        TrackDataApi.clickEvent("login_account", "return");
        finish();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the return event is recorded while the activity is already
        // finishing.
        super.onBackPressed();
        TrackDataApi.clickEvent("login_account", "return");
    }

    public void register(View view) {
        // Any Throwable from tracking or routing is printed and swallowed, so a failure leaves the
        // user on this screen.
        try {
            TrackDataApi.clickEvent("login_account", "register");
            OperationsTrackDataApi.clickEventWithLogin("classic_login", "register");
            Router.getInstance().build("/emailRegistration/EmailRegistrationActivity").navigation();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void forgetPwd(View view) {
        // Same pattern as register: a failed route is printed, and the user stays here.
        try {
            TrackDataApi.clickEvent("login_account", "pwd");
            OperationsTrackDataApi.clickEventWithLogin("classic_login", "forget_pwd");
            Router.getInstance().build("/forgetPwd/ForgetPwdActivity").navigation();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void loginSubmit(View view) {
        // The click is recorded as method 1 before the shared submit path runs with no recaptcha
        // ticket.
        OperationsTrackDataApi.clickEvent("classic_login",
                "login",
                OperationsTrackDataApi.createStringHashMap("method", "1"),
                OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        loginSubmit(view, null);
    }

    /**
     * A ticket is non-null only on the retry after a passed recaptcha. That retry clears the time
     * gate first, so it is not dropped as a double tap.
     */
    public void loginSubmit(View view, String ticket) {
        long currentTime = System.currentTimeMillis();
        // The gate is checked before the fields are validated.
        if (currentTime - lastTime > DEFAULT_TIME) {
            // The time is stored before validation, so a tap with an empty field also blocks any
            // further attempt for the next 3000 ms.
            lastTime = currentTime;

            final String username = gsIdEtUsername.getText().toString();
            String pwd = gsIdEtPwd.getText().toString();
            // Each platform supplies its own prompt for an empty account.
            if (TextUtils.isEmpty(username)) {
                String tipMsg = GameModel.getCurrentPlatform().getLoginTip(this);
                ToastUtils.showToast(tipMsg);
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
                return;
            }

            // The ticket argument is null on the first attempt and holds the recaptcha result on
            // the retry.
            new LoginTask().execute(username, pwd, ticket,
                    new SimpleHttpCallback<User>(User.class, this, true) {
                        @Override
                        public void onRequestSuccess(User user) {
                            // A success with no user or no uid is treated as a failure with code
                            // 30000 and the message data_error.
                            if (user == null || TextUtils.isEmpty(user.getUid())) {
                                OperationsTrackDataApi.apiEvent("classic_login",
                                        "finish",
                                        OperationsTrackDataApi.createStringHashMap("method", "1",
                                                "result", "2",
                                                "code", String.valueOf(30000),
                                                "message", "data_error"));
                                ToastUtils.showToast(EmailLoginActivity.this.mContext.getString(ResourceUtil.getStringId(EmailLoginActivity.this.mContext, "gs_string_unknown_error")));
                                TrackDataApi.loginResult("6", false, 30000, "data_error");
                                return;
                            }
                            // Login type 0 matches the email value that currentLoginType uses.
                            user.setLoginType(0);
                            user.setLoginFrom("classic_login");
                            // Only the username is remembered; the empty password argument is not
                            // used by saveAccount. This is what initView prefills next time.
                            saveAccount(EmailLoginActivity.this, username, "");
                            TrackDataApi.loginResult("6", true, 0, "");
                            UserModel.getInstance().saveUser(user);
                            OperationsTrackDataApi.apiEvent("classic_login",
                                    "finish",
                                    OperationsTrackDataApi.createStringHashMap("method", "1",
                                            "result", "1"));
                            // The agreement check runs after the user has been saved, so it sees
                            // the logged-in user.
                            AgreementTask.check(EmailLoginActivity.this, false, false);

                        }

                        @Override
                        public void onRequestFailed(int errorNo, String errorMsg, Map<String, Object> extraInfo) {
                            // Recorded here because the revoke dialog callbacks have no other way
                            // to know which form failed.
                            currentLoginType = 0;
                            CollectionApi.login(false, currentLoginType, false, errorNo, errorMsg);
                            // The dialog needs both uid and access_key. An id_token that is
                            // missing or not a String becomes an empty string. No dialog is shown
                            // once the activity is finishing.
                            if (errorNo == 800011 && extraInfo != null && extraInfo.containsKey("uid") && extraInfo.containsKey("access_key")) {
                                String userId = (String) extraInfo.get("uid");
                                String accessKey = (String) extraInfo.get("access_key");
                                String idToken = extraInfo.get("id_token") instanceof String ? (String) extraInfo.get("id_token") : "";
                                if (!isFinishing()) {
                                    BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(EmailLoginActivity.this, true, userId, accessKey, idToken);
                                    dialog.setConfirmListener(EmailLoginActivity.this);
                                    dialog.show();
                                }

                            } else if (errorNo == 200007 && extraInfo != null) {
                                //人机校验
                                RecaptchaManager.recaptcha(extraInfo, new RecaptchaResultCallBack() {
                                    @Override
                                    public void onSuccess(String ticket) {
                                        // Resetting the gate lets the retry through, even if it
                                        // comes within 3000 ms of the first tap. The retry reads
                                        // the fields again.
                                        lastTime = 0;
                                        loginSubmit(view, ticket);
                                    }

                                    @Override
                                    public void onFail() {
                                        // A failed recaptcha is recorded as code 11000 with no
                                        // toast.
                                        TrackDataApi.loginResult("6", false, 11000, "");
                                        OperationsTrackDataApi.apiEvent("classic_login",
                                                "finish",
                                                OperationsTrackDataApi.createStringHashMap("method", "1",
                                                        "result", "2",
                                                        "code", String.valueOf(11000)));
                                    }
                                });
                            } else {
                                // Any other error is recorded with the server's code and message
                                // and shown as a toast.
                                TrackDataApi.loginResult("6", false, errorNo, errorMsg);
                                OperationsTrackDataApi.apiEvent("classic_login",
                                        "finish",
                                        OperationsTrackDataApi.createStringHashMap("method", "1",
                                                "result", "2",
                                                "code", String.valueOf(errorNo),
                                                "message", errorMsg));
                                ToastUtils.showToast(errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void onRevokeRoleConfirm(String userId, String accessKey, String idToken) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account",
                ParamsBuilder.builder().newParam("access_key", accessKey).newParam("uid", userId).build(),
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        // A missing user or uid is recorded as code 30000 with the message
                        // restore_user_data_error, in the form chosen by currentLoginType.
                        if (user == null || TextUtils.isEmpty(user.getUid())) {
                            OperationsTrackDataApi.apiEvent("classic_login",
                                    "finish",
                                    OperationsTrackDataApi.createStringHashMap("method",
                                            currentLoginType == 0 ? "1" : "2",
                                            "result", "2",
                                            "code", String.valueOf(30000),
                                            "message", "data_error"));
                            ToastUtils.showToast(EmailLoginActivity.this.mContext.getString(ResourceUtil.getStringId(EmailLoginActivity.this.mContext, "gs_string_unknown_error")));
                            TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 30000, "restore_user_data_error");
                            return;
                        }
                        // The restored user takes the login type of the form that failed: 0 for
                        // email, 6 for phone.
                        user.setLoginType(currentLoginType);
                        user.setLoginFrom("classic_login");
                        TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", true, 0, "");
                        user.setAccessKey(accessKey);
                        user.setIdToken(idToken);
                        UserModel.getInstance().saveUser(user);
                        ToastUtils.showToast(EmailLoginActivity.this.getString(ResourceUtil.getStringId(EmailLoginActivity.this, "gs_string_revoke_account_success")));
                        OperationsTrackDataApi.apiEvent("classic_login",
                                "finish",
                                OperationsTrackDataApi.createStringHashMap("method",
                                        currentLoginType == 0 ? "1" : "2",
                                        "result", "1"));
                        // All activities are closed before routing, so the new screen starts
                        // without this one behind it.
                        finishAll();
                        try {
                            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }

                    @Override
                    public void onRequestFailed(int errorNo, String errorMsg, Map<String, Object> extraInfo) {
                        // A failed restore is always recorded as 11001 in the login result, while
                        // the ops event carries the server code and message.
                        TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 11001, "");
                        OperationsTrackDataApi.apiEvent("classic_login",
                                "finish",
                                OperationsTrackDataApi.createStringHashMap("method",
                                        currentLoginType == 0 ? "1" : "2",
                                        "result", "2",
                                        "code", String.valueOf(errorNo),
                                        "message", errorMsg));
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    @Override
    public void onRevokeRoleCancel() {
        TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 11002, "");
        OperationsTrackDataApi.apiEvent("classic_login",
                "finish",
                OperationsTrackDataApi.createStringHashMap("method",
                        currentLoginType == 0 ? "1" : "2",
                        "result", "2",
                        "code", String.valueOf(-1),
                        "message", "revoke_role_cancel"));
    }

    @Override
    public void onClick(View v) {
        // Clearing the username fires the text watcher, which also empties the password and hides
        // the clear icon.
        if (v.equals(gsIdEtUsernameClear)) {
            gsIdEtUsername.setText("");
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
        } else if (v.equals(gsIdEtPwdClear)) {
            gsIdEtPwd.setText("");
            gsIdEtPwdClear.setVisibility(View.GONE);
        } else if (v.equals(gsIdEtUsernameDropdown)) {
            // History is loaded only when there is some; the dropdown opens either way if it
            // exists.
            if (historyAccounts != null && historyAccounts.size() > 0) {
                if (gsDrowdownWindow != null) {
                    gsDrowdownWindow.setData("", historyAccounts);
                }
            }
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemSelect(String itemStr) {
        String emailStr = gsIdEtUsername.getText().toString();
        if (emailStr.contains("@")) {
            String prefixStr = emailStr.substring(0, emailStr.indexOf("@"));

            gsIdEtUsername.setText(prefixStr + itemStr);
        } else {
            gsIdEtUsername.setText(emailStr + itemStr);
        }

        // Moves the cursor to the end of the completed text.
        gsIdEtUsername.setSelection(gsIdEtUsername.getText().toString().length());
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
    }

    /**
     * 保存账号名
     *
     * @param userName 帐户名
     */
    public void saveAccount(Context context, String userName, String pwd) {
        SimpleDataModel dataModel = new SimpleDataModel(context);
        dataModel.saveUsername(userName);
    }

    private void sendCaptcha() {
        String tel = mEtTel.getText().toString();
        // Without a number, the user gets a toast and no dialog opens.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }

        // The country id is sent as a string. The callback keeps the returned SmsData, which
        // telLogin later reads for its sms_ticket.
        TelCaptchaManager.showTelCaptchaCodeDialog(0, this, captchaTextView, tel, String.valueOf(countryId), smsData -> {
            this.smsData = smsData;
        });
    }

    /**
     * Unlike loginSubmit, this path has no time gate. A recaptcha retry calls it again directly
     * with the ticket and reads the fields again.
     */
    private void telLogin(String ticket) {
        String tel = mEtTel.getText().toString();
        // Only the presence of the number is checked here. The request below carries the SMS
        // ticket from sendCaptcha, not the number itself.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }

        String captcha = mEtCaptcha.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
            return;
        }

        // If no code was requested, smsData is null and an empty ticket is sent.
        String smsTicket = smsData != null ? smsData.smsTicket : "";
        Map<String, String> params = new HashMap<>();
        params.put("sms_ticket", smsTicket);
        params.put("sms_code", captcha);
        // The recaptcha ticket is added only on a retry after a passed check.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        // The sign data from GameModel is sent as third_payment_voucher only when it is non-empty.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.login", params,
                new SimpleHttpCallback<User>(User.class, this, true) {
                    @Override
                    public void onRequestSuccess(User user) {
                        // As in the email path, a missing user or uid counts as failure 30000,
                        // here reported under codes 8 and method 2.
                        if (user == null || TextUtils.isEmpty(user.getUid())) {
                            OperationsTrackDataApi.apiEvent("classic_login",
                                    "finish",
                                    OperationsTrackDataApi.createStringHashMap("method", "2",
                                            "result", "2",
                                            "code", String.valueOf(30000),
                                            "message", "data_error"));
                            ToastUtils.showToast(EmailLoginActivity.this.mContext.getString(ResourceUtil.getStringId(EmailLoginActivity.this.mContext, "gs_string_unknown_error")));
                            TrackDataApi.loginResult("8", false, 30000, "data_error");
                            return;
                        }
                        // Login type 6 matches the phone value that currentLoginType uses.
                        user.setLoginType(6);
                        user.setLoginFrom("classic_login");
                        TrackDataApi.loginResult("8", true, 0, "");
                        UserModel.getInstance().saveUser(user);
                        OperationsTrackDataApi.apiEvent("classic_login",
                                "finish",
                                OperationsTrackDataApi.createStringHashMap("method", "2",
                                        "result", "1"));
                        AgreementTask.check(EmailLoginActivity.this, false, false);
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String errorMsg, Map<String, Object> extraInfo) {
                        // Lets the revoke dialog callbacks report under the phone codes.
                        currentLoginType = 6;
                        CollectionApi.login(false, currentLoginType, false, errorNo, errorMsg);
                        if (errorNo == 800011 && extraInfo != null && extraInfo.containsKey("uid") && extraInfo.containsKey("access_key")) {
                            String userId = (String) extraInfo.get("uid");
                            String accessKey = (String) extraInfo.get("access_key");
                            String idToken = extraInfo.get("id_token") instanceof String ? (String) extraInfo.get("id_token") : "";
                            if (!isFinishing()) {
                                BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(EmailLoginActivity.this, true, userId, accessKey, idToken);
                                dialog.setConfirmListener(EmailLoginActivity.this);
                                dialog.show();
                            }
                        } else if (errorNo == 200007 && extraInfo != null) {
                            //人机校验
                            RecaptchaManager.recaptcha(extraInfo, new RecaptchaResultCallBack() {
                                @Override
                                public void onSuccess(String ticket) {
                                    // Retries the phone login with the ticket from the passed
                                    // recaptcha.
                                    telLogin(ticket);
                                }

                                @Override
                                public void onFail() {
                                    // A failed recaptcha is recorded as code 11000 under code 8
                                    // and method 2, with no toast.
                                    TrackDataApi.loginResult("8", false, 11000, "");
                                    OperationsTrackDataApi.apiEvent("classic_login",
                                            "finish",
                                            OperationsTrackDataApi.createStringHashMap("method", "2",
                                                    "result", "2",
                                                    "code", String.valueOf(11000)));
                                }
                            });
                        } else {
                            // Any other error is recorded with the server's code and message and
                            // shown as a toast.
                            TrackDataApi.loginResult("8", false, errorNo, errorMsg);
                            OperationsTrackDataApi.apiEvent("classic_login",
                                    "finish",
                                    OperationsTrackDataApi.createStringHashMap("method", "2",
                                            "result", "2",
                                            "code", String.valueOf(errorNo),
                                            "message", errorMsg));
                            ToastUtils.showToast(errorMsg);
                        }
                    }
                });
    }
}
