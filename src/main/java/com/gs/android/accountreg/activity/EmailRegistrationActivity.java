/*
 * Runs a sign-up screen. The user types the part of an email before the suffix, picks a suffix
 * from a configured list, enters a password and must accept the agreement before a registration
 * request is sent. onCreate reads intent extras into pageName and isFromLoginV2Menu, then binds
 * the views. The next-step handler checks the agreement box, and the dialog's agree action can
 * rerun the request. nextStep(View, String) validates input, calls EmailRegistrationTask and, on
 * success, routes to a confirm screen with the email ticket and the entry flags. Error 200007
 * starts a reCAPTCHA whose token re-enters nextStep.
 */
package com.gs.android.accountreg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountreg.net.EmailRegistrationTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.ILoginAgreementPrivacyPolicyTipCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.AgreeAndPolicyClickAbleSpan;
import com.gs.android.base.widget.GSPopupWindow;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;
import com.gs.android.base.widget.NormalClickAbleSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the suffix layout and as the popup's item listener, so both
 * callbacks meet on the same suffix TextView.
 */
public class EmailRegistrationActivity extends BaseActivity implements View.OnClickListener,
    GSPopupWindow.ListItemSelectListener {

  /**
   * Its text is appended to the typed user part to build the full address sent to the server.
   */
  private TextView gsIdInputEmailSuffix;
  private View gsIdLayoutInputEmail;
  private View gsIdInputEmailSuffixLayout;
  /**
   * Stays null when GameModel.sdkConfig is null, because initView returns before creating it, so
   * onClick checks it.
   */
  private GSPopupWindow gsPopupWindow;
  private EditText gsIdEtUser;
  private EditText gsIdEtPwd;
  /**
   * Kept in a field so a showing dialog can be replaced by the next one or dismissed in onDestroy.
   */
  private LoginAgreementPrivacyPolicyTipDialog agreementPrivacyPolicyTipDialog;
  /**
   * Null when the checkbox view is absent or initUserAgreement never ran; isAgreementUnChecked
   * then returns false and registration goes ahead without the prompt.
   */
  private CheckBox mCkAgreement;

  private boolean isFromLoginV2Menu = false;
  /**
   * Empty until initData runs; every analytics event from this screen is tagged with it.
   */
  private String pageName = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_registration"));
    initData();
    initView();
  }

  @Override
  protected void onDestroy() {
    // Dismissing a still-showing dialog before the activity is torn down keeps its window from
    // outliving the activity.
    if (agreementPrivacyPolicyTipDialog != null && agreementPrivacyPolicyTipDialog.isShowing()) {
      agreementPrivacyPolicyTipDialog.dismiss();
    }
    super.onDestroy();
  }

  public void initData() {
    boolean touristUpgrade = false;
    if (getIntent () != null) {
      isFromLoginV2Menu = getIntent().getBooleanExtra("from_loin_v2_menu", false);
      touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
    }
    // Tourist upgrade wins over the menu flag: with both extras true, pageName is still
    // "register_account_update".
    if (touristUpgrade) {  // 游客升级
      pageName = "register_account_update";
    } else {  //非游客升级
      pageName = isFromLoginV2Menu ? "register_v2" : "register_v1";
    }
    OperationsTrackDataApi.pageViewEventWithLogin(pageName, "0");
  }

  private void initView() {
    gsIdInputEmailSuffixLayout = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix_layout"));
    gsIdEtUser = findViewById(ResourceUtil.getId(this, "gs_id_et_user"));
    gsIdEtPwd = findViewById(ResourceUtil.getId(this, "gs_id_et_pwd"));
    gsIdLayoutInputEmail = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
    gsIdInputEmailSuffix = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix"));
    Button nextStepButton = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));


    // Styling runs before the sdkConfig check below, so the button and both inputs are styled even
    // without config.
    FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextStepButton);
    FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtUser);
    FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtPwd);

    gsIdInputEmailSuffixLayout.setOnClickListener(this);
    // Without config there is no suffix list, so the popup, the phone link and the agreement text
    // are all skipped, and mCkAgreement stays null.
    if (GameModel.sdkConfig == null) {
      return;
    }
    if (GameModel.sdkConfig.getConfigEmailList() != null && !GameModel.sdkConfig.getConfigEmailList().isEmpty()) {
      // The first configured suffix becomes the default. A null or empty list leaves whatever text
      // the layout gives.
      gsIdInputEmailSuffix.setText(GameModel.sdkConfig.getConfigEmailList().get(0));
    }
    // The popup is 268 by 160 dp and lists the same configured suffixes.
    gsPopupWindow = new GSPopupWindow(this, DensityUtil.dip2px(this, 268),
        DensityUtil.dip2px(this, 160), GameModel.sdkConfig.getConfigEmailList(), this);
    gsPopupWindow.setOutsideTouchable(true);

    // The phone sign-up link is shown only when this screen was opened with the from_loin_v2_menu
    // extra set.
    if (getIntent() != null && getIntent().getBooleanExtra("from_loin_v2_menu", false)) {
      TextView tvRegWithTel = findViewById(ResourceUtil.getId(this, "gs_tv_reg_with_tel"));
      tvRegWithTel.setVisibility(View.VISIBLE);

      //针对9626 手机号无法开通时 隐藏电话号码注册
      if (GameModel.getCurrentPlatform().is9626PlatForm()) {
        // On that platform the earlier VISIBLE is overridden, so the link stays only while the SMS
        // login switch is open.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigSmsLoginSwitchOpen()) {
          tvRegWithTel.setVisibility(View.VISIBLE);
        } else {
          tvRegWithTel.setVisibility(View.GONE);
        }
      }

      tvRegWithTel.setText(String.format("%s %s", getString(ResourceUtil.getStringId(this,
          "gs_string_rgist_with_tel")), ">"));
      tvRegWithTel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Finishing first keeps this screen off the back stack once the phone screen opens.
          finish();
          Router.getInstance().build("/emailLogin/TelLoginActivityV2").navigation();
          OperationsTrackDataApi.clickEventWithLogin("register_v2", "switch_tel");
        }
      });
      // The cast works only while the button's parent is a RelativeLayout. In this flow the bottom
      // margin is raised to 48 dp.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextStepButton.getLayoutParams();
      layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 48);
      nextStepButton.setLayoutParams(layoutParams);
    }

    initUserAgreement();
  }

  private void initUserAgreement() {
    TextView tvProtocol = findViewById(ResourceUtil.getId(mContext, "gs_tv_protocol"));
    mCkAgreement = findViewById(ResourceUtil.getId(mContext, "gs_ck_protocol"));
    if (tvProtocol != null && mCkAgreement != null) {
      // A transparent highlight stops a tapped span from leaving a colored background.
      tvProtocol.setHighlightColor(Color.TRANSPARENT);
      FeatureFlagsManager.getInstance().updateCheckBox(mCkAgreement);
      String protocolString = getString(ResourceUtil.getStringId(this, "gs_string_read_and_agreed"));
      String agreementString = getString(ResourceUtil.getStringId(this, "gs_string_user_agreement"));
      String privacyString = getString(ResourceUtil.getStringId(this, "gs_string_privacy_policy"));
      tvProtocol.setText(getSpannableString(protocolString, agreementString, privacyString));
      // LinkMovementMethod is what lets the clickable spans receive taps at all.
      tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  private SpannableString getSpannableString(String protocolString, String agreementString, String privacyString) {
    // If any of the three strings is empty, the protocol line shows no text and no spans.
    if (TextUtils.isEmpty(protocolString) || TextUtils.isEmpty(agreementString) || TextUtils.isEmpty(privacyString)) {
      return new SpannableString("");
    }
    SpannableString spannableString = new SpannableString(protocolString);
    AgreeAndPolicyClickAbleSpan agreementClickSpan = new AgreeAndPolicyClickAbleSpan(this, v -> {
      AgreeAndPolicyClickAbleSpan.jumpToAgreement();
      // Both links log the same event; only "type" differs, 1 for the agreement and 2 for privacy.
      Map<String, String> hashMap = OperationsTrackDataApi.createStringHashMap("type", "1", "from", "3");
      OperationsTrackDataApi.clickEvent("account_agreement", "agreement", hashMap);
    });
    AgreeAndPolicyClickAbleSpan privacyClickSpan = new AgreeAndPolicyClickAbleSpan(this, v -> {
      AgreeAndPolicyClickAbleSpan.jumpToPrivacy();
      Map<String, String> hashMap = OperationsTrackDataApi.createStringHashMap("type", "2", "from", "3");
      OperationsTrackDataApi.clickEvent("account_agreement", "agreement", hashMap);
    });
    // Tapping the lead-in text flips the checkbox, just as a tap on the box would.
    NormalClickAbleSpan noSpanClickSpan = new NormalClickAbleSpan(this, v -> {
      if (mCkAgreement != null) {
        mCkAgreement.setChecked(!mCkAgreement.isChecked());
      }
    });

    int indexA, indexAEnd, indexB, indexBEnd;
    indexA = protocolString.indexOf(agreementString);
    indexAEnd = indexA + agreementString.length();
    indexB = protocolString.indexOf(privacyString);
    indexBEnd = indexB + privacyString.length();
    spannableString.setSpan(noSpanClickSpan, 0, indexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(agreementClickSpan, indexA, indexAEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(privacyClickSpan, indexB, indexBEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  public void back(View view) {
    // The on-screen back logs before finishing, while the system back below logs after super.
    TrackDataApi.clickEvent("register", "return");
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    TrackDataApi.clickEvent("register", "return");
  }

  public void nextStep(final View v) {
    // Logs "2" when the box is unchecked and "1" when checked, before the check decides the
    // branch.
    HashMap<String, String> hashMap = OperationsTrackDataApi.createStringHashMap(
        "checked_agreement", isAgreementUnChecked() ? "2" : "1");
    OperationsTrackDataApi.clickEventWithLogin(pageName, "next", hashMap);
    //选择同意协议以后才可以进行注册
    if (isAgreementUnChecked()) {
      String content = getString(ResourceUtil.getStringId(this, "gs_string_email_user_agreement_privacy_policy_tip"));
      // Once the user agrees, the dialog checks the box and then runs the request with no captcha.
      showAgreementDialog(() ->
          nextStep(v, null), content);
    } else {
      nextStep(v, null);
    }
  }

  public void showAgreementDialog(ILoginAgreementPrivacyPolicyTipCallback loginAgreementPrivacyPolicyTipCallback, String content) {
    // No dialog is shown over an activity that is already finishing.
    if (isFinishing()) {
      return;
    }
    if (agreementPrivacyPolicyTipDialog != null && agreementPrivacyPolicyTipDialog.isShowing()) {
      agreementPrivacyPolicyTipDialog.dismiss();
    }
    agreementPrivacyPolicyTipDialog = new LoginAgreementPrivacyPolicyTipDialog(this, content, "0");
    agreementPrivacyPolicyTipDialog.setAgreeListener(() -> {
      // The callback is reached only when the checkbox exists. That always holds here, since the
      // dialog is shown only after isAgreementUnChecked found a checkbox.
      if (mCkAgreement != null) {
        mCkAgreement.setChecked(true);
        if (null != loginAgreementPrivacyPolicyTipCallback) {
          loginAgreementPrivacyPolicyTipCallback.onAgree();
        }
      }
    });
    agreementPrivacyPolicyTipDialog.show();
  }

  public boolean isAgreementUnChecked() {
    return mCkAgreement != null && !mCkAgreement.isChecked();
  }

  /**
   * captcha is null on the first attempt and holds a token when re-entered from the reCAPTCHA
   * success callback.
   */
  public void nextStep(final View v, final String captcha) {
    String email = gsIdEtUser.getText().toString() + gsIdInputEmailSuffix.getText().toString();
    String pwd = gsIdEtPwd.getText().toString();

    if (TextUtils.isEmpty(gsIdEtUser.getText().toString())) {
      ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
      return;
    }

    if (TextUtils.isEmpty(pwd)) {
      ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
      return;
    }

    EmailRegistrationTask task = new EmailRegistrationTask();

    String emailType = null;
    String accessKey = null;

    // A tourist upgrade sends type "2" with the current user's access key, or "" when there is no
    // user. Otherwise it sends type "0" and a null key.
    boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
    if (touristUpgrade) {  // 游客升级
      emailType = "2";
      User user = UserModel.getInstance().getUser();
      if (user != null) {
        accessKey = user.getAccessKey();
      } else {
        accessKey = "";
      }
    } else {  //非游客升级
      emailType = "0";
    }

    // Final copies are needed for capture by the anonymous callback.
    String finalEmailType = emailType;
    String finalAccessKey = accessKey;
    task.execute(email.trim(), pwd, captcha, emailType, accessKey, new BasicHttpCallback(this) {
      @Override
      public void onRequestSuccess(final Map<String, Object> data) {
        // Success needs an "email_ticket" that is a String. The trimmed email, password, key and
        // entry flags are forwarded so the confirm screen can finish the flow.
        if (data != null && data.containsKey("email_ticket")
            && data.get("email_ticket") instanceof String) {
          String emailTicket = (String) data.get("email_ticket");
          Router.getInstance().build("/emailRegistration/EmailRegConfirmActivity")
              .withString("email", email.trim())
              .withString("email_type", finalEmailType)
              .withString("email_ticket", emailTicket)
              .withBoolean("touristUpgrade", touristUpgrade)
              .withString("access_key", finalAccessKey)
              .withString("pwd", pwd)
              .withBoolean("from_loin_v2_menu", isFromLoginV2Menu)
              .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
              .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
              .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
              .withBoolean("from_game",  getIntent().getBooleanExtra("from_game", false)).navigation();
        } else {
          // A reply without a usable ticket counts as a failed registration: a generic toast,
          // registerResult false with 30000 and "data_error", and an API event.
          int code = 30000;
          String message = "data_error";
          ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
          TrackDataApi.registerResult(false, code, message);
          Map<String, String> extMap = OperationsTrackDataApi.createStringHashMap("result",
              "2", "code", String.valueOf(code), "message", message);
          OperationsTrackDataApi.apiEvent(pageName, "finish", extMap);
        }
      }

      @Override
      public void onRequestFailed(int errorCode, String message, Map<String, Object> ext) {
        // 200007: the server asks for a reCAPTCHA before registering
        if (errorCode == 200007 && ext != null) {
          RecaptchaManager.recaptcha(ext, new RecaptchaResultCallBack() {
            @Override
            public void onSuccess(String captcha) {
              // Re-running reads the input fields again, so any edits made during the challenge
              // are the ones sent with the token.
              nextStep(v, captcha);
            }

            @Override
            public void onFail() {
              // A failed or abandoned challenge only logs code 11000. No toast is shown.
              final String cancelCode = String.valueOf(11000);
              Map<String, String> extMap = OperationsTrackDataApi.createStringHashMap("result",
                  "2", "code", cancelCode);
              OperationsTrackDataApi.apiEvent(pageName, "finish", extMap);
            }
          });
        } else {
          // Any other failure logs the server's code and message and shows that message as a
          // toast.
          Map<String, String> extMap = OperationsTrackDataApi.createStringHashMap("result",
              "2", "code", String.valueOf(errorCode), "message", message);
          OperationsTrackDataApi.apiEvent(pageName, "finish", extMap);
          ToastUtils.showToast(message);
        }
      }
    });
  }

  @Override
  public void onClick(View view) {
    // Only the suffix layout registers this listener, so other views fall through with no action.
    if (view.equals(gsIdInputEmailSuffixLayout)) {
      if (gsPopupWindow != null) {
        // The current suffix is highlighted, then the list drops 2 dp below the email input row.
        gsPopupWindow.setSelectColor(gsIdInputEmailSuffix.getText().toString());
        gsPopupWindow.showAsDropDown(gsIdLayoutInputEmail, 0, DensityUtil.dip2px(this, 2));
      }
    }
  }

  @Override
  public void onItemSelect(String item) {
    // The chosen suffix replaces the old one and is used by the next request.
    gsIdInputEmailSuffix.setText(item);
  }
}
