/*
 * Runs a quick (tourist) login and routes every outcome to either a logged-in user or the login
 * menu. If the quick-login-skip feature flag is set, it goes straight to the login menu. Otherwise
 * it posts a timestamp, a random nonce and factors derived from both to quick.login. On success it
 * saves the user and fans the result out to announcements, the game callback, QooApp, the network
 * probe and push. A failure with code 800011 that carries uid and access_key opens a revoke-role
 * dialog; its confirm calls restore.account and its cancel falls back to the login menu.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.base.commonlib.bridge.DistinctIdHelper;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.screenMonitor.ScreenMonitorManager;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.IPushAuthService;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.service.QooAppService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.userinfor.UserRedDotInformationManager;
import com.gs.android.base.utils.BolDohmUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.calvalio.networkprobe.GscNetworkProbeHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tourist login helper based on v2 quick login API (/gapi/client/passport/quick.login).
 * It sends factors/ts/nonceId and supports revoke role flow.
 */
public class TouristLoginHelperV2 implements BSRevokeRoleDialog.DeleteRoleConfirmListener {

    /**
     * Used to derive the distinct id, to host the revoke-role dialog and as the restore request's
     * callback context; each entry point checks it for null or finishing first.
     */
    private final Activity activity;

    public TouristLoginHelperV2(Activity activity) {
        this.activity = activity;
    }

    public void touristLoginV2() {
        // A null or finishing activity returns before the start event, so no unpaired start/finish
        // pair is tracked.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Report quick_login start
        OperationsTrackDataApi.apiEvent("quick_login", "start");

        // Check featureFlag for quick login skip
        if (FeatureFlagsManager.getInstance().isQuickLoginSkip()) {
            // The skip path still reports a "finish" with result 2, code 30000 and message
            // skip_quick_login, which pairs it with the start event reported just above.
            OperationsTrackDataApi.apiEvent("quick_login", "finish",
                OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(30000), "message", "skip_quick_login"));
            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
            return;
        }

        // ts and nonceId are created once and used both to compute factors and as request params,
        // so the server receives the same values the factors were built from.
        String ts = String.valueOf(System.currentTimeMillis());
        String nonceId = UUID.randomUUID().toString();
        String factors = DistinctIdHelper.getInstance().getDistinctId(activity, ts, nonceId);
        Map<String, String> params = new HashMap<>();
        // Only factors is URI-encoded; ts and nonceId go into the params as they are.
        params.put("factors", Uri.encode(factors));
        params.put("ts", ts);
        params.put("nonceId", nonceId);
        // Notify screen monitor of quick login trigger
        ScreenMonitorManager.quickLoginTrigger();
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/passport/quick.login",
                params,
                new SimpleHttpCallback<User>(User.class, null, true) {
                    @Override
                    public void onRequestSuccess(User user) {
                        // A response with no user or an empty uid is handled like a failure:
                        // data_error with code 30000 is reported and the login menu is opened, so
                        // no user without a uid gets saved.
                        if (user == null || TextUtils.isEmpty(user.getUid())) {
                            LogUtils.e("TouristLoginHelperV2", "touristLoginV2 failed, user is null or uid is empty");
                            // Report finish with fail for data error
                            OperationsTrackDataApi.apiEvent("quick_login", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(30000), "message", "data_error"));
                            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                            return;
                        }
                        LogUtils.d("TouristLoginHelperV2", "touristLoginV2 success");
                        // Set login type based on whether the user is a tourist
                        user.setLoginType(user.isTourist() ? 3 : 7);
                        user.setLoginFrom("quick_login");
                        UserModel.getInstance().saveUser(user);
                        // save tourist login flag
                        TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
                        // The first-login flag is set after every successful quick login, whether
                        // or not the user is a tourist.
                        touristLoginModel.setTouristFirstLogin();
                        // Report finish with success
                        OperationsTrackDataApi.apiEvent("quick_login", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "1",
                                "x", BolDohmUtils.getX(),
                                "lang", GameModel.getLang(),
                                "is_new_user", String.valueOf(user.getIsNewUser())));
                        // notify CP and other SDK components
                        notifyCpLoginSuccess(user);
                    }

                    @Override
                    public void onRequestFailed(int failCode, String errorMsg, Map<String, Object> data) {
                        // The collection call runs for every failure, including the 800011 dialog
                        // path, before any branching.
                        CollectionApi.login(false, 3, false, failCode, errorMsg);
                        LogUtils.e("TouristLoginHelperV2", "touristLoginV2 failed, code: " + failCode + ", message: " + errorMsg);
                        // 800011 is reported neither as finish nor with a jump here: the dialog's
                        // confirm or cancel callback reports the outcome later. id_token is
                        // optional and stays "" when it is absent or not a String.
                        if (failCode == 800011
                                && data != null
                                && data.containsKey("uid")
                                && data.containsKey("access_key")) {
                            String uid = (String) data.get("uid");
                            String accessKey = (String) data.get("access_key");
                            String idToken = "";
                            if (data.get("id_token") instanceof String) {
                                idToken = (String) data.get("id_token");
                            }
                            if (activity != null && !activity.isFinishing()) {
                                BSRevokeRoleDialog revokeRoleDialog = new BSRevokeRoleDialog(activity, true, uid, accessKey, idToken, ResourceUtil.getStyleId(activity, "gs_style_base_customDialog"));
                                revokeRoleDialog.setConfirmListener(TouristLoginHelperV2.this);
                                revokeRoleDialog.show();
                            }
                            return;
                        }
                        // Only these four codes show the server message as a toast; every other
                        // failure goes to the login menu without one.
                        if (failCode == -909 || failCode == 900200 || failCode == -900 || failCode == -500) {
                            ToastUtils.showToast(errorMsg);
                        }
                        OperationsTrackDataApi.apiEvent("quick_login", "finish", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(failCode), "message", errorMsg));
                        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                    }
                });
    }

    @Override
    public void onRevokeRoleConfirm(String uid, String accessKey, String idToken) {
        // Same guard as touristLoginV2, which keeps the restore request from being tied to a dead
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // restore.account receives only access_key and uid; idToken from the dialog is not sent
        // but is put on the returned user.
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", accessKey)
                .newParam("uid", uid)
                .build();
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", params,
                new SimpleHttpCallback<User>(User.class, activity) {

                    @Override
                    public void onRequestSuccess(User user) {
                        if (user == null || TextUtils.isEmpty(user.getUid())) {
                            // Report finish with fail for data error
                            OperationsTrackDataApi.apiEvent("quick_login", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(30000), "message", "data_error"));
                            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                            LogUtils.e("TouristLoginHelperV2", "onRevokeRoleConfirm failed, user is null or uid is empty");
                            return;
                        }
                        user.setLoginType(user.isTourist() ? 3 : 7);
                        user.setLoginFrom("quick_login");
                        // The restored user takes the access key and id token that came from the
                        // 800011 failure data through the dialog.
                        user.setAccessKey(accessKey);
                        user.setIdToken(idToken);
                        UserModel.getInstance().saveUser(user);
                        LogUtils.d("TouristLoginHelperV2", "onRevokeRoleConfirm success");
                        // Report finish with success
                        OperationsTrackDataApi.apiEvent("quick_login", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "1"));
                        notifyCpLoginSuccess(user);
                    }

                    @Override
                    public void onRequestFailed(int failCode, String errorMsg, Map<String, Object> data) {
                        HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap(
                                "result", "2",
                                "code", String.valueOf(failCode),
                                "message", errorMsg);
                        // Every restore failure toasts the server message, unlike quick.login,
                        // which toasts only four codes.
                        ToastUtils.showToast(errorMsg);
                        // Report finish with fail
                        OperationsTrackDataApi.apiEvent("quick_login", "finish", map);
                        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
                        LogUtils.e("TouristLoginHelperV2", "onRevokeRoleConfirm failed, code: " + failCode + ", message: " + errorMsg);
                    }
                });
    }

    @Override
    public void onRevokeRoleCancel() {
        // User cancelled the revoke role dialog, treat as quick login failure
        OperationsTrackDataApi.apiEvent("quick_login", "finish",
            OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(-1), "message", "revoke_role_cancel"));
        
        LogUtils.d("TouristLoginHelperV2", "onRevokeRoleCancel called, jumping to login menu");
        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
    }

    /**
     * Shared by the quick.login and restore success paths: announcements get the user info, bind
     * red-dot data is cleared, the game callback fires, QooApp logs in with the uid, announcements
     * are fetched, and the network probe config is requested with app id, uid and udid, in that
     * order, before push starts.
     */
    public void notifyCpLoginSuccess(User user) {
        AnnouncementService.INSTANCE.setUserInfo(user);
        UserRedDotInformationManager.getInstance().clearBindInfoMap();
        GSCallbackHelper.onLoginSuccess(user);
        QooAppService.INSTANCE.login(user.getUid());
        AnnouncementService.INSTANCE.getAnnouncementData();
        GscNetworkProbeHelper.requestConfig(GameModel.getApplicationContext(),
                Host.contractsConfigHost,
                GameModel.getAppId(),
                user.getUid(),
                GameModel.getUdid());
        startPushAfterLogin();
    }

    private void startPushAfterLogin() {
        try {
            // The push service is looked up by router path; an exception from the lookup, the cast
            // or the start is swallowed, so push trouble does not break a login that already
            // succeeded.
            IPushAuthService pushAuthService = (IPushAuthService) Router.getInstance()
                    .build("/pushauthlib/PushAuthServiceImpl")
                    .navigation();
            pushAuthService.startPushDefault();
        } catch (Exception ignored) {
        }
    }
}
