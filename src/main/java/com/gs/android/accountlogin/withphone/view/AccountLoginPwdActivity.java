/*
 * Runs a password login screen: it reads an account or email string and a password, passes them to
 * an AccountLoginPwdPresenter, and turns the presenter's callbacks into the base activity's
 * success or failure handling. onCreate attaches the presenter before initView wires the views.
 * onDestroy detaches it and sets the field to null, which is why loginSubmit checks it. Typing in
 * the email field clears the password and fills a dropdown of email suffixes from
 * GameModel.sdkConfig; picking a suffix rewrites the text after the '@'. On failure,
 * handleLoginFailed gets a callback that resubmits the same fields with a returned token.
 */
package com.gs.android.accountlogin.withphone.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.accountlogin.withphone.contract.AccountLoginPwdContract;
import com.gs.android.accountlogin.withphone.presenter.AccountLoginPwdPresenter;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.base.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the View of AccountLoginPwdContract, so the presenter drives the loading dialog, login
 * results and toasts through the overrides at the end of this class.
 */
public class AccountLoginPwdActivity extends AccountLoginBaseActivity implements AccountLoginPwdContract.View {

    // 组件
    private ImageView ivEmailClear;
    private ImageView ivPwdClear;

    private EditText etEmail;
    private EditText etPwd;

    private TextView tvForgotPwd;
    private Button btnLogin;
    private TextView tvSignUpNow;

    private LinearLayout llSignUpNow;
    /**
     * Most uses below check this for null before touching it, so the screen still works if the
     * layout has no dropdown view.
     */
    private GSDrowdownWindow dropdownEmail;

    private RelativeLayout rlEmailInput;
    private FrameLayout flRoot; //点击其他区域，关闭列表
    //下拉数据源
    private List<String> emailSuffixList = new ArrayList<>();

    // MVP契约
    private AccountLoginPwdContract.Presenter mPresenter;

    /**
     * The presenter must exist before initView, because listeners set up there call loginSubmit,
     * which uses it; the page-view tracking event is sent once per creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_account_login_pwd"));
        initPresenter();
        initView();
        OperationsTrackDataApi.pageViewEvent("password_login_with_phone", "page");
    }

    /**
     * Detaching and clearing the presenter here means a later loginSubmit does nothing instead of
     * calling a detached presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    private void initPresenter() {
        mPresenter = new AccountLoginPwdPresenter();
        mPresenter.attachView(this);
    }

    /**
     * Views are looked up by resource name through ResourceUtil rather than generated R ids, so
     * each name must match an id in gs_activity_account_login_pwd.
     */
    private void initView() {
        // 更改 title
        setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_login_type_pwd")));

        // findViewById
        rlEmailInput = findViewById(ResourceUtil.getId(mContext, "rlEmailInput"));
        etEmail = findViewById(ResourceUtil.getId(mContext, "etEmail"));
        ivEmailClear = findViewById(ResourceUtil.getId(mContext, "ivEmailClear"));
        etPwd = findViewById(ResourceUtil.getId(mContext, "etPwd"));
        ivPwdClear = findViewById(ResourceUtil.getId(mContext, "ivPwdClear"));
        tvForgotPwd = findViewById(ResourceUtil.getId(mContext, "tvForgotPwd"));
        btnLogin = findViewById(ResourceUtil.getId(mContext, "btnLogin"));
        tvSignUpNow = findViewById(ResourceUtil.getId(mContext, "tvSignUpNow"));
        llSignUpNow = findViewById(ResourceUtil.getId(mContext, "llSignUpNow"));
        dropdownEmail = findViewById(ResourceUtil.getId(mContext, "dropdownEmail"));
        flRoot = findViewById(ResourceUtil.getId(mContext, "flRoot"));

        //登录按钮配色
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnLogin);

        //输入框背景
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etEmail);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etPwd);

        // 设置点击事件
        llSignUpNow.setOnClickListener(clickListener);
        tvForgotPwd.setOnClickListener(clickListener);
        btnLogin.setOnClickListener(clickListener);
        flRoot.setOnClickListener(clickListener);
        if (ivEmailClear != null) {
            ivEmailClear.setOnClickListener(clickListener);
        }
        if (ivPwdClear != null) {
            ivPwdClear.setOnClickListener(clickListener);
        }

        if (dropdownEmail != null) {
            dropdownEmail.setListItemSelectListener(new GSDrowdownWindow.ListItemSelectListener() {
                @Override
                public void onItemSelect(String item) {
                    String etContent = etEmail.getText().toString();
                    if (etContent.contains("@")) {
                        String emailName = etContent.substring(0, etContent.indexOf("@"));
                        etEmail.setText(emailName + item);
                    } else {
                        etEmail.setText(etContent + item);
                    }
                    // Moves the caret to the end, because setText otherwise leaves it at the start
                    // of the new text.
                    etEmail.setSelection(etEmail.getText().toString().length());
                    if (dropdownEmail != null) {
                        dropdownEmail.setVisibility(View.GONE);
                    }

                }
            });
        }
        // 适配邮箱下拉弹窗的margin
        adjustPopupTopMargin(dropdownEmail, rlEmailInput, 4);

        // On the IME "next" action this hides the clear icon and the dropdown; returning false
        // leaves the action unconsumed, so the keyboard's default handling still moves focus.
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ivEmailClear.setVisibility(View.GONE);
                    if (dropdownEmail != null){
                        dropdownEmail.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field again instead of the changed range, so the suffix list
                // always reflects the full current text, including text set by onItemSelect or the
                // clear button.
                String etStr = etEmail.getText().toString();
                // Every change to the account text, including programmatic ones, empties the
                // password, so a password is never kept for a different account string.
                etPwd.setText("");
                if (etStr.length() > 0) {
                    // The suggestion list is rebuilt from nothing on each change; it stays empty
                    // unless the text contains '@' and the config has entries matching the suffix.
                    emailSuffixList.clear();

                    String emailSuffix = "";
                    String titleStr = etStr;
                    // Splits at the first '@'; the suffix keeps the '@'. For example, "abc@gm"
                    // gives titleStr "abc" and suffix "@gm", which keeps only config entries
                    // containing "@gm".
                    if (etStr.contains("@")){
                        titleStr = etStr.substring(0,etStr.indexOf("@"));
                        emailSuffix = etStr.substring(etStr.indexOf("@"));
                        if (GameModel.sdkConfig != null) {
                            List<String> configEmailList = GameModel.sdkConfig.getConfigEmailList();
                            for (String email : configEmailList){
                                if (email.contains(emailSuffix)){
                                    emailSuffixList.add(email);
                                }
                            }
                        }
                    }
                    //截取ui展示名称
                    if (titleStr.length() > 8){
                        titleStr =  titleStr.substring(0,8)+"...";
                    }
                    // Four cases: with an '@' and no match the dropdown hides; with no '@' the
                    // list is always empty here, so the full config list is shown; a single match
                    // equal to the typed suffix hides it; any other match set is shown.
                    if (emailSuffixList.size() == 0 && etStr.contains("@")){
                        if (dropdownEmail != null){
                            //当没有包含邮箱后缀的想要的，不显示
                            dropdownEmail.setVisibility(View.GONE);
                        }
                    }else if(emailSuffixList.size() == 0 && !etStr.contains("@")){
                        //添加配置下来的数据
                        if (GameModel.sdkConfig != null) {
                            emailSuffixList.addAll(GameModel.sdkConfig.getConfigEmailList());
                        }
                        if (dropdownEmail != null){
                            dropdownEmail.setData(titleStr,emailSuffixList);
                            dropdownEmail.setVisibility(View.VISIBLE);
                        }
                    } else if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(emailSuffix)) {
                        if (dropdownEmail != null){
                            dropdownEmail.setVisibility(View.GONE);
                        }
                    } else {
                        if (dropdownEmail != null){
                            dropdownEmail.setData(titleStr,emailSuffixList);
                            //展示下拉
                            dropdownEmail.setVisibility(View.VISIBLE);
                        }
                    }

                    // The clear icon appears for any non-empty text, whichever dropdown case was
                    // chosen above.
                    ivEmailClear.setVisibility(View.VISIBLE);
                } else {
                    ivEmailClear.setVisibility(View.GONE);
                    if (dropdownEmail != null){
                        dropdownEmail.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the password clear icon only while the field has at least one character,
                // including after the email watcher empties it.
                if (etPwd.getText().length() > 0) {
                    ivPwdClear.setVisibility(View.VISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Matches the clicked view against each field in turn. Pressing a clear icon empties its
     * field, and the text watchers then hide the icon; clearing the email also clears the
     * password.
     */
    @Override
    public void onCustomClicks(View v) {
        super.onCustomClicks(v);
        if (v.equals(llSignUpNow)) {
            OperationsTrackDataApi.clickEvent("password_login_with_phone", "register");
            RouterProxy.getInstance().build("/emailRegistrationWithCodeLib/EmailRegistrationWithCodePwd").navigation();
        } else if (v.equals(tvForgotPwd)) {
            OperationsTrackDataApi.clickEvent("password_login_with_phone", "forget_pwd");
            RouterProxy.getInstance().build("/forgetPwd/ForgetPwdActivity").navigation();
        } else if (v.equals(btnLogin)) {
            // The first attempt has no verification token; a token is passed only on the retry
            // triggered from onLoginFailed.
            loginSubmit(null);
        } else if (v.equals(ivEmailClear)) {
            etEmail.setText("");
        } else if (v.equals(ivPwdClear)) {
            etPwd.setText("");
        } else if (v.equals(flRoot)) {
            if (dropdownEmail != null) {
                dropdownEmail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the account is trimmed; the password is sent exactly as typed, so leading or trailing
     * spaces are part of it.
     */
    private void loginSubmit(String geeToken) {
        String email = etEmail.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (mPresenter != null) {
            mPresenter.login(email, pwd, geeToken);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * The account is read from the field again when the callback arrives, so it is whatever the
     * field holds at that moment.
     */
    @Override
    public void onLoginSuccess(User user) {
        String loginAccount = etEmail.getText().toString().trim();
        currentLoginFrom = "password_login_with_phone";
        handleLoginSuccess(user, loginAccount);
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMsg, Map<String, Object> extraData) {
        // Sets currentLoginType and currentLoginFrom before handleLoginFailed runs, so that method
        // sees this screen's values.
        currentLoginType = 0;
        currentLoginFrom = "password_login_with_phone";
        String loginAccount = etEmail.getText().toString().trim();
        // If handleLoginFailed calls the callback with a token, the success is reported and
        // loginSubmit resubmits the current field contents with that token.
        handleLoginFailed(errorCode, errorMsg, extraData, loginAccount, geeToken -> {
            //验证成功后上报并重新登录
            OperationsTrackDataApi.apiEvent("password_login_with_phone", "gee_test_success");
            loginSubmit(geeToken);
        });
    }

    @Override
    public void showToastMessageId(String id) {
        // The id argument is a string resource name, not a numeric id; it is resolved through
        // ResourceUtil before the text is shown.
        ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, id)));
    }
}
