/*
 * Runs the second-version email or phone login screen. One username field is treated as a phone
 * number while it holds only digits and as an email otherwise. The text watchers switch the layout
 * with AnimatorManager, show email-suffix or country-code dropdowns, and keep currentAccountType
 * and countryId current. loginSubmit reads that state, gates on input, the debounce and the
 * agreement, then sends LoginTask. Its callback either saves the account and user, opens a revoke
 * dialog, retries through recaptcha, or reports the failure. initView must run before initEvent so
 * that restoring the last account does not fire the watchers.
 */
package com.gs.android.accountloginlib.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.AnimatorManager;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.base.widget.GSRecycleDropDownWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Besides the lifecycle, handles clicks on the two clear icons and suffix picks from the email
 * dropdown. The public methods taking a View are called by name from the layout.
 */
public class EmailLoginActivityV2 extends BaseLoginActivityV2 implements View.OnClickListener, GSDrowdownWindow.ListItemSelectListener{

    /**
     * Minimum gap in milliseconds between two accepted submits.
     */
    private static final long DEFAULT_TIME = 1000;

    /**
     * Starts as email and is changed only on a switch between the email and phone forms. This
     * makes the animations run once per switch, not once per keystroke. loginSubmit and
     * saveAccount read it.
     */
    private int currentAccountType = LoginTask.ACCOUNT_EMAIL;
    /**
     * Stays 0 until a default country, a dropdown pick or a saved country id sets it. It is sent
     * with every login, even an email one.
     */
    private int countryId;

    private GSDrowdownWindow gsDrowdownWindow;
    private GSRecycleDropDownWindow gsTelDrowdownWindow;
    private EditText gsIdEtUsername;
    private EditText gsIdEtPwd;
    private ImageView gsIdEtUsernameClear;
    private View gsIdEtPwdClear;
    /**
     * Time of the last accepted submit. Zero lets the next call through at once.
     */
    private long lastTime = 0;
    private TextView mTvTelStuff;
    private AnimatorManager animatorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must exist before initView looks them up, and the watchers
        // in initEvent are attached only after the saved account has been restored.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_login_v2"));
        initParentView(true);
        initView();
        initEvent();
        OperationsTrackDataApi.pageViewEventWithLogin("login_v2", "0");
    }

    private void initView() {
        gsIdEtUsername = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        gsIdEtPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
        gsDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));
        ImageView gsIdIvEmail = findViewById(ResourceUtil.getId(mContext, "gs_id_et_email_icon"));
        LinearLayout gsIdInputTelLl = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));
        Button gsIdBtLogin = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_login"));
        Button gsIdBtRegister = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_register"));
        mTvTelStuff = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_tel_suffix"));
        // Feature flags restyle the buttons and inputs before any listener is attached.
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsIdBtLogin);
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(gsIdBtRegister);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtUsername);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtPwd);

        gsIdEtUsernameClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_clear"));
        // Hidden at first. It is shown only when a username is restored or typed.
        gsIdEtUsernameClear.setVisibility(View.GONE);
        gsIdEtPwdClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd_clear"));
        gsIdEtUsernameClear.setOnClickListener(this);
        gsIdEtPwdClear.setOnClickListener(this);

        // The email dropdown may be absent from the layout, so every use of it below is
        // null-checked.
        if (gsDrowdownWindow != null){
            gsDrowdownWindow.setListItemSelectListener(this);
        }

        gsTelDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_tel_dropdown_view"));
        // Picking a country closes the list and updates both the visible code and countryId. A
        // null item only closes the list.
        gsTelDrowdownWindow.setListItemSelectListener(countryListItem -> {
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (countryListItem != null) {
                mTvTelStuff.setText(countryListItem.getCountryCodeWithString());
                countryId = countryListItem.getCountryId();
            }
        });

        //设置下拉区号
        if (GameModel.countryListData != null) {
            // The list is filled only when it is not empty. With no data the dropdown keeps
            // whatever it held before.
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0){
                gsTelDrowdownWindow.setData(GameModel.countryListData.getCountryList());
            }
            // The default country sets the shown code and countryId. A saved phone login read
            // below can override both.
            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTvTelStuff.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
            }
        }
        //点击下拉区号
        gsIdInputTelLl.setOnClickListener(v -> {
            if (gsTelDrowdownWindow.getVisibility() == View.VISIBLE) {
                gsTelDrowdownWindow.setVisibility(View.GONE);
            }else {
                gsTelDrowdownWindow.setVisibility(View.VISIBLE);
            }
        });

        animatorManager = new AnimatorManager(gsIdInputTelLl, gsIdIvEmail, gsIdEtUsername);

        //恢复上次登录的账号
        String username;
        SimpleDataModel simpleDataModel = new SimpleDataModel(this);
        // The last login type chooses which stored username is restored and which form is shown.
        if ("key_tel_type".equals(simpleDataModel.getLastLoginTypeV2())) {
            username = simpleDataModel.getTelUserName();
            currentAccountType = LoginTask.ACCOUNT_TEL;
            try {
                // If the saved id is missing or not a number, the exception is swallowed and
                // countryId keeps the default country's value.
                countryId = Integer.parseInt(simpleDataModel.getLastLogInCountryId());
            } catch (Exception e) {
                // ignore
            }
            mTvTelStuff.setText(simpleDataModel.getLastLogInCountryName());
            // The username watchers are attached in initEvent, after initView. Restoring a phone
            // number with setText below therefore triggers no telAnimation, so the phone layout
            // has to be applied here directly.
            animatorManager.telAnimationCompleteImmediately(this);
        } else {
            username = simpleDataModel.getUsername();
            currentAccountType = LoginTask.ACCOUNT_EMAIL;
        }

        // The watchers are not attached yet, so the clear icon has to be shown by hand here.
        if (!TextUtils.isEmpty(username)) {
            gsIdEtUsername.setText(username);
            gsIdEtUsernameClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When openLoginMenuWithFromLoginType returns true, this ends the session unless the login is
     * silent. It then reports a login failure with code 1 and the cancel text. The close click is
     * tracked and the screen is finished in every case.
     */
    public void back(View view) {
        if (openLoginMenuWithFromLoginType()) {
            if (!GameModel.isSilentLogin()) {
                new LogoutTask().logout();
            }
            GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this,"gs_string_cancel_login")));
        }
        TrackDataApi.clickEvent("login_v2", "close");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same cancel path as the close button.
        super.onBackPressed();
        back(null);
    }

    public void register(View view) {
        // Any Throwable from routing is only printed, so a missing route leaves the user on this
        // screen.
        try {
            Router.getInstance()
                    .build("/emailRegistration/EmailRegistrationActivity")
                    .withBoolean("from_loin_v2_menu", true)
                    .navigation();
            OperationsTrackDataApi.clickEventWithLogin("login_v2", "register");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void forgetPwd(View view) {
        try {
            Router.getInstance()
                    .build("/forgetPwd/ForgetPwdSelectFindActivity")
                    .navigation();
            OperationsTrackDataApi.clickEventWithLogin("login_v2", "forget_pwd");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the background closes both dropdowns.
     */
    public void rootClicked(View view) {
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
        if (gsTelDrowdownWindow != null) {
            gsTelDrowdownWindow.setVisibility(View.GONE);
        }
    }

    private void initEvent() {

        final List<String> emailSuffixList = new ArrayList<>();
        // Returning false keeps the keyboard's default next-field behaviour. The hook only hides
        // the clear icon and the dropdowns.
        gsIdEtUsername.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                gsIdEtUsernameClear.setVisibility(View.GONE);
                if (gsDrowdownWindow != null)gsDrowdownWindow.setVisibility(View.GONE);
                if (gsTelDrowdownWindow != null)gsTelDrowdownWindow.setVisibility(View.GONE);
            }
            return false;
        });
        gsIdEtUsername.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = gsIdEtUsername.getText().toString();
                // Any change to the username clears the password. This includes text set by
                // onItemSelect and by the clear icon.
                gsIdEtPwd.setText("");

                if (temp.length() > 0) {
                    // All digits means phone. For example "138" switches to the phone form, and
                    // typing "138a" switches back to email.
                    if (isNumeric(s.toString())) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }

                        // The animation runs only on a real switch from email to phone.
                        // currentAccountType is then set, so later digits do not replay it.
                        if (currentAccountType == LoginTask.ACCOUNT_EMAIL) {
                            animatorManager.telAnimation(EmailLoginActivityV2.this);
                        }
                        currentAccountType = LoginTask.ACCOUNT_TEL;
                    } else {
                        if (currentAccountType == LoginTask.ACCOUNT_TEL) {
                            animatorManager.emailAnimation(EmailLoginActivityV2.this);
                        }
                        currentAccountType = LoginTask.ACCOUNT_EMAIL;
                        if (gsTelDrowdownWindow != null) {
                            gsTelDrowdownWindow.setVisibility(View.GONE);
                        }
                        //邮箱联动 -------------------------------------------------------------
                        emailSuffixList.clear();
                        String name = temp;
                        String suffix = "";
                        // For "alice@gm", name is "alice" and suffix is "@gm". Every configured
                        // suffix containing "@gm", such as "@gmail.com", is offered.
                        if (temp.contains("@")) {
                            name = temp.substring(0, temp.indexOf("@"));
                            suffix = temp.substring(temp.indexOf("@"));
                            //查询邮箱后缀
                            if (GameModel.sdkConfig != null) {
                                for (String emailSuffix : GameModel.sdkConfig.getConfigEmailList()) {
                                    if (emailSuffix.contains(suffix)) {
                                        emailSuffixList.add(emailSuffix);
                                    }
                                }
                            }
                        }

                        // The shortened name is used only for the dropdown label. For example
                        // "abcdefghij" is shown as "abcdefgh...", while the field keeps the full
                        // text.
                        if (name.length() > 8) {
                            name = name.substring(0, 8) + "...";
                        }

                        // An "@" with no matching suffix closes the list. Without an "@", every
                        // configured suffix is offered.
                        if (emailSuffixList.size() == 0 && temp.contains("@")) { //没有匹配的邮箱后缀
                            if (gsDrowdownWindow != null) {
                                gsDrowdownWindow.setVisibility(View.GONE);
                            }
                        } else if (emailSuffixList.size() == 0 && !temp.contains("@")) { //未输入邮箱后缀
                            if (GameModel.sdkConfig != null) {
                                emailSuffixList.addAll(GameModel.sdkConfig.getConfigEmailList());
                            }
                            if (gsDrowdownWindow != null) {
                                gsDrowdownWindow.setData(name, emailSuffixList);
                                gsDrowdownWindow.setVisibility(View.VISIBLE);
                            }
                        } else if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(suffix)) { //输入的后缀与唯一匹配项一致
                            if (gsDrowdownWindow != null) {
                                gsDrowdownWindow.setVisibility(View.GONE);
                            }
                        } else if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(name, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    }
                    gsIdEtUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                    if (gsTelDrowdownWindow != null) {
                        gsTelDrowdownWindow.setVisibility(View.GONE);
                    }
                    // An emptied field always goes back to the email form, playing the animation
                    // only if it was showing the phone form.
                    if (currentAccountType == LoginTask.ACCOUNT_TEL) {
                        animatorManager.emailAnimation(EmailLoginActivityV2.this);
                    }
                    currentAccountType = LoginTask.ACCOUNT_EMAIL;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }));

        gsIdEtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The password clear icon is shown exactly while the password is not empty.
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
    }

    private boolean isNumeric(String str) {
        // This needs one or more ASCII digits and nothing else. The empty string fails, but the
        // caller checks the length first.
        Pattern pattern = Pattern.compile("^\\d+$");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(gsIdEtUsernameClear)) {
            // Clearing the text fires the username watcher. Its empty branch hides the clear icon
            // and returns to the email form.
            gsIdEtUsername.setText("");
            if (gsDrowdownWindow != null) gsDrowdownWindow.setVisibility(View.GONE);
            if (gsTelDrowdownWindow != null) gsTelDrowdownWindow.setVisibility(View.GONE);
        } else if (v.equals(gsIdEtPwdClear)) {
            gsIdEtPwd.setText("");
            gsIdEtPwdClear.setVisibility(View.GONE);
        }
    }

    public void loginSubmit(View v) {
        // The agreement state is tracked as "2" when unchecked and "1" when checked. Then the
        // submit runs without a recaptcha token.
        OperationsTrackDataApi.clickEvent("login_v2", "login", OperationsTrackDataApi.createStringHashMap("checked_agreement", isAgreementUnChecked() ? "2":"1"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        loginSubmit(v, null);
    }
    /**
     * token is null on a first submit. It is filled only by the recaptcha retry below.
     */
    public void loginSubmit(View v, String token) {
        long thisTime = System.currentTimeMillis();
        // Debounce: a submit within DEFAULT_TIME (1000 ms) of the last accepted one is dropped
        // silently. The agreement and recaptcha retries reset lastTime to 0 so their resubmission is
        // not swallowed.
        if (thisTime - lastTime > DEFAULT_TIME){
            // lastTime is set before validation, so a rejected empty field still starts the
            // one-second window.
            lastTime = thisTime;
            final String username = gsIdEtUsername.getText().toString();
            final String pwd = gsIdEtPwd.getText().toString();

            if (TextUtils.isEmpty(username)){
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_login_username_hit_v2")));
                return;
            }
            if (TextUtils.isEmpty(pwd)){
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
                return;
            }
            // The login is held until the user accepts the agreement. The accept callback clears
            // lastTime so the resubmission passes the debounce.
            if (isAgreementUnChecked()) {
                showAgreementDialog(() -> {
                    lastTime = 0;
                    loginSubmit(v, token);
                }, "3");
                return;
            }
            // The account type and countryId chosen by the watchers go with the credentials.
            new LoginTask().execute(username, pwd, token, currentAccountType, countryId, new SimpleHttpCallback<User>(User.class, this, true){
                @Override
                public void onRequestSuccess(User user) {
                    // A success with no user or an empty uid is treated as error 30000
                    // "data_error" and is not saved.
                    if (user == null || TextUtils.isEmpty(user.getUid())){
                        ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                        TrackDataApi.loginResult("6",false,30000,"data_error");
                        OperationsTrackDataApi.apiEvent("login_v2", "finish",  OperationsTrackDataApi.createStringHashMap("result","2", "code", String.valueOf(30000), "message", "data_error"));
                    }else {
                        user.setLoginType(0);
                        user.setLoginFrom("login_v2");
                        // Only the username and its type are stored. The password argument is
                        // passed as an empty string.
                        saveAccount(EmailLoginActivityV2.this,username, "");
                        TrackDataApi.loginResult("6",true, 0, "");
                        OperationsTrackDataApi.apiEvent("login_v2", "finish", OperationsTrackDataApi.createStringHashMap("result","1"));
                        UserModel.getInstance().saveUser(user);
                        // The agreement check runs only after the user has been saved.
                        AgreementTask.check(EmailLoginActivityV2.this, false, false);
                    }
                }

                @Override
                public void onRequestFailed(final int apiCode, final String errorMsg, Map<String, Object> map) {
                    currentLoginType = 0;
                    CollectionApi.login(false, currentLoginType, false, apiCode, errorMsg);
                    // Code 800011 opens the revoke-role dialog only when both uid and access_key
                    // came back. A missing or non-String id_token becomes "".
                    if (apiCode == 800011 && map != null && map.containsKey("uid") && map.containsKey("access_key")) {
                        final String uid = (String) map.get("uid");
                        final String access_key = (String) map.get("access_key");
                        final String id_token = map.get("id_token") instanceof String ? (String) map.get("id_token") : "";
                        // The dialog is not shown on a closing activity, because its window could
                        // no longer be attached.
                        if (isFinishing()) {
                            return;
                        }
                        BSRevokeRoleDialog bsRevokeRoleDialog = new BSRevokeRoleDialog(EmailLoginActivityV2.this, true, uid, access_key,id_token);
                        bsRevokeRoleDialog.setConfirmListener(EmailLoginActivityV2.this);
                        bsRevokeRoleDialog.show();
                    } else if (apiCode == 200007 && map != null) {
                        RecaptchaManager.recaptcha(map, new RecaptchaResultCallBack() {
                            @Override
                            public void onSuccess(String token) {
                                lastTime = 0;
                                loginSubmit(v, token);
                            }

                            @Override
                            public void onFail() {
                                TrackDataApi.loginResult("6",false, 11000, "");
                                OperationsTrackDataApi.apiEvent("login_v2", "finish", OperationsTrackDataApi.createStringHashMap("result","2", "code", String.valueOf(11000)));
                            }
                        });
                    } else {
                        // All other codes, and 200007 or 800011 without the needed map data, show
                        // the server message.
                        TrackDataApi.loginResult("6",false, apiCode, errorMsg);
                        OperationsTrackDataApi.apiEvent("login_v2", "finish", OperationsTrackDataApi.createStringHashMap("result","2", "code", String.valueOf(apiCode), "message", errorMsg));
                        ToastUtils.showToast(errorMsg);
                    }
                }
            });
        }

    }

    /**
     * Phone logins keep the number, country id and shown country code, and email logins keep the
     * address. Each sets the type that initView reads on the next launch.
     */
    public void saveAccount(Context context, String username, String pwd) {
        SimpleDataModel simpleDataModel = new SimpleDataModel(context);
        if (currentAccountType == LoginTask.ACCOUNT_TEL) {
            simpleDataModel.saveTelUserName(username);
            simpleDataModel.saveLastLogInCountryId(String.valueOf(countryId));
            simpleDataModel.saveLastLogInCountryName(mTvTelStuff.getText().toString());
            simpleDataModel.saveLastLoginTypeV2("key_tel_type");
        } else {
            simpleDataModel.saveUsername(username);
            simpleDataModel.saveLastLoginTypeV2("key_email_type");
        }
    }

    @Override
    public void onItemSelect(String selectItem) {
        String temp = gsIdEtUsername.getText().toString();

        if (temp.contains("@")) {
            String suffix = temp.substring(0, temp.indexOf("@"));
            // setText runs the username watcher again. It clears the password, and a full single
            // match closes the list.
            gsIdEtUsername.setText(suffix + selectItem);
        } else {
            gsIdEtUsername.setText(temp + selectItem);
        }

        // The cursor moves to the end so typing continues after the chosen suffix.
        gsIdEtUsername.setSelection(gsIdEtUsername.getText().toString().length());
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isPassiveKill comes from the base class. When it is set and
        // openLoginMenuWithFromLoginType returns true, destruction is reported as a cancelled
        // login.
        if (isPassiveKill && openLoginMenuWithFromLoginType()) {
            GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this,"gs_string_cancel_login")));
        }

        if (touristLoginHelper != null) {
            touristLoginHelper.onDestroy();
        }
    }
}
