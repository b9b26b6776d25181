/*
 * First screen of email password recovery. It loads an image captcha, checks the email and captcha
 * the user types, and asks the server to send a recovery mail. A successful send routes to
 * ForgetEmailPwdCaptchaConfirmActivity with the email, captcha, image token and returned email
 * ticket. A failure with code 200007 runs a reCAPTCHA challenge and submits again with its ticket.
 * imgToken is shared state: each captcha response from getCaptcha replaces it, and nextStep sends
 * whatever value it holds at submit time.
 */
package com.gs.android.forgetpwdlib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.Callback;
import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for the captcha image and the retry view, and its own
 * ImageLoader Callback, which receives the captcha bitmap.
 */
public class ForgetEmailPwdActivity extends BaseActivity implements View.OnClickListener,
        GSPopupWindow.ListItemSelectListener, Callback {

    private EditText gsIdEtUser;
    private EditText gsIdEtCaptcha;
    private ImageView gsIdInputCaptchaImg;
    private View gsIdLayoutInputEmail;
    /**
     * Token of the captcha image last returned by the server. It is null until the first
     * getCaptcha succeeds and is sent as img_token.
     */
    private String imgToken;
    /**
     * Retry view. It is hidden at start, shown when fetching or loading the captcha fails, and
     * hidden again once an image loads.
     */
    private View gsIdInputCaptchaRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_pwd_for_email"));

        initView();
        // The captcha is requested as soon as the views exist, so the image and imgToken are
        // usually ready before the user submits.
        getCaptcha();
        TrackDataApi.pageViewEvent("pwd", "pwd");
        OperationsTrackDataApi.pageViewEventWithLogin(
                "retrieve_pwd", "0");
    }

    private void initView() {
        gsIdEtUser = findViewById(ResourceUtil.getId(this, "gs_id_et_user"));
        gsIdInputCaptchaRefresh = findViewById(ResourceUtil.getId(this,
                "gs_id_input_captcha_refresh"));
        // INVISIBLE rather than GONE keeps the view's layout space until a failure reveals it.
        gsIdInputCaptchaRefresh.setVisibility(View.INVISIBLE);
        gsIdEtCaptcha = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        gsIdLayoutInputEmail = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
        gsIdInputCaptchaImg = findViewById(ResourceUtil.getId(this, "gs_id_input_captcha_img"));
        gsIdInputCaptchaImg.setOnClickListener(this);
        gsIdInputCaptchaRefresh.setOnClickListener(this);

        Button gsIdBtnNext = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsIdBtnNext);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtUser);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtCaptcha);
    }

    public void back(View view) {
        finish();
    }

    public void nextStep(View context) {
        // Only this no-ticket entry point is tracked, so a resubmission after a reCAPTCHA
        // challenge does not log a second click.
        OperationsTrackDataApi.clickEventWithLogin("retrieve_pwd", "next");
        nextStep(context, null);
    }

    /**
     * The checks run in order and stop at the first problem with a toast: empty email, then email
     * format, then empty captcha. For example, an empty email shows only the email prompt, even if
     * the captcha is also empty.
     */
    public void nextStep(final View context, final String recaptchaTicket) {
        final String email = gsIdEtUser.getText().toString();
        final String captcha = gsIdEtCaptcha.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        }
        if (!CommonUtils.checkEmail(email)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_correct_email")));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_image_captcha")));
            return;
        }
        TrackDataApi.clickEvent("pwd", "email_retrieve");

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("img_token", imgToken);
        params.put("email_type", "1");
        params.put("captcha", captcha);
        // A ticket is present only on the retry that follows a passed reCAPTCHA, so the first
        // attempt never sends it.
        if (!TextUtils.isEmpty(recaptchaTicket)) {
            params.put("ticket", recaptchaTicket);
        }
        String mailSendUrl = GameModel.getCurrentPlatform().getMailSendUrl();
        NetworkUtil.execute(Host.loginHost, mailSendUrl, params, false, new BasicHttpCallback(ForgetEmailPwdActivity.this) {
            @Override
            public void onRequestSuccess(Map<String, Object> record) {
                if (record != null) {
                    String emailTicket = (String) record.get("email_ticket");
                    // The next screen reuses email, img_token, email_type and captcha to resend
                    // the mail, and email_ticket to check it. from_upgrade is passed on from this
                    // activity's own intent. Nothing happens if the record is null.
                    Router.getInstance().build("/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity")
                            .withString("email", email)
                            .withString("img_token", imgToken)
                            .withString("email_type", "1")
                            .withString("email_ticket", emailTicket)
                            .withString("captcha", captcha)
                            .withBoolean("from_upgrade", getIntent().getBooleanExtra("from_upgrade", false))
                            .navigation();
                }
            }

            @Override
            public void onRequestFailed(int errorMsg, String msg, Map<String, Object> record) {
                // Code 200007 with a record starts reCAPTCHA. On success nextStep runs again with
                // the same view and the new ticket. If the challenge fails, nothing happens and no
                // toast is shown. Any other failure shows the server's message.
                if (errorMsg == 200007 && record != null) {
                    RecaptchaManager.recaptcha(record, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String recaptchaTicket) {
                            nextStep(context, recaptchaTicket);
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    private void getCaptcha() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/img/captcha",
                null,new BasicHttpCallback() {
                    @Override
                    public void onRequestSuccess(Map<String, Object> record) {
                        if (record != null) {
                            String imgUrl = (String) record.get("img_url");
                            // imgToken is replaced before the image finishes loading, so the token
                            // always belongs to the most recent captcha response even if the image
                            // then fails.
                            imgToken = (String) record.get("img_token");
                            // This activity is the load callback, so onSuccess and onError below
                            // switch between the image and the retry view.
                            ImageLoader.getInstance(ForgetEmailPwdActivity.this).load(imgUrl).into(gsIdInputCaptchaImg, ForgetEmailPwdActivity.this);
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorMsg, String msg, Map<String, Object> record) {
                        // Only the retry view is shown. The image and imgToken from the last
                        // successful fetch stay in place.
                        gsIdInputCaptchaRefresh.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Tapping the image or the retry view both fetch a fresh captcha and token.
        if (v.equals(gsIdInputCaptchaImg)) {
            getCaptcha();
        } else if (v.equals(gsIdInputCaptchaRefresh)) {
            getCaptcha();
        }
    }

    @Override
    public void onItemSelect(String value) {

    }

    @Override
    public void onSuccess(Bitmap response) {
        // GONE here, unlike INVISIBLE at start, so a loaded image takes back the retry view's
        // space.
        gsIdInputCaptchaRefresh.setVisibility(View.GONE);
        gsIdInputCaptchaImg.setVisibility(View.VISIBLE);
        gsIdInputCaptchaImg.setImageBitmap(response);
    }

    @Override
    public void onError(Exception exception) {
        // The image is hidden when its bitmap fails to load, even though imgToken already holds
        // the new token.
        gsIdInputCaptchaRefresh.setVisibility(View.VISIBLE);
        gsIdInputCaptchaImg.setVisibility(View.GONE);
    }
}
