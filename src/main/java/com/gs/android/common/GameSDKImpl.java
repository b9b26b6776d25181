/*
 * Implements the game SDK entry point as a single lazily created instance. The first init call
 * sets up caching, routing, HTTP, config and activation requests, tracking and third-party
 * services. Every init call then points GameModel and SDKLoader at the current activity and
 * registers a data-collection hook that runs on login. Login can run a license check first, then
 * picks cached login, tourist login or the login menu. Most account, pay, exchange and order calls
 * first need a user in UserModel, and pay-like calls also need a role name saved by notifyZone.
 * Failures are logged through CollectionApi and reported through GSCallbackHelper; the rest pass
 * straight to helper services.
 */
package com.gs.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.base.apm.Skynet;
import com.base.apm.network.SkynetEventListenerFactory;
import com.base.cachelib.CacheInstaller;
import com.base.commonlib.bridge.LocationBridge;
import com.base.commonlib.bridge.LocationManagerCallback;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.ShareHelper;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelperV2;
import com.gs.android.ad.AdHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.bussnessUtils.LanguageUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.config.ABTestConfigTask;
import com.gs.android.base.config.CommonSDKConfigTask;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfigTask;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.config.TelCountryListTask;
import com.gs.android.base.constant.GlobalLoingFromManager;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.pay.GlobalPayConstant;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.screenMonitor.ScreenMonitorManager;
import com.gs.android.base.service.GarriMexService;
import com.gs.android.base.service.GooglePayService;
import com.gs.android.base.service.ILicenseCheckerCallback;
import com.gs.android.base.service.LicenseService;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.service.OneStorePayService;
import com.gs.android.base.service.QooAppService;
import com.gs.android.base.service.UserCenterService;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.service.WebPayService;
import com.gs.android.base.task.ActivateTask;
import com.gs.android.base.task.CreateRoleTask;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.HwIdHelper;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.cloudstorage.CloudStorageHelper;
import com.gs.android.dc.DataCollect;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.pay.GoogleExchangeHelper;
import com.gs.android.pay.GpPayType;
import com.gs.android.pay.NotifyZoneTask;
import com.gs.android.pay.PayHelper;
import com.gs.android.pay.payHistory.HistoryOrderListener;
import com.gs.android.pay.payHistory.PayHistoryTask;
import com.gs.android.usercenterlib.UserCenterActivity;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.cookie.store.MemoryCookieStore;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Singleton reached only through getInstance, because the constructor is private and the one
 * instance lives in the Inner holder.
 */
public class GameSDKImpl implements IGameSDK {

    /**
     * Guards the one-time setup in init. It is set to true before any setup step runs, so a later
     * init call skips the whole block even if an earlier one threw partway. showGameTerms also
     * checks it.
     */
    private boolean isInit = false;

    /**
     * Application context, assigned only by the first init. Error messages in userInfo, pay,
     * manageSub, queryHistoryOrders and receiveExchangeProduct read strings from it, and
     * createRole, queryExchangeProducts and the getUDID fallback pass it on, so these need init to
     * have run first.
     */
    private Context mContext;
    /**
     * The same value is used for the connect, read and write timeouts of the shared HTTP client.
     */
    private static final int DEFAULT_TIME = 10;

    /**
     * Private so that Inner.INSTANCE stays the only instance.
     */
    private GameSDKImpl() {
    }

    /**
     * Runs the one-time setup once, then on every call refreshes the stored activity, starts
     * Skynet tracking, registers the login hook and prepares web pay data.
     */
    @Override
    public void init(final Activity activity, String merchantId, String appId, String serverId, String key, GSCallback callback) {
        if (!isInit) {
            isInit = true;
            // Keeps the application context rather than the activity, so the stored field outlives
            // the activity passed in.
            mContext = activity.getApplicationContext();

            CacheInstaller.getInstance().init(mContext);
            SDKLoader.applicationContext = mContext;
            Router.init(activity.getApplication());
            Host.init(mContext);
            // Stores the merchant, app and server ids and key. Later steps read them back through
            // GameModel getters, for example the app id in CloudStorageHelper.init below, so this
            // must run before those steps.
            GameModel.init(mContext, activity, merchantId, appId, serverId, key);
            LanguageUtils.translateLang(mContext);
            // Sets up toasts once: black background, centred horizontally, and queueing turned
            // off.
            ToastUtils.init(activity.getApplicationContext()).setBgColor(Color.BLACK).setGravity(Gravity.CENTER_HORIZONTAL)
                .setAllowQueue(false).apply();
            // Registers the game's callback. Every GSCallbackHelper report in this class, such as
            // pay failures and user info, reaches the game through it.
            GSCallbackHelper.init(callback);
            // Builds the shared HTTP client with a probe path, an in-memory cookie store, retry
            // on, Skynet network event listeners, and CommonParamsInterceptor added to every
            // request.
            HttpClientUtils.getInstance().init(mContext).config().setHttpClient(
                new HttpConfig.Builder(mContext).setProbePath("/gapi/client/config").setCookieStore(new MemoryCookieStore())
                    .setConnectTimeout(DEFAULT_TIME).setReadTimeout(DEFAULT_TIME).setWriteTimeout(DEFAULT_TIME).setDebug(false).setRetry(true)
                    .setFactory(new SkynetEventListenerFactory()).setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());

            AdHelper.init(activity);

            SDKLoader.init(mContext);

            GarriMexService.INSTANCE.init(activity);
            // Starts the SDK and common config requests and activation. Later reads of
            // GameModel.sdkConfig, in login and fetchUserMessages, check for null rather than
            // assume it is set.
            new SDKConfigTask().doGetConfig(mContext);
            new CommonSDKConfigTask().doGetConfig(mContext);
            new ActivateTask().activate(mContext);
            ShareHelper.init(activity, activity.getApplication());
            TrackDataApi.initTrack(activity.getApplication());
            // The "start" and "finish" init events bracket the setup, so a missing "finish" shows
            // that a step in between threw.
            OperationsTrackDataApi.apiEvent("init", "start");
            CloudStorageHelper.init(activity, GameModel.getAppId(), GameModel.getAppVer(), GameModel.getChannelId(), Host.cloudStorageHost);
            FeatureFlagsManager.getInstance().init();
            // Device utilities get the same key that was passed to GameModel.init.
            DeviceUtil.getInstance().init(activity.getApplication(), key);
            new ABTestConfigTask().doGetABConfig(mContext);
            new TelCountryListTask().doGetTelCountryList(mContext);
            ScreenMonitorManager.initScreenMonitor(activity);
            QooAppService.INSTANCE.init(activity);
            OperationsTrackDataApi.apiEvent("init", "finish");
            LogUtils.d("GameSDKImpl", "init success");
        }
        // Runs on every init call, outside the guard, so GameModel and SDKLoader always hold the
        // activity from the latest call.
        GameModel.setApplicationContext(activity);
        SDKLoader.setApplicationContext(activity);
        TrackDataApi.initSkynet(activity.getApplication());
        // Registers the "login" data-collection hook again on each call; appDestroy removes it
        // through dcDestroy.
        dcInit(activity);
        WebPayService.INSTANCE.initPayData();
    }

    /**
     * Clears any signed license data from a previous login first. It then logs a start event whose
     * flags are "1" or "0" for silent login and quick-login skip, and decides whether a license
     * check must come before login.
     */
    @Override
    public void login(Activity activity) {
        GameModel.setSignData(null);
        OperationsTrackDataApi.apiEvent("login", "start", OperationsTrackDataApi
            .createStringHashMap("platform_seed", HwIdHelper.getPlatformSeed(), "login_module", GameModel.isSilentLogin() ? "1" : "0",
                "skip_quick_login", FeatureFlagsManager.getInstance().isQuickLoginSkip() ? "1" : "0"));
        // The check runs only when the license service asks for it, the loaded config enables
        // payment verification, and the login is not silent. In every other case login goes on at
        // once with no signed data.
        if (LicenseService.INSTANCE.shouldCheckLicense()) {
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnablePaymentVerification() && !GameModel.isSilentLogin()) {
                // Login goes on only from allow, which stores the signed data first. dontAllow and
                // applicationError clear it and stop there, so no login screen opens.
                LicenseService.INSTANCE.doCheck(activity, new ILicenseCheckerCallback() {
                    @Override
                    public void allow(int reason, String signedData) {
                        GameModel.setSignData(signedData);
                        loginAfterLicense(activity);
                    }

                    @Override
                    public void dontAllow(int reason) {
                        GameModel.setSignData(null);
                    }

                    @Override
                    public void applicationError(int reason) {
                        GameModel.setSignData(null);
                    }
                });
                // Logged after doCheck has been called, whatever result the check gives later.
                CollectionApi.payLicenseLog("start_check_license");
            } else {
                LogUtils.d("pay_license", "do not need check license");
                GameModel.setSignData(null);
                loginAfterLicense(activity);
            }
        } else {
            LogUtils.d("pay_license", "do not need check license");
            GameModel.setSignData(null);
            loginAfterLicense(activity);
        }
    }

    /**
     * Marks the login source as 2, the same record value passed to the login menu below. Picks one
     * of three routes: cached login, tourist login or the login menu.
     */
    private void loginAfterLicense(Activity activity) {
        TrackDataApi.clickEvent("login", "trigger_login", null);
        GlobalLoingFromManager.setLoginFrom(2);
        // Cached login needs both the config switch and a stored user. The cache screen gets that
        // user's access key and login type, and the return skips the other two routes.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigCacheLoginSwitch()) {
            User user = UserModel.getInstance().getUser();
            if (user != null) {
                Router.getInstance().build("/emailLogin/CacheLoginActivity").withString("access_key", user.getAccessKey())
                    .withInt("login_type", user.getLoginType()).navigation();
                return;
            }
        }

        // With no cached login, silent mode logs in as a tourist straight away; otherwise the
        // login menu opens.
        if (GameModel.isSilentLogin()) {
            new TouristLoginHelperV2(activity).touristLoginV2();
        } else {
            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
        }
    }

    /**
     * Does nothing when no user is logged in.
     */
    @Override
    public void logout() {
        if (UserModel.getInstance().getUser() != null) {
            // Clearing the role name makes pay, manageSub and receiveExchangeProduct fail with
            // code 5 until notifyZone stores a role again.
            GameModel.setRoleId(null);
            GameModel.setRoleName(null);
            new LogoutTask().logout();
            GSCallbackHelper.onLogout();
        }
    }

    @Override
    public boolean isLogin() {
        return UserModel.getInstance().getUser() != null;
    }

    /**
     * Opens the user center only on the 9966 platform and only with a user; the four-argument
     * overload covers every other platform.
     */
    @Override
    public void userCenter() {
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            User user = UserModel.getInstance().getUser();
            if (user != null) {
                // Login type 3 is treated as a tourist here, as in userInformationBind.
                Router.getInstance().build("/userCenter/UserCenterActivity").withBoolean("isTourist", user.getLoginType() == 3).navigation();
            }
        }
    }

    @Override
    public void userCenter(String roleId, String roleName, String serverId, String extra) {
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            User user = UserModel.getInstance().getUser();
            if (user != null) {
                // Role data goes into static fields on UserCenterActivity before navigation, so
                // the screen reads these values when it opens.
                UserCenterActivity.mRoleId = roleId;
                if (TextUtils.isEmpty(roleId)) {
                    // An empty or null role id becomes udid and adid joined by a colon; udid "u1"
                    // and adid "a1" give "u1:a1".
                    UserCenterActivity.mRoleId = GameModel.getUdid() + ":" + GameModel.getAdid();
                }
                UserCenterActivity.mRoleName = roleName;
                UserCenterActivity.mCpServerId = serverId;
                UserCenterActivity.mCustomData = extra;
                Router.getInstance().build("/userCenter/UserCenterActivity").withBoolean("isTourist", user.getLoginType() == 3).navigation();
            }
        }
    }

    /**
     * Picks a screen by login type. With no user or type -1 the bind view is reported closed at
     * once. Type 3, a tourist, goes to the account upgrade screen, and any other type goes to the
     * binding screen with a callback requested.
     */
    @Override
    public void userInformationBind() {
        User user = UserModel.getInstance().getUser();
        if (user == null || user.getLoginType() == -1) {
            GSCallbackHelper.onBindInfoViewClosed();
        } else if (user.getLoginType() == 3) {
            Router.getInstance().build("/userCenter/UserCenterTouristUpgradeActivity").withBoolean("from_game", true).navigation();
        } else {
            Router.getInstance().build("/userInforBind/UserInformationBindingActivity").withBoolean("needCallBack", true).navigation();
        }
    }

    @Override
    public void showNotice(String url) {
        Router.getInstance().build("/web/NotificationActivity").withString("url", url).navigation();
    }

    @Override
    public void recaptcha(String url, RecaptchaWindType type, RecaptchaResultCallBack callBack) {
        RecaptchaManager.recaptcha(url, type, callBack);
    }

    @Override
    public void probeNetwork(Context context, NetworkProbeListener listener) {
        GscNetworkProbeHelper.probeNetwork(context, listener);
    }

    /**
     * With no user logged in nothing happens and no callback is made.
     */
    @Override
    public void questionnaire(String roleId, String serverId) {
        if (UserModel.getInstance().getUser() != null) {
            Router.getInstance().build("/web/QuestionnaireActivity").withString("role_id", roleId).withString("cp_server_id", serverId)
                .navigation();
        }
    }

    /**
     * Reports through GSCallbackHelper, not by return value. With no user it fails with code 10
     * and the localized not-logged-in message; otherwise it sends the user's fields as a Bundle.
     */
    @Override
    public void userInfo() {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            GSCallbackHelper.onGetUserInfoFailed(10,
                mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout")));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getUid());
            bundle.putString("username", user.getuName());
            bundle.putString("access_token", user.getAccessKey());
            // The expiry value is sent as a string, while login_type below stays an int.
            bundle.putString("expire_times", String.valueOf(user.getExpires()));
            bundle.putString("refresh_token", user.getRefreshToken());
            bundle.putString("avatar", user.getFace());
            bundle.putString("s_avatar", user.getsFace());
            bundle.putInt("login_type", user.getLoginType());
            bundle.putString("id_token", user.getIdToken());
            GSCallbackHelper.onGetUserInfoSuccess(bundle);
        }
    }

    @Override
    public void notifyZone(String serverName, String roleId, String roleName, String cpServerId, String cpServerName) {
        User user = UserModel.getInstance().getUser();
        // With no user nothing is stored, so a later pay still fails with code 5.
        if (user != null) {
            // The role name set here is what the pay-side role checks look for.
            GameModel.setServerName(serverName);
            GameModel.setRoleId(roleId);
            GameModel.setRoleName(roleName);
            new NotifyZoneTask().notifyZone(serverName, roleId, roleName, cpServerId, cpServerName, user.getAccessKey());
        }
    }

    /**
     * Sends the role creation request and the ad event only while a user is logged in.
     */
    @Override
    public void createRole(String roleId, String roleName, String roleLevel, String serverId) {
        if (UserModel.getInstance().getUser() != null) {
            new CreateRoleTask().createRole(roleId, roleName, roleLevel, serverId);
            AdHelper.createRole(mContext);
        }
    }

    /**
     * Wraps the product id in a CommonPayData and uses the main pay method.
     */
    public void pay(String serverName, String roleName, String uuid, String productId, String prePayType, String prePayUrl, GpPayType type) {
        pay(serverName, roleName, uuid, new CommonPayData(productId), prePayType, prePayUrl, type);
    }

    /**
     * Two checks run in order: no user fails with code 4, then an empty role name fails with code
     * 5. Each logs the failure with -9999 before the callback. The role check reads the name saved
     * by notifyZone, not the roleName argument.
     */
    @Override
    public void pay(String serverName, String roleName, String uuid, CommonPayData commonPayData, String prePayType, String prePayUrl,
        GpPayType type) {
        OperationsTrackDataApi.apiEvent("pay", "start",
            OperationsTrackDataApi.createStringHashMap("out_trade_no", uuid));
        // Stored before the checks, so a rejected attempt still replaces the global trade number
        // with its uuid.
        GlobalPayConstant.globalOutTradeNo = uuid;
        if (UserModel.getInstance().getUser() == null) {
            String message =
                mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.gPay(commonPayData.getProductId(), uuid, "", "", 4, message, -9999, "");
            GSCallbackHelper.onPayFailed(4, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.gPay(commonPayData.getProductId(), uuid, "", "", 5, message, -9999, "");
            GSCallbackHelper.onPayFailed(5, message);
        } else {
            // Only a request that passes both checks reaches the ad pay event and PayHelper, with
            // the user's uid and name added.
            AdHelper.startPay(mContext);
            PayHelper helper = new PayHelper();
            User user = UserModel.getInstance().getUser();
            helper.pay(user.getUid(), user.getuName(), serverName, roleName, uuid, commonPayData, prePayType, prePayUrl, type);
        }
    }

    /**
     * Uses the same two checks and failure codes as pay, but sends no ad event and hands the
     * activity to PayHelper.
     */
    @Override
    public void manageSub(Activity activity, String productId) {
        if (UserModel.getInstance().getUser() == null) {
            String message =
                mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.gManageSub(productId, 4, message, -9999, "");
            GSCallbackHelper.onPayFailed(4, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.gManageSub(productId, 5, message, -9999, "");
            GSCallbackHelper.onPayFailed(5, message);
        } else {
            PayHelper helper = new PayHelper();
            helper.manageSub(activity, productId);
        }
    }

    /**
     * Inner is loaded only on first use, so the instance is made then, and class loading in Java
     * makes that happen once.
     */
    public static GameSDKImpl getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Builds the agreement URL with type=3 and the caller's zone type. The 0914 platform uses the
     * all-lowercase page name instead.
     */
    @Override
    public void showUserAgreement(int securityZoneType) {
        String url = Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId() + "&type=3&cp_server_area="
            + securityZoneType;
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            url = Host.loginContractHost + "/useragreement.html?game_id=" + GameModel.getAppId() + "&type=3&cp_server_area="
                + securityZoneType;
        }
        // Read without a default argument; the existing check below adds the region only when the
        // value is 0 or more.
        int regionGroupId = GameSpUtils.getInstance().getInt("current_region_group_id");
        // The region group is appended only when the stored value is 0 or more. For example,
        // region 2 and zone 1 give "...&cp_server_area=1&region_group_id=2".
        if (regionGroupId >= 0) {
            url = url + "&region_group_id=" + regionGroupId;
        }
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", url).navigation();
    }

    /**
     * Builds the same URL as showUserAgreement but with type=4, for the privacy policy page.
     */
    @Override
    public void showPrivacyPolicy(int securityZoneType) {
        String url = Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId() + "&type=4&cp_server_area="
            + securityZoneType;
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            url = Host.loginContractHost + "/useragreement.html?game_id=" + GameModel.getAppId() + "&type=4&cp_server_area="
                + securityZoneType;
        }
        int regionGroupId = GameSpUtils.getInstance().getInt("current_region_group_id");
        if (regionGroupId >= 0) {
            url = url + "&region_group_id=" + regionGroupId;
        }
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", url).navigation();
    }

    /**
     * Does nothing before init. Any exception from navigation or tracking is swallowed, and if
     * navigation throws, the page view is not tracked.
     */
    @Override
    public void showGameTerms() {
        if (isInit) {
            try {
                Router.getInstance().build("/loginMenu/PreLoginContractsActivity").navigation();
                TrackDataApi.pageViewEvent("game_terms", "trigger");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * With no user it fails with code 4 and never sends a request. Otherwise the listener reports
     * the order list and the next page token.
     */
    @Override
    public void queryHistoryOrders(final int page, final long beginTime, final long endTime, final int pageSize, final String pageToken) {
        if (UserModel.getInstance().getUser() == null) {
            String message =
                mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.queryOrders(false, 4, message, beginTime, endTime, pageSize, pageToken);
            GSCallbackHelper.onQueryHistoryOrdersFail(4, message);
        } else {
            new PayHistoryTask().execute(page, beginTime, endTime, pageSize, pageToken, new HistoryOrderListener() {
                @Override
                public void onSuccess(String orderList, String token) {
                    // The success log records the token the server returned; the failure log below
                    // records the caller's pageToken.
                    CollectionApi.queryOrders(true, 0, "", beginTime, endTime, pageSize, token);
                    GSCallbackHelper.onQueryHistoryOrdersSuccess(orderList, token);
                }

                @Override
                public void onFailed(int retCode, String retMsg) {
                    CollectionApi.queryOrders(false, retCode, retMsg, beginTime, endTime, pageSize, pageToken);
                    GSCallbackHelper.onQueryHistoryOrdersFail(retCode, retMsg);
                }
            });
        }
    }

    @Override
    public void queryExchangeProducts() {
        new GoogleExchangeHelper().queryExchangeProducts(mContext);
    }

    /**
     * Uses the same two checks as pay, but a missing login is reported with code 3 instead of 4; a
     * missing role still gives 5.
     */
    @Override
    public void receiveExchangeProduct(String serverId, String roleId, String orderSn, String goodsId, String zoneName, String roleName) {
        if (UserModel.getInstance().getUser() == null) {
            String message =
                mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.receive(goodsId, orderSn, "", "", 3, message, -9999, "");
            GSCallbackHelper.onReceiveExchangeProductFail(3, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.receive(goodsId, orderSn, "", "", 5, message, -9999, "");
            GSCallbackHelper.onReceiveExchangeProductFail(5, message);
        } else {
            new GoogleExchangeHelper().receiveExchangeProduct(mContext, serverId, roleId, orderSn, goodsId, zoneName, roleName);
        }
    }

    @Override
    public void appsflyerTrackEvent(Context context, String event, Map<String, Object> values) {
        AdHelper.appsflyerTrackEvent(context, event, values);
    }

    @Override
    public void firebaseTrackEvent(Context context, String event, Map<String, Object> values) {
        AdHelper.firebaseTrackEvent(context, event, values);
    }

    @Override
    public void internalTrackEvent(String trackType, String category, String action, Map<String, Object> map) {
        TrackDataApi.internalTrackEvent(trackType, category, action, map);
    }

    /**
     * Works only off the 9966 platform. An empty role id falls back to udid:adid as in userCenter.
     * It opens the FAQ sections and then logs a customer service page view with type "2".
     */
    @Override
    public void customerService(Activity activity, String roleId, String serverId, String roleName, String roleLevel) {
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            String finalRoleId;
            finalRoleId = roleId;
            if (TextUtils.isEmpty(finalRoleId)) {
                finalRoleId = GameModel.getUdid() + ":" + GameModel.getAdid();
            }
            GarriMexService.INSTANCE.showAllFAQSections(activity, finalRoleId, serverId, roleName, roleLevel);
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("type", String.valueOf(2));
            TrackDataApi.pageViewEvent("cs", "trigger", dataMap);
        }
    }

    /**
     * On the 9966 platform customer service is a web page with no role data; the other platforms
     * use the overload above.
     */
    @Override
    public void customerService() {
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            Router.getInstance().build("/web/CustomerServiceActivity").navigation();
        }
    }

    @Override
    public void fetchUnreadMessageCount(MessageCountArrivedCallback callback) {
        GarriMexService.INSTANCE.fetchUnreadMessageCount(callback);
    }

    /**
     * Uses the same platform rule and role id fallback as customerService, and sends empty strings
     * for the last two user info fields.
     */
    @Override
    public void updateCSUserInfo(String roleId, String roleName, String serverId, String roleLevel) {
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            String finalRoleId;
            finalRoleId = roleId;
            if (TextUtils.isEmpty(finalRoleId)) {
                finalRoleId = GameModel.getUdid() + ":" + GameModel.getAdid();
            }
            GarriMexService.INSTANCE.updateUserInfo(finalRoleId, roleName, serverId, roleLevel, "", "");
        }

    }

    @Override
    public void addCallback(GSCallback callback) {
        GSCallbackHelper.addCallback(callback);
    }

    @Override
    public void appOnline(Activity activity) {
        DataCollect.getInstance().appOnline(activity);
    }

    @Override
    public void appOffline(Activity activity) {
        DataCollect.getInstance().appOffline(activity);
    }

    /**
     * Besides stopping data collection, this removes the login hook that init registered. It stops
     * Skynet plugins only if Skynet is installed, then tears down the license service.
     */
    @Override
    public void appDestroy(Activity activity) {
        DataCollect.getInstance().appDestroy(activity);
        dcDestroy(activity);
        if (Skynet.isInstalled()) {
            Skynet.with().stopAllPlugins();
        }
        LicenseService.INSTANCE.onDestroy();
    }

    @Override
    public void facebookShare(Activity activity, String shareContent) {
        ShareHelper.facebookShare(activity, shareContent);
    }

    @Override
    public void facebookShare(Activity activity, Uri shareImageUri) {
        ShareHelper.facebookShare(activity, shareImageUri);
    }

    @Override
    public void twitterShare(Activity activity, String shareContent) {
        ShareHelper.twitterShare(activity, shareContent);
    }

    @Override
    public void twitterShare(Activity activity, String shareContent, Uri shareImageUri) {
        ShareHelper.twitterShareImage(activity, shareContent, shareImageUri);
    }

    /**
     * Uses the udid held in GameModel, falling back to HwIdHelper when it is empty; the fallback
     * reads mContext.
     */
    @Override
    public String getUDID() {
        String openudid = GameModel.getUdid();
        if (TextUtils.isEmpty(openudid)) {
            openudid = HwIdHelper.getUdid(mContext);
        }
        return openudid;
    }

    /**
     * Differs from logout: it clears the role and notifies the game but sends no LogoutTask
     * request. It then opens the login menu with record value 2.
     */
    @Override
    public void switchAccount() {
        if (UserModel.getInstance().getUser() != null) {
            GameModel.setRoleId(null);
            GameModel.setRoleName(null);
            LogUtils.d("LogoutTask", "logout");
            GSCallbackHelper.onSwitchAccount();
            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
        }
    }

    @Override
    public boolean getNightPushEnabled() {
        // Only a stored 1 means enabled; with nothing stored the default 0 gives false.
        return GameSpUtils.getInstance().getInt("night_agreement_status", 0) == 1;
    }

    /**
     * Saves the new state locally first, then sends it to the server with a timestamp. The
     * response callback does nothing with the result.
     */
    @Override
    public void setNightPushEnabled(boolean enabled) {
        Map<String, String> dataMap = new HashMap<>(2);
        JsonObject agreementData = new JsonObject();
        GameSpUtils.getInstance().putInt("night_agreement_status", enabled ? 1 : 0);
        // The state goes under key "6" in a JSON object; enabled true gives agreement_data
        // {"6":1}.
        agreementData.addProperty(String.valueOf(6), enabled ? 1 : 0);
        dataMap.put("agreement_data", agreementData.toString());
        dataMap.put("ts", String.valueOf(System.currentTimeMillis()));
        NetworkUtil.execute(Host.contractsConfigHostV2, "/gapi/client/sync_agreement_status", dataMap, new StringCallback());
    }

    /**
     * Sends the same request to all four store services. The subscription flag is true only for
     * GpPayType.SUBS, and the web pay service gets no SKU list.
     */
    @Override
    public void queryProductSkuDetails(Context context, ArrayList<String> skuList, GpPayType gpPayType) {
        GooglePayService.INSTANCE.queryProductSkuDetails(context, skuList,
            gpPayType == GpPayType.SUBS);
        QooAppService.INSTANCE.queryProductSkuDetails(context, skuList,
            gpPayType == GpPayType.SUBS);
        OneStorePayService.INSTANCE.queryProductSkuDetails(context, skuList,
                gpPayType == GpPayType.SUBS);
        WebPayService.INSTANCE.queryProductSkuDetails(context);
    }

    /**
     * Registers a "login" callback that captures the activity from init. When fired, it builds
     * data-collection params from the GameModel ids plus the uid and mid in the login Bundle, then
     * initializes DataCollect with them.
     */
    private void dcInit(final Activity activity) {
        GlobalCallbackManager.getInstance().registerCallback("login", new GlobalCallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                LogUtils.d("dcInit", "start dcInit");
                DataParamsModel dataParamsModel = new DataParamsModel();
                dataParamsModel.setMerchant_id(GameModel.getMerchantId());
                dataParamsModel.setApp_id(GameModel.getAppId());
                dataParamsModel.setServer_id(GameModel.getServerId());
                String uid = data.getString("uid");
                String mid = data.getString("mid");
                dataParamsModel.setUid(uid);
                dataParamsModel.setMid(mid);

                DataCollect.getInstance().dCInit(activity, dataParamsModel);
                LogUtils.d("dcInit", "dcInit success");
            }
        });
    }

    /**
     * Removes the "login" callback so the hook from dcInit stops running after appDestroy.
     */
    private void dcDestroy(Activity activity) {
        GlobalCallbackManager.getInstance().removeCallback("login");
    }

    /**
     * Holder that creates the singleton when getInstance first reads it.
     */
    private static class Inner {
        private static GameSDKImpl INSTANCE = new GameSDKImpl();
    }

    /**
     * The cloud archive methods below pass their arguments straight to CloudStorageHelper, which
     * was set up in init.
     */
    @Override
    public void openArchiveManager(Activity activity, String localFilePath, String localArchiveDesc, long localArchiveTime, GSGameSdkCallbackListener callback) {
        CloudStorageHelper.openArchiveManager(activity, localFilePath, localArchiveDesc, localArchiveTime, callback);
    }

    @Override
    public void fetchArchiveInfo(Activity activity, GSGameSdkCallbackListener callback) {
        CloudStorageHelper.fetchArchiveInfo(activity, callback);
    }

    @Override
    public void uploadArchive(Activity activity, String localFilePath, String localArchiveDesc, long localArchiveTime, String archiveSlot,
        GSGameSdkCallbackListener callback) {
        CloudStorageHelper.uploadArchive(activity, localFilePath, localArchiveDesc, localArchiveTime, archiveSlot, callback);
    }

    @Override
    public void downloadArchive(Activity activity, String archiveId, String localFilePath, GSGameSdkCallbackListener callback) {
        CloudStorageHelper.downloadArchive(activity, archiveId, localFilePath, callback);
    }

    @Override
    public void deleteArchive(Activity activity, String archiveId, GSGameSdkCallbackListener callback) {
        CloudStorageHelper.deleteArchive(activity, archiveId, callback);
    }

    /**
     * When the config has not loaded or user messages are turned off, the callback gets
     * onSuccess(false) at once; a null callback is skipped.
     */
    @Override
    public void fetchUserMessages(IUserMessagesCallback callback) {
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigEnableUserMessageOpen()) {
            UserCenterService.INSTANCE.fetchUserMessages(callback);
        } else {
            if (callback != null) {
                callback.onSuccess(false);
            }
        }
    }

    @Override
    public void fetchUserBindInfor(IUserBindInforCallback callback) {
        UserInformationService.INSTANCE.fetchUserBindInfor(callback);
    }

    /**
     * Does nothing if the activity or callback is null. Otherwise it sets up the location bridge
     * on each call with the app id, key, a fixed channel name and the SDK version, then queries
     * every domain host on the location path.
     */
    @Override
    public void getLocationInfo(Activity activity, LocationManagerCallback callback) {
        if (activity != null && callback != null) {
            LocationBridge.init(activity, GameModel.getAppId(), GameModel.getAppKey(), "global_9626_official",
                PlatformConstant.getSdkVersion());
            LocationBridge.getLocationInfo(activity, Host.domainHost.toArray(new String[]{}), "/sdk/api/location", callback);
        }
    }
}
