/*
 * Runs guest login: doTouristLogin shows the confirm dialog with this helper as its listener, and
 * confirming calls touristLogin, which posts to /gapi/client/tourist.login. A returned user with a
 * uid is saved as login type 3, its access key is stored under the app id, and the agreement check
 * runs; other replies are tracked as failures. When the server answers 200007 with data, a
 * recaptcha challenge runs and its ticket is sent in a fresh request. The callbacks use the
 * activity field set by doTouristLogin, so that call must come first.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.TouristLoginModel;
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
import com.http.lib.model.SwitchState;

import java.util.List;
import java.util.Map;

public class TouristLoginHelper implements BSGenerateTouristConfirmDialog.GenerateTouristConfirmListener {

    private Activity activity;
    private BSGenerateTouristConfirmDialog bsGenerateTouristConfirmDialog;

    /**
     * 开始游客登录
     */
    public void doTouristLogin(Activity activity) {
        this.activity = activity;
        bsGenerateTouristConfirmDialog = new BSGenerateTouristConfirmDialog(activity);
        bsGenerateTouristConfirmDialog.setGenerateTouristConfirmListener(this);
        bsGenerateTouristConfirmDialog.show();
        OperationsTrackDataApi.pageViewEventWithLogin("guest_login", "prompt");
    }

    /**
     * 确认游客登录
     */
    @Override
    public void onGenerateTouristConfirm() {
        OperationsTrackDataApi.clickEventWithLogin("guest_login", "confirm");
        touristLogin(null);
    }

    /**
     * A null or empty token sends no parameters; a recaptcha ticket is sent as "ticket".
     */
    public void touristLogin(String recaptchaToken) {
        Map<String, String> params = null;
        if (!TextUtils.isEmpty(recaptchaToken)) {
            params = ParamsBuilder.builder().newParam("ticket", recaptchaToken).build();
        }

        NetworkUtil.execute(Host.loginHost, "/gapi/client/tourist.login", params, new SimpleHttpCallback<User>(User.class, activity) {

            @Override
            public void onRequestSuccess(User user) {
                // A reply without a uid counts as bad data: it shows the unknown-error toast and
                // tracks code 30000 with "data_error".
                if (user != null && !TextUtils.isEmpty(user.getUid())) {
                    // Login type 3 marks a guest session; the same 3 is passed to
                    // CollectionApi.login on failure.
                    user.setLoginType(3);
                    user.setLoginFrom("guest_login");
                    UserModel.getInstance().saveUser(user);
                    TouristUtils touristUtils = new TouristUtils();
                    // The access key is saved per app id through TouristUtils after the user
                    // itself is stored.
                    touristUtils.saveTouristAccessKey(GameModel.getApplicationContext(), GameModel.getAppId(), user.getAccessKey());
                    TrackDataApi.loginResult("1", true, 0, "");
                    OperationsTrackDataApi.apiEvent("guest_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));
                    AgreementTask.check(TouristLoginHelper.this.activity, true, true);
                    TouristLoginModel touristLoginModel = new TouristLoginModel(TouristLoginHelper.this.activity);
                    touristLoginModel.setHasShowSecondLogin();
                    AgreementConstant.isTouristFirstLogin = true;
                } else {
                    ToastUtils.showToast(TouristLoginHelper.this.activity.getString(ResourceUtil.getStringId(TouristLoginHelper.this.activity, "gs_string_unknown_error")));
                    TrackDataApi.loginResult("1", false, 30000, "data_error");
                    OperationsTrackDataApi.apiEvent("guest_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(30000), "message", "data_error"));
                }
            }

            @Override
            public void onRequestFailed(int rspCode, String message, Map<String, Object> data) {
                // Every failure is reported to CollectionApi first, with guest login type 3,
                // before the code chooses between recaptcha and a plain error.
                CollectionApi.login(false, 3, false, rspCode, message);
                // 200007 with data starts a recaptcha: a passed challenge calls touristLogin again
                // with the ticket, and a failed one tracks code 11000 with no toast. Any other
                // failure, or 200007 without data, tracks the server code and shows its message.
                if (rspCode == 200007 && data != null) {
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {

                        @Override
                        public void onSuccess(String ticket) {
                            touristLogin(ticket);

                        }

                        @Override
                        public void onFail() {
                            TrackDataApi.loginResult("1", false, 11000, "");
                            OperationsTrackDataApi.apiEvent("guest_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(11000)));
                        }
                    });
                } else {
                    TrackDataApi.loginResult("1", false, rspCode, message);
                    OperationsTrackDataApi.apiEvent("guest_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(rspCode), "message", message));
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void switchLines(List<String> lines, SwitchState state) {
                super.switchLines(lines, state);
            }
        });
    }

    @Override
    public void onGenerateTouristCancel() {
        // Cancel only records tracking: result "2" with code -1 and message "cancel".
        OperationsTrackDataApi.clickEventWithLogin("guest_login", "cancel");
        OperationsTrackDataApi.apiEvent("guest_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(-1),"message","cancel"));
    }


    /**
     * Meant for the host's destroy path; the confirm dialog's dismiss also closes any file dialog
     * opened from it.
     */
    public void onDestroy(){
        if (null != bsGenerateTouristConfirmDialog && bsGenerateTouristConfirmDialog.isShowing()){
            bsGenerateTouristConfirmDialog.dismiss();
        }
    }

}
