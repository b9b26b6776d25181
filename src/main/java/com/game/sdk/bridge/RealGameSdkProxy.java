/*
 * Passes calls from the game to one of five delegates that RealGamaSdkFactory supplies: the core
 * IOneSDK and the Google, misc, account-manager and cloud-storage extensions. loginByQRCode and
 * startPush are the only two methods that reach no delegate. Each other method fetches its
 * delegate again on every call and does nothing when the factory yields null. In that case
 * value-returning methods give null. One group of Activity-taking methods drops a null activity
 * and hands its work to the main thread with runOnUiThread, fetching the delegate inside the
 * runnable. The rest forward on the caller's thread without checking arguments. The class declares
 * no fields of its own.
 */
package com.game.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.sdk.utils.ErrorUtil;
import com.onesdk.android.accountmgr.ext.base.IOneSDKAccountMrgExt;
import com.onesdk.android.accountmgr.ext.listener.IMessageCountArrivedListener;
import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.baselib.model.PayType;
import com.onesdk.android.cloudstorage.ext.base.IOneSDKCloudStorageExt;
import com.onesdk.android.google.ext.base.IOneSDKGoogleExt;
import com.onesdk.android.google.ext.callback.IExchangeProductQueryListener;
import com.onesdk.android.google.ext.callback.IExchangeProductReceiveListener;
import com.onesdk.android.google.ext.callback.IProductSkuDetailsListener;
import com.onesdk.android.google.ext.callback.IUserInformationBindListener;
import com.onesdk.android.main.shell.base.IOneSDK;
import com.onesdk.android.main.shell.callback.ExiterListener;
import com.onesdk.android.main.shell.callback.InitListener;
import com.onesdk.android.main.shell.callback.MessageCallback;
import com.onesdk.android.main.shell.callback.OrderListListener;
import com.onesdk.android.main.shell.callback.PayListener;
import com.onesdk.android.main.shell.callback.UserInfoListener;
import com.onesdk.android.main.shell.callback.UserListener;
import com.onesdk.android.main.shell.model.ChannelInfo;
import com.onesdk.android.main.shell.model.GameData;
import com.onesdk.android.main.shell.model.LegacyGameInfo;
import com.onesdk.android.main.shell.model.OrderInfo;
import com.onesdk.android.main.shell.model.TrackType;
import com.onesdk.android.misc.ext.base.IOneSDKMiscExt;
import com.onesdk.android.misc.ext.callback.ShareResultListener;
import com.onesdk.android.misc.ext.model.GameRecaptchaWindType;
import com.onesdk.android.misc.ext.model.ShareParam;
import com.onesdk.android.misc.ext.model.SharePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also implements IOneSDKGoogleExt, so this object can be used wherever a Google extension is
 * expected. Those methods still forward to the Google delegate fetched from the factory, not to
 * this object.
 */
public class RealGameSdkProxy extends SimpleGameSdkImpl implements IOneSDKGoogleExt {

    /**
     * Each accessor asks the factory on every use instead of caching, so a different result from
     * the factory is seen by the very next call. Any accessor may return null, and every caller in
     * this class checks for that before using it.
     */
    private IOneSDK getRealOneSdk(){
        return RealGamaSdkFactory.getInstance().getRealOneSdk();
    }
    /**
     * Google delegate, used for exchange products, SKU details, user-information binding, the
     * pre-login product id and the crashlytics methods.
     */
    private IOneSDKGoogleExt getRealOneSdkGoogleExt(){
        return RealGamaSdkFactory.getInstance().getRealOneSdkGoogleExt();
    }
    /**
     * Misc delegate, used for recaptcha, QR scanning, fingerprint, sharing, questionnaires,
     * calendar reminders, SMS verification, location and user messages, among others.
     */
    private IOneSDKMiscExt getRealOneSdkMiscExt(){
        return RealGamaSdkFactory.getInstance().getRealOneSdkMiscExt();
    }


    /**
     * Account-manager delegate, used for the account center, customer service, unread-message
     * counts, premium customer and account closing.
     */
    private IOneSDKAccountMrgExt getRealOneSdkAccountMrgExt(){
        return RealGamaSdkFactory.getInstance().getRealOneSdkAccountMrgExt();
    }

    /**
     * Cloud-storage delegate, used only by the five archive methods near the end of the class.
     */
    private IOneSDKCloudStorageExt getRealOneSdkCloudStorageExt(){
        return RealGamaSdkFactory.getInstance().getRealOneSdkCloudStorageExt();
    }



    /**
     * Unlike the lifecycle callbacks below, init runs on the caller's thread and passes a null
     * activity through. If the core delegate is missing, the InitListener is never called, so a
     * caller waiting on it gets no result at all.
     */
    @Override
    public void init(Activity activity, InitListener initListener) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.init(activity, initListener);
        }
    }

    /**
     * Runs on the caller's thread. With only a Context and no Activity, this method has nothing to
     * call runOnUiThread on.
     */
    @Override
    public void attachBaseContext(Context baseContext) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.attachBaseContext(baseContext);
        }
    }

    /**
     * Forwards the Application straight through; with no core delegate the call is dropped without
     * any signal.
     */
    @Override
    public void onApplicationCreated(Application app) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.onApplicationCreated(app);
        }
    }

    /**
     * A null activity returns at once, because runOnUiThread needs an instance to run on.
     * runOnUiThread runs the lambda right away when called on the main thread and queues it
     * otherwise. So a call from a worker thread returns before the delegate sees onCreate. The
     * delegate is fetched inside the lambda, at the moment it actually runs.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // savedInstanceState is captured by reference, so a queued call lets the delegate read the
        // bundle as it is when the lambda runs, not as it was at call time.
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onCreate(activity, savedInstanceState);
            }
        });
    }

    /**
     * Same guard-then-post shape as onCreate. Every lifecycle forward down to onBackPressed
     * follows it, so a null activity skips the delegate in each of them without any signal.
     */
    @Override
    public void onStart(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onStart(activity);
            }
        });
    }

    /**
     * Main-thread calls run inline while calls from other threads are queued, so events sent from
     * mixed threads can reach the delegate out of order. For example, onResume from a worker
     * followed by onPause on the main thread delivers the pause first if the queued resume has not
     * run yet.
     */
    @Override
    public void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onResume(activity);
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onPause(activity);
            }
        });
    }

    @Override
    public void onStop(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onStop(activity);
            }
        });
    }

    @Override
    public void onRestart(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onRestart(activity);
            }
        });
    }

    /**
     * When the call is queued, the lambda holds the activity until it runs, so the delegate
     * receives onDestroy after this method has already returned.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onDestroy(activity);
            }
        });
    }

    /**
     * requestCode and resultCode are captured by value. data is captured by reference, so a change
     * to the Intent after a queued call is visible to the delegate.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    /**
     * If this call is queued, the delegate writes into outState only when the lambda runs, which
     * can be after the caller has returned and used the bundle.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onSaveInstanceState(activity, outState);
            }
        });
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onNewIntent(activity, intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onConfigurationChanged(activity, newConfig);
            }
        });
    }

    /**
     * permissions and grantResults are captured by reference, not copied. For example, a request
     * for two permissions passes both length-2 arrays unchanged, and nothing here checks that the
     * two lengths match.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * hasFocus is captured as a value, so a queued call delivers the focus state from the moment
     * of the call even if focus changes before the lambda runs.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onWindowFocusChanged(activity, hasFocus);
            }
        });
    }

    /**
     * Returns void, so nothing here tells the caller whether the delegate handled the back press.
     */
    @Override
    public void onBackPressed(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.onBackPressed(activity);
            }
        });
    }

    /**
     * Posted to the main thread like the lifecycle callbacks. No login result comes back from this
     * method; the listener hook this class forwards for user events is setUserListener.
     */
    @Override
    public void login(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.login(activity);
            }
        });
    }

    /**
     * Empty body: a QR-code login request is accepted and dropped, with no delegate call and no
     * callback.
     */
    @Override
    public void loginByQRCode(Activity activity) {
    }

    /**
     * Takes a Context rather than an Activity, so the call, with its params map and listener, goes
     * through on the caller's thread with no main-thread hop.
     */
    @Override
    public void openWebContainer(Context activityContext, String urlStr, boolean showCloseButton, Map<String, String> params, boolean landScapeByVirtual,OneSDKListener oneSDKListener) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.openWebContainer(activityContext, urlStr,showCloseButton, params, landScapeByVirtual,oneSDKListener);
        }
    }

    /**
     * Runs on the caller's thread and forwards even a null activity or a null gameData.
     */
    @Override
    public void notifyGameData(Activity activity, GameData gameData) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.notifyGameData(activity, gameData);
        }
    }

    /**
     * Same posting as the single-argument login. loginType is forwarded unchecked, so any int,
     * including zero or a negative value, reaches the delegate.
     */
    @Override
    public void login(Activity activity, int loginType) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.login(activity, loginType);
            }
        });
    }

    /**
     * With no core delegate, the UserInfoListener is never invoked.
     */
    @Override
    public void getUserInfo(UserInfoListener userInfoListener) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.getUserInfo(userInfoListener);
        }

    }

    /**
     * Returns null both when the core delegate is missing and when the delegate itself returns
     * null, and a caller cannot tell these two cases apart.
     */
    @Override
    public ChannelInfo getChannelInfo() {
        ChannelInfo result = null;
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            result = oneSdk.getChannelInfo();
        }
        return result;
    }

    /**
     * Posted to the main thread like login, with the same silent skip on a null activity.
     */
    @Override
    public void logout(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.logout(activity);
            }
        });
    }

    /**
     * Unlike login and logout, switchUser neither checks the activity nor posts to the main
     * thread, so the delegate runs on whichever thread calls it.
     */
    @Override
    public void switchUser(Activity activity) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.switchUser(activity);
        }
    }

    @Override
    public void setUserListener(UserListener userListener) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.setUserListener(userListener);
        }
    }

    /**
     * The throws clause names an unchecked exception that nothing in this method throws, so only
     * an exception raised by the delegate reaches the caller. With no delegate, the payment is
     * skipped and payListener is never called.
     */
    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) throws IllegalStateException {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.pay(activity, orderInfo, payListener);
        }
    }

    /**
     * Goes through the core delegate, not the Google one, after the usual null-activity guard and
     * main-thread hop. productId is forwarded unchecked.
     */
    @Override
    public void manageSub(Activity activity, String productId) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.manageSub(activity, productId);
            }
        });
    }

    /**
     * Forwards to the Google delegate fetched from the factory, not to this object, and does so on
     * the main thread. A null activity or a missing delegate leaves the listener uncalled.
     */
    @Override
    public void queryExchangeProducts(Activity activity, IExchangeProductQueryListener exchangeProductQueryListener) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
            if (oneSdk != null) {
                oneSdk.queryExchangeProducts(activity, exchangeProductQueryListener);
            }
        });

    }

    /**
     * All seven string arguments go through unchanged. isAnimation is a String rather than a
     * boolean, so it is passed on without parsing.
     */
    @Override
    public void receiveExchangeProduct(Activity activity, String userId, String userToken, String productId, String exchangeToken, String serverId, String isAnimation, IExchangeProductReceiveListener exchangeProductReceiveListener) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
            if (oneSdk != null) {
                oneSdk.receiveExchangeProduct(activity, userId, userToken, productId, exchangeToken, serverId, isAnimation, exchangeProductReceiveListener);
            }
        });

    }

    /**
     * queryPeriod and pageSize are not range-checked, so zero or negative values reach the
     * delegate as they are.
     */
    @Override
    public void queryHistoryOrders(Activity activity, int queryPeriod, int pageSize, String pageToken, OrderListListener orderListListener) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.queryHistoryOrders(activity, queryPeriod, pageSize, pageToken, orderListListener);
            }
        });
    }

    /**
     * productIds is captured by reference into the lambda, and an empty list is forwarded like any
     * other.
     */
    @Override
    public void queryProductSkuDetails(Activity activity, ArrayList<String> productIds, PayType payType, IProductSkuDetailsListener listener) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
            if (oneSdk != null) {
                oneSdk.queryProductSkuDetails(activity, productIds, payType, listener);
            }
        });
    }

    /**
     * Runs on the caller's thread with no null checks on context, trackType, eventName or
     * valueMap.
     */
    @Override
    public void trackEvent(Context context, TrackType trackType, String eventName, Map<String, Object> valueMap) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.trackEvent(context, trackType, eventName, valueMap);
        }
    }

    /**
     * Same as the shorter overload, but passes two more event-name parts between eventName and
     * valueMap.
     */
    @Override
    public void trackEvent(Context context, TrackType trackType, String eventName, String eventSec, String eventThird, Map<String, Object> valueMap) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.trackEvent(context, trackType, eventName, eventSec, eventThird,valueMap);
        }
    }

    /**
     * Null when no core delegate is present, and also whenever the delegate returns null.
     */
    @Override
    public String getDeviceId(Activity activity) {
        String result = null;
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            result = oneSdk.getDeviceId(activity);
        }
        return result;
    }

    /**
     * type is forwarded unchecked, on the caller's thread, with no activity guard.
     */
    @Override
    public void showUserProtocol(Activity activity, int type) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.showUserProtocol(activity, type);
        }
    }

    @Override
    public void showPrivacyProtocol(Activity activity, int type) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.showPrivacyProtocol(activity, type);
        }

    }

    /**
     * sitekey and type go to the misc delegate exactly as given.
     */
    @Override
    public void showRecaptcha(String sitekey, GameRecaptchaWindType type, OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.showRecaptcha(sitekey, type, oneSDKListener);
        }
    }

    /**
     * Uses the core delegate rather than the misc one, and runs on the caller's thread.
     */
    @Override
    public void openUri(String uri, OneSDKListener oneSDKListener) {
        IOneSDK oneSDK = getRealOneSdk();
        if (oneSDK != null) {
            oneSDK.openUri(uri, oneSDKListener);
        }
    }

    @Override
    public void scanQrCode(OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.scanQrCode(oneSDKListener);
        }
    }

    /**
     * Null when the misc delegate is missing, and also whenever the delegate returns null.
     */
    @Override
    public String getFingerprint() {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        String result = null;
        if (oneSdk != null) {
            result = oneSdk.getFingerprint();

        }
        return result;
    }

    /**
     * notifyZone and createRole take the same five arguments, and both forward them unchecked on
     * the caller's thread.
     */
    @Override
    public void notifyZone(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.notifyZone(activity, serverId, serverName, roleId, roleName);
        }
    }

    @Override
    public void createRole(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.createRole(activity, serverId, serverName, roleId, roleName);
        }
    }

    @Override
    public void showQuestionnaire(String roleId, String serverId) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.showQuestionnaire(roleId, serverId);
        }
    }

    /**
     * url is forwarded to the misc delegate without any check or change.
     */
    @Override
    public void exchangeFreeUrl(Activity activity, String url, OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.exchangeFreeUrl(activity, url, oneSDKListener);
        }
    }

    /**
     * Posted to the main thread. With a null activity or no core delegate, the ExiterListener is
     * never called.
     */
    @Override
    public void exit(Activity activity, ExiterListener exiterListener) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            IOneSDK oneSdk = getRealOneSdk();
            if (oneSdk != null) {
                oneSdk.exit(activity, exiterListener);
            }
        });
    }

    /**
     * This overload carries no SharePlatform, while the one below adds it; both use the misc
     * delegate on the caller's thread.
     */
    @Override
    public void share(Activity activity, ShareParam shareParam, ShareResultListener shareResultListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.share(activity, shareParam, shareResultListener);
        }
    }

    @Override
    public void share(Activity activity, SharePlatform sharePlatform, ShareParam shareParam, ShareResultListener shareResultListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.share(activity, sharePlatform, shareParam, shareResultListener);
        }
    }

    /**
     * The activity is forwarded without a check.
     */
    @Override
    public void updateUnReadMessagePolling(Activity activity, String roleId, String roleName, String serverId, IMessageCountArrivedListener iMessageCountArrivedListener) {
        // Goes to the account-manager delegate; roleId, roleName and serverId are forwarded as
        // given.
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.updateUnReadMessagePolling(activity, roleId, roleName, serverId, iMessageCountArrivedListener);
        }
    }

    /**
     * The three-argument form; the overload below adds an extra map.
     */
    @Override
    public void openAccountCenter(String roleId, String roleName, String serverId) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.openAccountCenter(roleId, roleName, serverId);
        }
    }

    /**
     * extra is passed by reference to the account delegate.
     */
    @Override
    public void openAccountCenter(String roleId, String roleName, String serverId, Map<String, String> extra) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.openAccountCenter(roleId, roleName, serverId,extra);
        }
    }

    /**
     * The parameter is named context but typed Activity. It is forwarded on the caller's thread
     * without a null check.
     */
    @Override
    public void showCustomerService(Activity context, String roleId, String roleName, String roleLevel) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.showCustomerService(context, roleId, roleName, roleLevel);
        }
    }

    /**
     * Overload that passes display options and a listener instead of role details, to the same
     * account-manager delegate.
     */
    @Override
    public void showCustomerService(Activity activityContext, boolean showCloseButton, Map<String, String> params, boolean landScapeByVirtual, OneSDKListener oneSDKListener) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.showCustomerService(activityContext, showCloseButton, params, landScapeByVirtual, oneSDKListener);
        }
    }

    /**
     * Runs on the caller's thread through the core delegate, without an activity guard.
     */
    @Override
    public void redirectToStoreAndRequestReview(Activity activityContext) {
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            oneSdk.redirectToStoreAndRequestReview(activityContext);
        }
    }

    /**
     * userId is not checked, and if the account-manager delegate is missing the listener is never
     * called.
     */
    @Override
    public void closeAccount(String userId, OneSDKListener oneSDKListener) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.closeAccount(userId, oneSDKListener);
        }
    }

    /**
     * Null when the core delegate is missing, and also whenever the delegate returns null.
     */
    @Override
    public String getAdInfo(Activity activity) {
        String result = null;
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            result = oneSdk.getAdInfo(activity);
        }
        return result;
    }

    /**
     * Null when the core delegate is missing, and also whenever the delegate returns null.
     */
    @Override
    public LegacyGameInfo getLegacyGameInfo(Activity activity) {
        LegacyGameInfo result = null;
        IOneSDK oneSdk = getRealOneSdk();
        if (oneSdk != null) {
            result = oneSdk.getLegacyGameInfo(activity);
        }
        return result;
    }

    /**
     * fileSize is a long forwarded unchecked, so zero or a negative value reaches the
     * cloud-storage delegate.
     */
    @Override
    public void openArchiveManager(Activity activity, String cAction, String cSection, long fileSize, OneSDKListener oneSDKListener) {
        IOneSDKCloudStorageExt oneSdk = getRealOneSdkCloudStorageExt();
        if (oneSdk != null) {
            oneSdk.openArchiveManager(activity, cAction, cSection, fileSize,oneSDKListener);
        }
    }

    /**
     * fileTime and filePath pass straight through; nothing here checks that the path exists.
     */
    @Override
    public void uploadArchive(Activity activity, String cAction,String cSection, long fileTime,String filePath, OneSDKListener oneSDKListener) {
        IOneSDKCloudStorageExt oneSdk = getRealOneSdkCloudStorageExt();
        if (oneSdk != null) {
            oneSdk.uploadArchive(activity, cAction, cSection, fileTime,filePath,oneSDKListener);
        }
    }

    @Override
    public void downloadArchive(Activity activity, String cAction,String cSection, OneSDKListener oneSDKListener) {
        IOneSDKCloudStorageExt oneSdk = getRealOneSdkCloudStorageExt();
        if (oneSdk != null) {
            oneSdk.downloadArchive(activity, cAction,cSection,oneSDKListener);
        }
    }

    @Override
    public void fetchArchiveInfo(Activity activity, OneSDKListener oneSDKListener) {
        IOneSDKCloudStorageExt oneSdk = getRealOneSdkCloudStorageExt();
        if (oneSdk != null) {
            oneSdk.fetchArchiveInfo(activity, oneSDKListener);
        }
    }

    /**
     * recordId is forwarded as given; an empty or null id is not rejected here.
     */
    @Override
    public void deleteArchive(Activity activity, String recordId, OneSDKListener oneSDKListener) {
        IOneSDKCloudStorageExt oneSdk = getRealOneSdkCloudStorageExt();
        if (oneSdk != null) {
            oneSdk.deleteArchive(activity, recordId, oneSDKListener);
        }
    }

    @Override
    public void getPremiumCustomer(OneSDKListener oneSDKListener) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.getPremiumCustomer(oneSDKListener);
        }
    }

    /**
     * params is typed HashMap, not Map, so callers must hand in a HashMap instance.
     */
    @Override
    public void connectPremiumCustomer(Activity activityContext, HashMap<String, String> params,OneSDKListener oneSDKListener) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.connectPremiumCustomer(activityContext, params, oneSDKListener);
        }
    }
    /**
     * Never consults any delegate: a non-null listener always gets onFailed with the not-supported
     * error built by ErrorUtil, and a null listener makes the call a no-op.
     */
    @Override
    public void startPush(OneSDKListener oneSDKListener) {
        if (oneSDKListener != null){
            oneSDKListener.onFailed(ErrorUtil.createDontSupportError());
        }
    }

    @Override
    public void scanLoginQRCode(OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.scanLoginQRCode(oneSDKListener);
        }
    }

    /**
     * The params map is passed by reference to the core delegate.
     */
    @Override
    public void setGameExtraInfo(Map<String, String> params) {
        IOneSDK oneSDK = getRealOneSdk();
        if (oneSDK != null) {
            oneSDK.setGameExtraInfo(params);
        }
    }

    @Override
    public void fetchUserMessages(OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.fetchUserMessages(oneSDKListener);
        }
    }

    @Override
    public void fetchUserRedDotInformation(OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.fetchUserRedDotInformation(oneSDKListener);
        }
    }

    /**
     * keepTime is forwarded unchecked, so zero or negative values go through.
     */
    @Override
    public void triggerScreenMonitor(String screenAlias,int keepTime, Map<String, String> keepScreenMap) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.triggerScreenMonitor(screenAlias,keepTime, keepScreenMap);
        }
    }

    /**
     * The four crashlytics methods all go to the Google delegate and are dropped when it is
     * missing.
     */
    @Override
    public void crashlyticsSetCustomKeys(Map<String, String> stringMap) {
        IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
        if (oneSdk != null) {
            oneSdk.crashlyticsSetCustomKeys(stringMap);
        }
    }

    @Override
    public void crashlyticsSetUserId(String userId) {
        IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
        if (oneSdk != null) {
            oneSdk.crashlyticsSetUserId(userId);
        }
    }

    @Override
    public void crashlyticsLog(String message) {
        IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
        if (oneSdk != null) {
            oneSdk.crashlyticsLog(message);
        }
    }

    /**
     * A null throwable is not filtered here.
     */
    @Override
    public void crashlyticsRecordException(Throwable throwable) {
        IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
        if (oneSdk != null) {
            oneSdk.crashlyticsRecordException(throwable);
        }
    }

    @Override
    public void getLocationInfo(Activity activity,OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.getLocationInfo(activity, oneSDKListener);
        }
    }

    /**
     * Sends jsonData to the core delegate as an unparsed string; the receiving side is registered
     * through listenMessageFromWebContainer below.
     */
    @Override
    public void sendMessageToWebContainer(String jsonData) {
        IOneSDK oneSDK = getRealOneSdk();
        if (oneSDK != null) {
            oneSDK.sendMessageToWebContainer(jsonData);
        }
    }

    /**
     * Registers the callback with the core delegate. With no delegate, the callback is never
     * stored anywhere.
     */
    @Override
    public void listenMessageFromWebContainer(MessageCallback messageCallback) {
        IOneSDK oneSDK = getRealOneSdk();
        if (oneSDK != null) {
            oneSDK.listenMessageFromWebContainer(messageCallback);
        }
    }
    @Override
    public void updateCSUserInfo(Activity activity, String roleId,String roleName,String serverId) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.updateCSUserInfo(activity, roleId, roleName, serverId);
        }
    }

    /**
     * With no account-manager delegate, the listener receives no count.
     */
    @Override
    public void fetchCSUnreadMessageCount(IMessageCountArrivedListener listener) {
        IOneSDKAccountMrgExt oneSdk = getRealOneSdkAccountMrgExt();
        if (oneSdk != null) {
            oneSdk.fetchCSUnreadMessageCount(listener);
        }
    }
    /**
     * The parameter named context is an Activity, forwarded with channel, fromWhere and extra
     * unchanged.
     */
    @Override
    public void openThirdApp(Activity context, String channel, String fromWhere, String extra) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.openThirdApp(context, channel, fromWhere, extra);
        }
    }

    /**
     * region, phone, content and countryCode are passed to the misc delegate without validation.
     */
    @Override
    public void openSMSVerification(Activity activity, String region, String phone, String content, String countryCode, OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.openSMSVerification(activity, region, phone, content, countryCode,oneSDKListener);
        }
    }

    @Override
    public void getUserVerificationInfo(Activity activity, OneSDKListener oneSDKListener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.getUserVerificationInfo(activity, oneSDKListener);
        }
    }
    /**
     * Uses the Google delegate; if it is missing, the bind listener is never called.
     */
    @Override
    public void startUserInformationBinding(Activity activity, IUserInformationBindListener listener) {
        IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
        if (oneSdk != null) {
            oneSdk.startUserInformationBinding(activity, listener);
        }
    }
    /**
     * Nothing here stores productId. If the Google delegate is missing at call time the value is
     * lost, even if a later factory call would return a delegate.
     */
    @Override
    public void setProductIdPreLogin(String productId) {
        IOneSDKGoogleExt oneSdk = getRealOneSdkGoogleExt();
        if (oneSdk != null) {
            oneSdk.setProductIdPreLogin(productId);
        }
    }

    /**
     * The timestamps and remindBefore are forwarded unchecked. For example, a start of 2000 with
     * an end of 1000 is passed on as is, with no ordering check.
     */
    @Override
    public void addCalendarReminder(Activity activity, String title, String content, long startTimestamp, long endTimestamp, int remindBefore, OneSDKListener listener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.addCalendarReminder(activity, title, content, startTimestamp, endTimestamp, remindBefore, listener);
        }
    }

    /**
     * requestCalendarPermission and checkCalendarPermission take the same arguments and both go to
     * the misc delegate.
     */
    @Override
    public void requestCalendarPermission(Activity activity, String reminderInfo, OneSDKListener listener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.requestCalendarPermission(activity, reminderInfo, listener);
        }
    }

    @Override
    public void checkCalendarPermission(Activity activity, String reminderInfo, OneSDKListener listener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.checkCalendarPermission(activity, reminderInfo, listener);
        }
    }

    /**
     * Combines the permission request and the reminder in one delegate call, with the same
     * unchecked arguments as addCalendarReminder.
     */
    @Override
    public void requestCalendarPermissionAndAddReminder(Activity activity, String title, String content, long startTimestamp, long endTimestamp, int remindBefore, OneSDKListener listener) {
        IOneSDKMiscExt oneSdk = getRealOneSdkMiscExt();
        if (oneSdk != null) {
            oneSdk.requestCalendarPermissionAndAddReminder(activity, title, content, startTimestamp, endTimestamp, remindBefore, listener);
        }
    }
}
