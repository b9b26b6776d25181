/*
 * Builds the v2 login screen: third-party and tourist login buttons, a user-agreement checkbox
 * with clickable link text, and a button that switches between phone and password login. Every
 * login button runs the same steps: a one-second debounce on the shared firstClicked field, then a
 * check of the agreement box. If the box exists and is unchecked, a tip dialog opens; agreeing
 * ticks the box, clears the debounce and re-enters the same method. Otherwise the method sends
 * tracking events and routes to the provider's activity. initParentView must run after the layout
 * is set, because it finds views by resource name and assigns the checkbox that
 * isAgreementUnChecked reads. As the revoke-role listener, a confirm sends a restore-account
 * request and a cancel only reports tracking; both use currentLoginType, where 0 maps to
 * "login_v2"/"6" and any other value to "tel_login"/"8".
 */
package com.gs.android.accountloginlib.activity;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.ILoginAgreementPrivacyPolicyTipCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.AgreeAndPolicyClickAbleSpan;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;
import com.gs.android.base.widget.NormalClickAbleSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets mContext and finishAll from the tourist cache login base, and implements the revoke-role
 * listener so a BSRevokeRoleDialog can report confirm or cancel to this screen.
 */
public class BaseLoginActivityV2 extends BaseTouristCacheLoginActivity
        implements BSRevokeRoleDialog.DeleteRoleConfirmListener {

    /**
     * A new helper is created on each tourist login that finds no cached access key, replacing any
     * earlier one.
     */
    public TouristLoginHelper touristLoginHelper;
    private TextView switchLoginTypeButton;
    private ImageView mAppleLogin;
    private ImageView mGoogleLogin;
    private ImageView mCustomLogin;
    /**
     * This class never assigns it; it is only compared with 0, so the default -1 and every nonzero
     * value take the "tel_login" and "8" branches in tracking.
     */
    public int currentLoginType = -1;

    private ImageView mFacebookLogin ;
    private RelativeLayout mBottomLayout ;
    private ImageView mTwitterLogin ;

    private LoginAgreementPrivacyPolicyTipDialog agreementPrivacyPolicyTipDialog;

    /**
     * Shared by all five login buttons, so a tap on one blocks a tap on any other within 1000 ms;
     * 0 means no tap is recorded.
     */
    private long firstClicked;

    /**
     * initParentView overwrites this: tel mode sets "login_v2" and the other mode sets
     * "tel_login"; every click event from this screen uses it as the page name.
     */
    private String mPageName = "login_v2";

    /**
     * isTelMode true tracks account type "6", shows the phone icon and makes the switch button
     * open TelLoginActivityV2; false tracks "8", shows the user icon and makes the switch button
     * finish this screen.
     */
    protected void initParentView(boolean isTelMode) {
        mAppleLogin = findViewById(ResourceUtil.getId(mContext, "gs_login_v2_apple"));
        mGoogleLogin = findViewById(ResourceUtil.getId(mContext, "gs_login_v2_google"));
        mCustomLogin = findViewById(ResourceUtil.getId(mContext, "gs_login_v2_custom"));
        switchLoginTypeButton = findViewById(ResourceUtil.getId(mContext, "gs_login_v2_button"));

        // Runs before any click listener is attached, so mCkAgreement is assigned before
        // isAgreementUnChecked can be reached from a tap.
        initUserAgreement(isTelMode);

        mAppleLogin.setOnClickListener((view) -> appleLogin());
        mGoogleLogin.setOnClickListener((view) -> googleLogin());
        mCustomLogin.setOnClickListener((view) -> touristLogin());

        Drawable dw;
        String tittle;
        if (isTelMode) {
            TrackDataApi.chooseAccountType("6");
            dw = mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_phone"));
            tittle = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_tel_msg_btn_title"));
            mPageName = "login_v2";
        } else {
            TrackDataApi.chooseAccountType("8");
            dw = mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_user"));
            mPageName = "tel_login";
            tittle = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_pwd_btn_title"));
        }

        switchLoginTypeButton.setText(tittle);

        // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be set
        // to its minimum size first or the icon draws with empty bounds.
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        switchLoginTypeButton.setCompoundDrawables(dw, null, null, null);

        // The lambda captures isTelMode, so the switch button's action is fixed for the lifetime
        // of this view setup.
        switchLoginTypeButton.setOnClickListener((view) -> {
            if (isTelMode) {
                RouterProxy.getInstance().build("/emailLogin/TelLoginActivityV2").navigation();

                //埋点
                HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                        "method", "5"
                );
                OperationsTrackDataApi.clickEvent(mPageName, "other_method", eventParam, OperationsTrackDataApi.TRACK_FROM.LOG_IN);

            } else {
                // The non-tel path opens nothing new; it only closes this activity.
                finish();

                //埋点
                HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                        "method", "3"
                );
                OperationsTrackDataApi.clickEvent(mPageName, "other_method", eventParam, OperationsTrackDataApi.TRACK_FROM.LOG_IN);
            }
        });

        // A null sdkConfig hides the Apple, Google and tourist buttons alike.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableAppleLogin()) {
            mAppleLogin.setVisibility(View.VISIBLE);
        } else {
            mAppleLogin.setVisibility(View.GONE);
        }

        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableGoogleLogin()) {
            mGoogleLogin.setVisibility(View.VISIBLE);
        } else {
            mGoogleLogin.setVisibility(View.GONE);
        }

        // The tourist button also stays hidden during silent login, even when the config switch is
        // on.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristLoginSwitch() && !GameModel.isSilentLogin()) {
            mCustomLogin.setVisibility(View.VISIBLE);
        } else {
            mCustomLogin.setVisibility(View.GONE);
        }


        //仅9626平台改动
        if (GameModel.getCurrentPlatform().is9626PlatForm()){

            // The Facebook and Twitter views and the bottom row may be missing from a layout, so
            // each use below is null-checked; on this platform the SMS switch also overrides the
            // switch button's visibility.
            mBottomLayout = findViewById(ResourceUtil.getId(mContext, "gs_login_v2_bottom"));
            mFacebookLogin = findViewById(ResourceUtil.getId(mContext, "gs_login_v2_facebook"));
            mTwitterLogin = findViewById(ResourceUtil.getId(mContext, "gs_login_v2_twitter"));

            //中间底部 切换按钮
            if (GameModel.sdkConfig !=  null && GameModel.sdkConfig.isConfigSmsLoginSwitchOpen()){
                switchLoginTypeButton.setVisibility(View.VISIBLE);
            }else {
                switchLoginTypeButton.setVisibility(View.GONE);
            }

            //底部 FB登录
            if (mFacebookLogin != null){
                if (GameModel.sdkConfig !=  null && GameModel.sdkConfig.isConfigEnableFacebookLoginOpen()){
                    mFacebookLogin.setVisibility(View.VISIBLE);
                }else {
                    mFacebookLogin.setVisibility(View.GONE);
                }
                mFacebookLogin.setOnClickListener((view) -> faceBookLogin());
            }

            //底部 推特登录
            if (mTwitterLogin  != null){
                // Twitter needs both the config flag and LocalConfigManager's canShowTwitterView
                // to be true.
                if (GameModel.sdkConfig !=  null && GameModel.sdkConfig.isConfigEnableTwitterLoginOpen() && LocalConfigManager.getInstance().canShowTwitterView()){
                    mTwitterLogin.setVisibility(View.VISIBLE);
                }else {
                    mTwitterLogin.setVisibility(View.GONE);
                }
                mTwitterLogin.setOnClickListener((view) -> twitterLogin());
            }

            //底部中间 第一个显示的左侧Margin 置0
            if (mBottomLayout != null && mBottomLayout.getChildCount() > 0){
                for (int nIndex = 0 ; nIndex < mBottomLayout.getChildCount() ; nIndex++){
                    View childView = mBottomLayout.getChildAt(nIndex);
                    if (childView.getVisibility() == View.VISIBLE){
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childView.getLayoutParams();
                        params.leftMargin = 0;
                        childView.setLayoutParams(params);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stays null if the layout lacks the checkbox; then isAgreementUnChecked returns false and
     * every login proceeds without the dialog.
     */
    private CheckBox mCkAgreement;

    private void initUserAgreement(boolean isTelMode) {
        TextView tvProtocol = findViewById(ResourceUtil.getId(mContext, "gs_tv_protocol"));
        mCkAgreement = findViewById(ResourceUtil.getId(mContext, "gs_ck_protocol"));

        // If only the text view is missing, mCkAgreement is already assigned and still gates
        // logins, but it gets no link text and no feature-flag update.
        if (tvProtocol == null || mCkAgreement == null) {
            return;
        }

        // A highlight color of 0 is transparent, so tapping a link span leaves no colored
        // background.
        tvProtocol.setHighlightColor(0);
        FeatureFlagsManager.getInstance().updateCheckBox(mCkAgreement);
        String fullStr = getString(ResourceUtil.getStringId(this, "gs_string_read_and_agreed"));
        String agreementStr = getString(ResourceUtil.getStringId(this, "gs_string_user_agreement"));
        String privacyPolicyStr = getString(ResourceUtil.getStringId(this, "gs_string_privacy_policy"));
        SpannableString spannableString = getSpannableString(fullStr, agreementStr, privacyPolicyStr, isTelMode);
        tvProtocol.setText(spannableString);
        // ClickableSpans only receive taps when the TextView uses LinkMovementMethod.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns empty text if any of the three strings is empty. Otherwise it adds three spans: the
     * leading text toggles the checkbox, the agreement link opens the agreement and the privacy
     * link opens the policy. The link click events send "from" as "2" in tel mode and "1"
     * otherwise.
     */
    private SpannableString getSpannableString(String fullStr, String mAgreementStr, String mPrivacyPolicyStr, boolean isTelMode) {
        if (TextUtils.isEmpty(fullStr) ||
                TextUtils.isEmpty(mAgreementStr) ||
                TextUtils.isEmpty(mPrivacyPolicyStr)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(fullStr);

        AgreeAndPolicyClickAbleSpan mAgreementSpan = new AgreeAndPolicyClickAbleSpan(this, v -> {
            AgreeAndPolicyClickAbleSpan.jumpToAgreement();
            OperationsTrackDataApi.clickEvent("account_agreement", "agreement",
                    OperationsTrackDataApi.createStringHashMap(
                            "type", "1",
                            "from", isTelMode ? "2" : "1"));

        });
        AgreeAndPolicyClickAbleSpan mPrivacySpan = new AgreeAndPolicyClickAbleSpan(this, v -> {
            AgreeAndPolicyClickAbleSpan.jumpToPrivacy();
            OperationsTrackDataApi.clickEvent("account_agreement", "agreement",
                    OperationsTrackDataApi.createStringHashMap(
                            "type", "2",
                            "from", isTelMode ? "2" : "1"));
        });
        NormalClickAbleSpan normalClickAbleSpan = new NormalClickAbleSpan(this, v -> {
            if (mCkAgreement != null) {
                mCkAgreement.setChecked(!mCkAgreement.isChecked());
            }
        });

        int agreementStart = fullStr.indexOf(mAgreementStr);
        int agreementEnd = agreementStart + mAgreementStr.length();
        int privacyStart = fullStr.indexOf(mPrivacyPolicyStr);
        int privacyEnd = privacyStart + mPrivacyPolicyStr.length();

        // Only the text before the agreement link toggles the checkbox; text between or after the
        // two links gets no span.
        spannableString.setSpan(normalClickAbleSpan, 0, agreementStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(mAgreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(mPrivacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    //点击Twitter登录按钮
    private void twitterLogin() {
        // Debounce example: a tap at t=5000 stores 5000; a tap at 5800 differs by 800 and returns;
        // a tap at 6100 differs by 1100 and proceeds.
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        if (isAgreementUnChecked()){
            showAgreementDialog(new ILoginAgreementPrivacyPolicyTipCallback() {
                @Override
                public void onAgree() {
                    // Clears the debounce so the re-entry is not swallowed when the agree tap
                    // comes within a second of the original tap.
                    firstClicked = 0;
                    // The dialog's agree listener has already ticked the box before calling back,
                    // so this re-entry passes the agreement check.
                    twitterLogin();
                }
            } , "7" );
            return;
        }

        // Method codes used here: Apple 1, Google 2, tourist 4, Facebook 6, Twitter 7; the switch
        // button sends 5 in tel mode and 3 otherwise.
        HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                "method", "7"
        );
        OperationsTrackDataApi.clickEvent(mPageName, "other_method", eventParam, OperationsTrackDataApi.TRACK_FROM.LOG_IN);

        // Account type codes differ from the method codes: Twitter 10, Facebook 9, Google 7, Apple
        // 4, tourist 1.
        TrackDataApi.chooseAccountType("10");
        RouterProxy.getInstance().build("/twitterLogin/TwitterLoginActivity").navigation();
    }

    //点击FaceBook登录按钮
    private void faceBookLogin() {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        if (isAgreementUnChecked()){
            showAgreementDialog(new ILoginAgreementPrivacyPolicyTipCallback() {
                @Override
                public void onAgree() {
                    firstClicked = 0;
                    faceBookLogin();
                }
            } , "6" );
            return;
        }

        HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                "method", "6"
        );
        OperationsTrackDataApi.clickEvent(mPageName, "other_method", eventParam, OperationsTrackDataApi.TRACK_FROM.LOG_IN);

        TrackDataApi.chooseAccountType("9");
        RouterProxy.getInstance().build("/facebookLogin/FacebookLoginActivity").navigation();
    }

    public void googleLogin() {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        if (isAgreementUnChecked()) {
            ILoginAgreementPrivacyPolicyTipCallback callback = new ILoginAgreementPrivacyPolicyTipCallback() {
                @Override
                public void onAgree() {
                    firstClicked = 0;
                    googleLogin();
                }
            };
            showAgreementDialog(callback, "2");
            return;
        }

        HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                "method", "2"
        );
        OperationsTrackDataApi.clickEvent(mPageName, "other_method", eventParam, OperationsTrackDataApi.TRACK_FROM.LOG_IN);

        TrackDataApi.chooseAccountType("7");
        RouterProxy.getInstance().build("/googleLogin/GoogleLoginActivity").navigation();
    }

    /**
     * Returns false when no checkbox was found, which lets logins bypass the dialog.
     */
    public boolean isAgreementUnChecked() {
        return mCkAgreement != null && !mCkAgreement.isChecked();
    }

    /**
     * Does nothing while the activity is finishing. Any showing dialog is dismissed and replaced,
     * so at most one tip dialog is up. The agree listener ticks the box and calls back only when
     * mCkAgreement is non-null, so without a checkbox the callback never runs.
     */
    public void showAgreementDialog(ILoginAgreementPrivacyPolicyTipCallback callback, String tel, String name) {
        if (isFinishing()) {
            return;
        }
        if (agreementPrivacyPolicyTipDialog != null && agreementPrivacyPolicyTipDialog.isShowing()) {
            agreementPrivacyPolicyTipDialog.dismiss();
        }

        agreementPrivacyPolicyTipDialog = new LoginAgreementPrivacyPolicyTipDialog(BaseLoginActivityV2.this, tel, name);
        agreementPrivacyPolicyTipDialog.setAgreeListener(() -> {
            if (mCkAgreement != null) {
                mCkAgreement.setChecked(true);
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });
        agreementPrivacyPolicyTipDialog.show();
    }

    /**
     * Same as the email variant, but with the phone tip string as the dialog's first text
     * argument.
     */
    public void showTelAgreementDialog(ILoginAgreementPrivacyPolicyTipCallback callback, String tel) {
        showAgreementDialog(callback, getString(ResourceUtil.getStringId(this, "gs_string_tel_user_agreement_privacy_policy_tip")), tel);
    }

    public void showAgreementDialog(ILoginAgreementPrivacyPolicyTipCallback callback, String tel) {
        showAgreementDialog(callback, getString(ResourceUtil.getStringId(this, "gs_string_email_user_agreement_privacy_policy_tip")), tel);
    }


    /**
     * Apple登录
     */
    public void appleLogin() {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        if (isAgreementUnChecked()) {
            showAgreementDialog(new ILoginAgreementPrivacyPolicyTipCallback() {
                @Override
                public void onAgree() {
                    firstClicked = 0;
                    appleLogin();
                }
            }, "1");
            return;
        }

        HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                "method", "1"
        );
        OperationsTrackDataApi.clickEvent(mPageName, "other_method", eventParam, OperationsTrackDataApi.TRACK_FROM.LOG_IN);

        TrackDataApi.chooseAccountType("4");
        RouterProxy.getInstance().build("/appleLogin/AppleLoginActivity").navigation();
    }

    public void touristLogin() {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();

        if (isAgreementUnChecked()) {
            showAgreementDialog(new ILoginAgreementPrivacyPolicyTipCallback() {
                @Override
                public void onAgree() {
                    firstClicked = 0;
                    touristLogin();
                }
            }, "4");
            return;
        }

        // The cached-key lookup reports back through a listener. A non-empty key opens cache login
        // with login_type 3 and sdcard true, with no tracking. An empty key tracks account type
        // "1" and method "4", then starts a fresh tourist login.
        new TouristUtils().getCachedTouristAccessKey(this, GameModel.getAppId(), new TouristUtils.TouristRecoverListener() {
            @Override
            public void onRecoverFinish(String accessKey) {
                if (!TextUtils.isEmpty(accessKey)) {
                    Router.getInstance().build("/emailLogin/CacheLoginActivity")
                            .withString("access_key", accessKey)
                            .withInt("login_type", 3)
                            .withBoolean("sdcard", true)
                            .navigation();
                } else {
                    TrackDataApi.chooseAccountType("1");

                    // 埋点
                    HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                            "method", "4");
                    OperationsTrackDataApi.clickEvent(mPageName, "other_method", eventParam, OperationsTrackDataApi.TRACK_FROM.LOG_IN);

                    // Runs the helper on the UI thread whichever thread delivers the recovery
                    // callback.
                    runOnUiThread(() -> {
                        touristLoginHelper = new TouristLoginHelper();
                        touristLoginHelper.doTouristLogin(BaseLoginActivityV2.this);
                    });
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before destruction, so its window does not outlive the
        // activity.
        if (agreementPrivacyPolicyTipDialog != null && agreementPrivacyPolicyTipDialog.isShowing()) {
            agreementPrivacyPolicyTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRevokeRoleConfirm(String uid, String accessKey, String idToken) {
        // Sends only access_key and uid; idToken is not sent but is stored on the returned user
        // after success.
        NetworkUtil.execute(
                Host.loginHost,
                "/gapi/client/restore.account",
                ParamsBuilder.builder()
                        .newParam("access_key", accessKey)
                        .newParam("uid", uid).build(),
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        // Success needs a user with a non-empty uid; anything else shows an
                        // unknown-error toast and reports code 30000.
                        if (user != null && !TextUtils.isEmpty(user.getUid())) {
                            user.setLoginType(currentLoginType);
                            user.setLoginFrom(currentLoginType == 0 ? "login_v2" : "tel_login");

                            TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", true, 0, "");

                            // 埋点
                            HashMap<String, String> eventMap = OperationsTrackDataApi.createStringHashMap(
                                    "result", "1");
                            OperationsTrackDataApi.apiEvent(currentLoginType == 0 ? "login_v2" : "tel_login", "finish", eventMap);
                            // The access key and id token are set before saveUser, so the saved
                            // user carries the credentials passed to this listener.
                            user.setAccessKey(accessKey);
                            user.setIdToken(idToken);

                            UserModel.getInstance().saveUser(user);

                            ToastUtils.showToast(BaseLoginActivityV2.this.getString(ResourceUtil.getStringId(BaseLoginActivityV2.this, "gs_string_revoke_account_success")));
                            // Closes all activities before routing to the welcome screen; a
                            // routing failure is only printed, since the screens are already gone.
                            BaseLoginActivityV2.this.finishAll();

                            try {
                                Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(
                                    mContext.getString(
                                            ResourceUtil.getStringId(mContext, "gs_string_unknown_error"))
                            );

                            TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 30000, "restore_user_data_error");

                            // 埋点
                            HashMap<String, String> eventMap = OperationsTrackDataApi.createStringHashMap(
                                    "result", "2",
                                    "code", String.valueOf(30000),
                                    "message", "data_error");

                            OperationsTrackDataApi.apiEvent(currentLoginType == 0 ? "login_v2" : "tel_login", "finish", eventMap);
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String errorMsg, Map<String, Object> appendExtras) {
                        // The login result always reports 11001, while the operations event
                        // carries the actual server code and message.
                        TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 11001, errorMsg);

                        //埋点
                        HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap(
                                "result", "2",
                                "code", String.valueOf(code),
                                "message", errorMsg);
                        OperationsTrackDataApi.apiEvent(currentLoginType == 0 ? "login_v2" : "tel_login", "finish", map);
                        ToastUtils.showToast(errorMsg);
                    }
                }
        );
    }

    @Override
    public void onRevokeRoleCancel() {
        // A cancel reports code 11002 to the login result and -1 with "revoke_role_cancel" to the
        // operations event; no request is made.
        TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 11002, "");
        HashMap<String, String> eventParam = OperationsTrackDataApi.createStringHashMap(
                "result", "2",
                "code", String.valueOf(-1),
                "message", "revoke_role_cancel");
        OperationsTrackDataApi.apiEvent(currentLoginType == 0 ? "login_v2" : "tel_login", "finish", eventParam);
    }

}
