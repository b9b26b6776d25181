/*
 * Shown after authentication, greets the user by name and, after a three-second delay on a
 * main-thread Handler, completes the login. Completion reports success to the game, starts
 * follow-up services and push, then closes. Tapping the switch text cancels the pending message
 * and returns to the login menu, so only one of the two paths runs. onCreate saves the user's
 * login type as the last login type that LoginMenuActivity reads back. It also sends tracking
 * events that use intent extras read by initData. Back presses are ignored.
 */
package com.gs.android.menu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.IPushAuthService;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.service.QooAppService;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.userinfor.UserRedDotInformationManager;
import com.gs.android.base.utils.Base64;
import com.gs.android.base.utils.BolDohmUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.calvalio.networkprobe.GscNetworkProbeHelper;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity implements Handler.Callback {
    private static final int MSG_WELCOME = 1000;
    /**
     * Both stay 0 unless set elsewhere; finish passes them to overridePendingTransition, where 0
     * means no animation.
     */
    protected int mEnterAnimation;// 移除欢迎页面的进入和退出动画
    protected int mExitAnimation;
    private TextView tvSwitch;
    private TextView tvGsWelName;
    private RelativeLayout rlWelcomeRoot;
    private Handler handler;
    /**
     * Filled from intent extras in initData; false when the intent or extra is missing.
     */
    private Boolean needAfterLoginUserBindGuide = false;
    private Boolean isFromCacheLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User usr = UserModel.getInstance().getUser();
        // Without a user id, failure code 3 is reported and the activity closes before any layout
        // or timer exists.
        if (usr == null || TextUtils.isEmpty(usr.getUid())) {
            GSCallbackHelper.onLoginFailed(3, "user is empty");
            finish();
            return;
        }
        // initData must run before the tracking below, since isFromCacheLogin feeds the
        // "cachelogin" field.
        initData();
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_welcome"));
        // Bound to the main looper with this activity as callback, so the delayed message reaches
        // handleMessage on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        initView();
        initEvent();
        // Saving and tracking failures are caught and printed so they cannot abort onCreate after
        // the timer is already queued.
        try {
            SimpleDataModel simpleDataModel = new SimpleDataModel(GameModel.getApplicationContext());
            // Saved as the decimal string of the login type, the same form LoginMenuActivity
            // compares against.
            simpleDataModel.saveLastLoginType(String.valueOf(usr.getLoginType()));

            Map<String, String> map = new HashMap<>();
            map.put("type", getLoginType(usr.getLoginType()));
            map.put("x", BolDohmUtils.getX());
            map.put("lang", GameModel.getLang());
            map.put("is_new_user", String.valueOf(usr.getIsNewUser()));
            TrackDataApi.pageViewEvent("greet", "greet", map);

            OperationsTrackDataApi.apiEvent("login_bar", "result",
                    OperationsTrackDataApi.createStringHashMap(
                            "method", OperationsTrackDataApi.getOperationLoginType(usr.getLoginType()),
                            "cachelogin", isFromCacheLogin ? "1" : "2"),
                    OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the internal login type to the code sent with the greet page view, e.g. 3 becomes "1"
     * and 5 becomes "4"; any value outside 0 to 6 gives "-1".
     */
    private String getLoginType(int loginType) {
        switch (loginType) {
            case 0:
                return "6";
            case 1:
                return "7";
            case 2:
                return "9";
            case 3:
                return "1";
            case 4:
                return "10";
            case 5:
                return "4";
            case 6:
                return "8";
            default:
                return "-1";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initData() {
        if (getIntent() != null) {
            needAfterLoginUserBindGuide = getIntent().getBooleanExtra("need_after_login_user_bind", false);

            isFromCacheLogin = getIntent().getBooleanExtra("is_cache_log_in", false);
        }
    }

    private void initView() {
        rlWelcomeRoot = findViewById(ResourceUtil.getId(mContext, "rl_gs_welcome_root"));
        tvGsWelName = findViewById(ResourceUtil.getId(mContext, "tv_gs_wel_name"));
        tvSwitch = findViewById(ResourceUtil.getId(mContext, "tv_gs_wel_switch"));
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAccount(view);
            }
        });

        FeatureFlagsManager.getInstance().updateTvLeftDrawable(tvSwitch, "welcomeIcon");
        User user = UserModel.getInstance().getUser();
        String welcomeBackText = getString(ResourceUtil.getStringId(this, "gs_string_welcome_back"));

        if (user != null) {
            // A null user shows the welcome text without a name.
            tvGsWelName.setText(user.getuName() + "," + welcomeBackText);
        } else {
            tvGsWelName.setText(welcomeBackText);
        }
    }

    private void initEvent() {
        // Login completes three seconds later unless switchAccount removes this message first.
        handler.sendEmptyMessageDelayed(MSG_WELCOME, 3000);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the chosen transition replaces the default one.
        overridePendingTransition(mEnterAnimation, mExitAnimation);
    }

    private void loginSuccess() {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            if (tvSwitch != null) {
                // Detaching the listener keeps a late tap from starting the switch flow after
                // success is reported.
                tvSwitch.setOnClickListener(null);
            }
            // Event 7020 carries the Base64 of the name bytes (default charset) and the uid joined
            // by a colon, or an empty string when the name is empty.
            CollectionApi.simpleLogWithAction("welcome", true, 7020, (TextUtils.isEmpty(user.getuName()) ? "" : (Base64.encode(user.getuName().getBytes()) + ":" + user.getUid())));
            AnnouncementService.INSTANCE.setUserInfo(user);
            UserRedDotInformationManager.getInstance().clearBindInfoMap();
            GSCallbackHelper.onLoginSuccess(user);
            QooAppService.INSTANCE.login(user.getUid());
            // On the 9626 platform with the bind guide requested, the bind flow runs instead of
            // fetching announcements.
            if (GameModel.getCurrentPlatform().is9626PlatForm() && needAfterLoginUserBindGuide) {
                UserInformationService.INSTANCE.userInformationBind(user.getAccessKey());
            } else {
                AnnouncementService.INSTANCE.getAnnouncementData();
            }
            GscNetworkProbeHelper.requestConfig(GameModel.getApplicationContext(), Host.contractsConfigHost, GameModel.getAppId(),
                    user.getUid(), GameModel.getUdid());
            startPushAfterLogin();
        } else {
            // If the user vanished before the timer fired, no success is reported; event 7021 is
            // logged and the screen still closes.
            CollectionApi.simpleLogWithAction("welcome", false, 7021, "user is mull");
        }
        finish();
    }

    /**
     * 登录成功后开启推送的功能
     */
    private void startPushAfterLogin() {
        try {
            // Any failure here, including a null service from the router, is swallowed so push
            // setup never stops login completion.
            IPushAuthService pushAuthService = (IPushAuthService) Router.getInstance()
                    .build("/pushauthlib/PushAuthServiceImpl").navigation();
            pushAuthService.startPushDefault();
        } catch (Exception e) {
        }
    }

    public void switchAccount(View view) {
        // Removing the pending message first keeps loginSuccess from running after the switch.
        handler.removeMessages(MSG_WELCOME);
        AnnouncementService.INSTANCE.setUserInfo(null);
        try {
            // 数据收集服务
            TrackDataApi.pageViewEvent("greet", "switch");

            OperationsTrackDataApi.clickEventWithLogin("login_bar", "switch");

            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 处理具体的消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_WELCOME has an action; returning true marks every message as handled.
        switch (msg.what) {
            case MSG_WELCOME:
                loginSuccess();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Left empty so a back press neither skips nor cancels the countdown.
     */
    @Override
    public void onBackPressed() {

    }
}
