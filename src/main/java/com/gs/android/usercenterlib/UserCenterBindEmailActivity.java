/*
 * Screen for upgrading the current guest account by binding an email and password. The username
 * watcher builds dropdown suggestions from the configured email domain list, and onItemSelect
 * writes the chosen suffix back into the field. bindSubmit checks both fields and runs
 * PlatformBindTask with the stored user's access key. On success it clears the cached guest key,
 * saves the returned user, records tracking and opens the bind-success screen. The
 * from_user_center, from_pay and from_game flags and the payInfo bundle from the launching intent
 * are forwarded to both the registration and success screens.
 */
package com.gs.android.usercenterlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.usercenterlib.model.PlatformBindTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserCenterBindEmailActivity extends BaseActivity implements
        View.OnClickListener, GSDrowdownWindow.ListItemSelectListener {

    private EditText gsIdEtUsername;
    private GSDrowdownWindow gsDrowdownWindow;
    private TextView gsIdFindPwd;
    private EditText gsIdEtPwd;
    private ImageView gsIdEtUsernameClear;
    private View gsIdEtPwdClear;
    private ImageView gsIdEtUsernameDropdown;

    /**
     * Read only by the dropdown-icon click; when null or empty, the window shows whatever data it
     * already holds.
     */
    private List<String> historyAccounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_bind_email"));
        initView();
        initEvent();
        //operations Track
        OperationsTrackDataApi.pageViewEvent("bind_mail", "0");
    }

    private void initView() {
        gsIdEtUsername = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        gsDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));
        gsIdFindPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_find_pwd"));
        gsIdEtPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
        gsIdEtUsernameClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_clear"));
        // The clear button stays hidden until the text watcher sees a non-empty username.
        gsIdEtUsernameClear.setVisibility(View.GONE);
        gsIdEtUsernameDropdown = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_dropdown"));
        gsIdEtUsernameDropdown.setOnClickListener(this);
        gsIdEtPwdClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd_clear"));

        Button loginButton = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_login"));
        Button registeBtn = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_register"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(loginButton);
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(registeBtn);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtUsername);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtPwd);

        gsIdEtUsernameClear.setOnClickListener(this);
        gsIdEtPwdClear.setOnClickListener(this);

        gsDrowdownWindow.setListItemSelectListener(this);
        gsIdEtUsernameDropdown.setVisibility(View.GONE);
        gsIdEtUsernameClear.setImageResource(ResourceUtil.getDrawableId(mContext, "gs_close"));

        gsIdFindPwd.setText(ResourceUtil.getStringId(this, "gs_string_forget_pwd"));
    }

    private void initEvent() {
        //输入框回车逻辑
        gsIdEtUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // On Next, the clear button and suggestions are hidden; returning false lets the
                // keyboard's default Next handling still run.
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    gsDrowdownWindow.setVisibility(View.GONE);
                }
                return false;
            }
        });
        //输入框文字变化逻辑
        List<String> data = new ArrayList<>();
        gsIdEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputString = gsIdEtUsername.getText().toString();
                // Any edit of the username empties the password, so changing the email forces the
                // password to be typed again.
                gsIdEtPwd.setText("");
                if (inputString.length() > 0) {
                    data.clear();
                    //处理弹出窗待显示的数据
                    String inputCallbackCurrentStr = "";
                    String inputCallbackAtStr = "";
                    if (inputString.contains("@")) {
                        //获取用户输入的@左侧
                        inputCallbackCurrentStr = inputString.substring(0, inputString.indexOf("@"));
                        inputCallbackAtStr = inputString.substring(inputString.indexOf("@"));
                        if (GameModel.sdkConfig != null) {
                            for (String emailString : GameModel.sdkConfig.getConfigEmailList()) {
                                if (emailString.contains(inputCallbackAtStr)) {
                                    data.add(emailString);
                                }
                            }
                        }
                    } else {
                        inputCallbackCurrentStr = inputString;
                    }
                    //用户输入帐号超长处理
                    if (inputCallbackCurrentStr.length() > 8) {
                        inputCallbackCurrentStr = inputCallbackCurrentStr.substring(0, 8) + "...";
                    }
                    //下拉窗数据加载并展示逻辑
                    if (data.size() == 0 && inputString.contains("@")) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    } else if (data.size() == 0 && !inputString.contains("@")) {
                        if (GameModel.sdkConfig != null) {
                            data.addAll(GameModel.sdkConfig.getConfigEmailList());
                        }
                        gsDrowdownWindow.setData(inputCallbackCurrentStr, data);
                        gsDrowdownWindow.setVisibility(View.VISIBLE);
                    } else {
                        if (data.size() == 1 && data.get(0).equals(inputCallbackAtStr)) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        } else {
                            gsDrowdownWindow.setData(inputCallbackCurrentStr, data);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    }

                    gsIdEtUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    gsDrowdownWindow.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //密码输入框
        gsIdEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //设置"清除键"可见性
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the password when the running activity is reused with a new intent; the null
        // check covers a call before initView has assigned the field.
        if (gsIdEtPwd != null) {
            gsIdEtPwd.setText("");
        }
    }

    public void rootClicked(View view) {
        gsDrowdownWindow.setVisibility(View.GONE);
    }

    public void back(View view) {
        finish();
    }

    public void register(View view) {
        User user = UserModel.getInstance().getUser();
        // Without a stored user there is no access key to upgrade, so the tap does nothing.
        if (user == null) {
            return;
        }

        //operations Track
        OperationsTrackDataApi.clickEvent("bind_mail", "register");
        String accessToken = user.getAccessKey();
        Router.getInstance().build("/emailRegistration/EmailRegistrationActivity")
                .withBoolean("touristUpgrade", true)
                .withString("access_key", accessToken)
                .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .withBoolean("from_game", getIntent().getBooleanExtra("from_game", false))
                .navigation();
    }


    public void bindSubmit(View view) {
        String username = gsIdEtUsername.getText().toString();
        String pwd = gsIdEtPwd.getText().toString();
        // Only emptiness is checked here; the email format and password rules are left to the
        // server response.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }

        //operations Track
        OperationsTrackDataApi.clickEvent("bind_mail", "bind");
        User user = UserModel.getInstance().getUser();
        // With no stored user, an empty access key is sent.
        new PlatformBindTask().execute(username, pwd, user != null ? user.getAccessKey() : "", new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                //绑定成功，清空游客数据
                TouristUtils touristUtils = new TouristUtils();
                // The cached guest key is deleted only after a successful bind, so a failed
                // attempt leaves the guest session usable.
                touristUtils.deleteCachedTouristAccessKey(mContext, GameModel.getAppId());

                // Login type 0 saved here is what the success screen stores as the last login
                // type.
                user.setLoginType(0);
                user.setLoginFrom("account_upgrade");
                UserModel.getInstance().saveUser(user);

                // "3" identifies this email method in both the success and failure tracking calls.
                TrackDataApi.guestUpgradeResult("3", true, 0, "");

                //operations Track
                OperationsTrackDataApi.apiEvent("account_upgrade", "result", OperationsTrackDataApi.createStringHashMap(
                        "method", "3"));

                finishAll();
                Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                        .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                        .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                        .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                        .withBoolean("from_game", getIntent().getBooleanExtra("from_game", false))
                        .navigation();
            }

            @Override
            public void onRequestFailed(int errorCode, String msg, Map<String, Object> data) {
                TrackDataApi.guestUpgradeResult("3", false, errorCode, msg);

                int errorCodeEmail = 800027;
                // Error 800027 gets a dialog with its own message; any other code shows the server
                // message as a toast.
                if (errorCode == errorCodeEmail) {
                    // Skips the dialog when the activity is already finishing, since a dialog
                    // cannot be shown on it.
                    if (mContext != null && ((Activity) mContext).isFinishing()) {
                        return;
                    }
                    BSMessageDialog dialog = new BSMessageDialog(mContext, false);
                    dialog.setMessage(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict")));
                    dialog.setBtnOkText(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict_ok")));
                    dialog.show();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    public void forgetPwd(View view) {
        //operations Track
        OperationsTrackDataApi.clickEvent("bind_mail", "forget_pwd");
        // from_upgrade tells the forgot-password screen that it was opened from the upgrade flow.
        Router.getInstance().build("/forgetPwd/ForgetPwdActivity")
                .withBoolean("from_upgrade", true)
                .navigation();
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the three clickable icons registered in initView.
        if (view.equals(gsIdEtUsernameClear)) {
            gsIdEtUsername.setText("");
            gsDrowdownWindow.setVisibility(View.GONE);
        } else if (view.equals(gsIdEtPwdClear)) {
            gsIdEtPwd.setText("");
            // Hidden directly here, although the password watcher would also hide it on the empty
            // text.
            gsIdEtPwdClear.setVisibility(View.GONE);
        } else if (view.equals(gsIdEtUsernameDropdown)) {
            //下拉窗数据加载逻辑
            if (historyAccounts != null && historyAccounts.size() > 0) {
                // An empty prefix is passed because history entries are full accounts, not
                // suffixes.
                gsDrowdownWindow.setData("", historyAccounts);
            }
            gsDrowdownWindow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemSelect(String suffix) {
        String accountCurrentStr;
        String inputString = gsIdEtUsername.getText().toString();
        if (inputString.contains("@")) {
            accountCurrentStr = inputString.substring(0, inputString.indexOf("@"));
        } else {
            accountCurrentStr = inputString;
        }
        gsIdEtUsername.setText(accountCurrentStr + suffix);
        // setText re-runs the username watcher, which clears the password and may show the list
        // again, so the list is hidden after it.
        gsIdEtUsername.setSelection(gsIdEtUsername.getText().toString().length());
        //默认隐藏下拉菜单
        gsDrowdownWindow.setVisibility(View.GONE);
    }
}
