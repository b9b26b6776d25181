/*
 * Public entry point of the SDK: a lazily created process-wide singleton whose methods mostly
 * forward their arguments unchanged to the GameSDKImpl instance captured at construction. Some
 * calls bypass that instance and go to static services instead: GameModel, ScreenMonitorManager,
 * WebPayService, FireBaseService, GooglePayService and the web container helpers. A few overloads
 * fill in default arguments before forwarding. This class checks no call order and keeps no state
 * beyond the impl reference.
 */
package com.gs.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.bridge.LocationManagerCallback;
import com.base.commonlib.callback.CallbackManager;
import com.gs.android.base.callbacklistener.CallbackListener;
import com.gs.android.base.callbacklistener.MessageCallback;
import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.common.GameSdkCallbackListener;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.events.EventListener;
import com.gs.android.base.events.GsLogicEventHelper;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.screenMonitor.ScreenMonitorManager;
import com.gs.android.base.service.FireBaseService;
import com.gs.android.base.service.GooglePayService;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.service.WebPayService;
import com.gs.android.base.userinfor.IUserInformationCollectionCallback;
import com.gs.android.base.userinfor.UserRedDotInformationManager;
import com.gs.android.base.utils.GameExtraInfo;
import com.gs.android.common.GameSDKImpl;
import com.gs.android.pay.GpPayType;
import com.gs.webcontainer.WebContainerConfig;
import com.gs.webcontainer.WebContainerEntrance;
import com.calvalio.networkprobe.listener.NetworkProbeListener;

import java.util.ArrayList;
import java.util.Map;

public class GameSDK {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static GameSDK sInstance;
    /**
     * Set once in the constructor, and every delegating method relies on it. Only
     * fetchUserMessages and fetchUserBindInfor check it for null.
     */
    private GameSDKImpl mGameSDKImpl;

    private GameSDK() {
        // The impl reference is taken once, during the first getInstance call.
        mGameSDKImpl = GameSDKImpl.getInstance();
    }

    public static GameSDK getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (GameSDK.class) {
                if (sInstance == null) {
                    sInstance = new GameSDK();
                }
            }
        }
        return sInstance;
    }

    public void init(Activity activity, String merchantId, String appId, String serverId, String key, GSCallback callback) {
        mGameSDKImpl.init(activity, merchantId, appId, serverId, key, callback);
    }

    public void login(Activity activity) {
        mGameSDKImpl.login(activity);
    }

    /**
     * Accepts any Context, despite the parameter name.
     */
    public void probeNetwork(Context activity, NetworkProbeListener callback) {
        mGameSDKImpl.probeNetwork(activity, callback);
    }

    public void logout() {
        mGameSDKImpl.logout();
    }

    public boolean isLogin() {
        return mGameSDKImpl.isLogin();
    }

    public void userCenter(String roleId, String roleName, String serverId, String extra) {
        mGameSDKImpl.userCenter(roleId, roleName, serverId, extra);
    }

    public void userCenter() {
        mGameSDKImpl.userCenter();
    }

    public void userInformationBind() {
        mGameSDKImpl.userInformationBind();
    }

    public void showNotice(String url) {
        mGameSDKImpl.showNotice(url);
    }

    public void questionnaire(String roleId, String serverId) {
        mGameSDKImpl.questionnaire(roleId, serverId);
    }

    public void userInfo() {
        mGameSDKImpl.userInfo();
    }

    public void notifyZone(String serverName, String roleId, String roleName, String cpServerId, String cpServerName) {
        mGameSDKImpl.notifyZone(serverName, roleId, roleName, cpServerId, cpServerName);
    }

    public void createRole(String roleId, String roleName, String roleLevel, String serverId) {
        mGameSDKImpl.createRole(roleId, roleName, roleLevel, serverId);
    }

    public void pay(String currencyCode, String price, String productName, String productId, String userName, String ext) {
        // The overloads without a GpPayType default to GpPayType.INAPP. Other pay types must go
        // through the seven-argument overloads.
        mGameSDKImpl.pay(currencyCode, price , productName, productId, userName, ext , GpPayType.INAPP);
    }

    /**
     * Same as the overload above, but the product is identified by a CommonPayData object instead
     * of a productId string.
     */
    public void pay(String currencyCode, String price, String productName, CommonPayData productInfoBean, String userName, String ext) {
        mGameSDKImpl.pay(currencyCode, price , productName, productInfoBean, userName, ext , GpPayType.INAPP);
    }

    public void manageSub(Activity activity, String productId) {
        mGameSDKImpl.manageSub(activity, productId);
    }

    public void pay(String currencyCode, String price, String productName, String productId, String userName, String ext , GpPayType type) {
        mGameSDKImpl.pay(currencyCode, price , productName, productId, userName, ext ,type );
    }
    public void pay(String currencyCode, String price, String productName, CommonPayData productInfoBean, String userName, String ext , GpPayType type) {
        mGameSDKImpl.pay(currencyCode, price , productName, productInfoBean, userName, ext , type);
    }


    /**
     * unique_value is passed through untouched; its meaning is decided inside GameSDKImpl.
     */
    public void showUserAgreement(int unique_value) {
        mGameSDKImpl.showUserAgreement(unique_value);
    }

    public void showPrivacyPolicy(int unique_value) {
        mGameSDKImpl.showPrivacyPolicy(unique_value);
    }

    public void showGameTerms() { mGameSDKImpl.showGameTerms(); }


    public void queryHistoryOrders(long startTime, long endTime, int limit, String token) {
        // Range form: the duration slot gets -1 while the start and end times pass through.
        mGameSDKImpl.queryHistoryOrders(-1, startTime, endTime, limit, token);
    }

    public void queryHistoryOrders(int duration, int limit, String token) {
        // Duration form: the mirror of the range form, with -1L in both time slots and the
        // duration passed through.
        mGameSDKImpl.queryHistoryOrders(duration, -1L, -1L, limit, token);
    }

    public void queryExchangeProducts() {
        mGameSDKImpl.queryExchangeProducts();
    }
    public void receiveExchangeProduct(String productId, String amount, String transactionId, String transactionIdKey, String serverId, String passMap) {
        mGameSDKImpl.receiveExchangeProduct(productId ,amount ,transactionId ,transactionIdKey,serverId , passMap);
    }

    /**
     * The three tracking methods differ in their target. The appsflyer and firebase calls take a
     * Context, while internalTrackEvent takes an adjust event token and a token instead.
     */
    public void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        mGameSDKImpl.appsflyerTrackEvent(context, eventName, eventValue);
    }

    public void firebaseTrackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        mGameSDKImpl.firebaseTrackEvent(context, eventName, eventValue);
    }

    public void internalTrackEvent(String eventName, String adjustEventToken, String token, Map<String, Object> eventValue) {
        mGameSDKImpl.internalTrackEvent(eventName, adjustEventToken, token, eventValue);
    }

    public void customerService(Activity activity, String userName, String paternal, String roleId, String roleName) {
        mGameSDKImpl.customerService(activity, userName, paternal, roleId, roleName);
    }

    public void customerService() {
        mGameSDKImpl.customerService();
    }

    public void fetchUserMessages(IUserMessagesCallback callback) {
        // Unlike most methods here, this guards against a null impl. When the impl is null, the
        // callback is never invoked.
        if (mGameSDKImpl != null) {
            mGameSDKImpl.fetchUserMessages(callback);
        }
    }

    public void fetchUserBindInfor(IUserBindInforCallback callback) {
        if (mGameSDKImpl != null) {
            mGameSDKImpl.fetchUserBindInfor(callback);
        }
    }

    public void fetchUnreadMessageCount(MessageCountArrivedCallback messageCountArrivedCallback) {
        mGameSDKImpl.fetchUnreadMessageCount(messageCountArrivedCallback);
    }

    public void updateCSUserInfo(String userName, String paternal, String roleId, String roleName) {
        mGameSDKImpl.updateCSUserInfo(userName, paternal, roleId, roleName);
    }

    public void addCallback(GSCallback mGameSdkCallbackListener) {
        mGameSDKImpl.addCallback(mGameSdkCallbackListener);
    }

    /**
     * appOnline, appOffline and appDestroy forward the activity whose lifecycle the game reports.
     * This class adds no ordering checks between them.
     */
    public void appOnline(Activity activity) {
        mGameSDKImpl.appOnline(activity);
    }

    public void appOffline(Activity activity) {
        mGameSDKImpl.appOffline(activity);
    }

    public void appDestroy(Activity activity) {
        mGameSDKImpl.appDestroy(activity);
    }

    public void recaptcha(String url, RecaptchaWindType recaptchaWindType, RecaptchaResultCallBack callback) {
        mGameSDKImpl.recaptcha(url, recaptchaWindType, callback);
    }

    public void facebookShare(Activity activity, String shareContent) {
        mGameSDKImpl.facebookShare(activity, shareContent);
    }

    public void facebookShare(Activity activity, Uri localUri) {
        mGameSDKImpl.facebookShare(activity, localUri);
    }

    public void twitterShare(Activity activity, String text) {
        mGameSDKImpl.twitterShare(activity, text);
    }

    public void twitterShare(Activity activity, String text, Uri uri) {
        mGameSDKImpl.twitterShare(activity, text, uri);
    }

    public String getUDID() {
        return mGameSDKImpl.getUDID();
    }

    public String getAdExt(Context context) {
        // Prefers the value held by GameModel. Only when that is null or empty and a context
        // exists is the assets copy read. For example, an empty model value with a null context
        // skips the fallback and returns "".
        String ext = GameModel.getAdExt();
        if (TextUtils.isEmpty(ext) && context != null) {
            ext = GameModel.getAssetsExt(context);
        }
        // Never returns null, so callers can use the result without a check.
        return ext == null ? "" : ext;
    }

    public void switchAccount() {
        mGameSDKImpl.switchAccount();
    }

    public boolean getNightPushEnabled() {
        return mGameSDKImpl.getNightPushEnabled();
    }

    public void setNightPushEnabled(boolean enabled) {
        mGameSDKImpl.setNightPushEnabled(enabled);
    }

    public void setGameExtraInfo(Map<String, String> map) {
        // Stored through the static GameExtraInfo helper, not the impl instance.
        GameExtraInfo.setGameExtraInfo(map);
    }

    public void queryProductSkuDetails(Context context, ArrayList<String> productList, GpPayType type) {
        mGameSDKImpl.queryProductSkuDetails(context, productList, type);
    }

    public void openArchiveManager(Activity activity, String localFilePath, String localArchiveDesc, long localArchiveTime, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.openArchiveManager(activity, localFilePath, localArchiveDesc, localArchiveTime, callbackListener);
    }

    public void fetchArchiveInfo(Activity activity, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.fetchArchiveInfo(activity, callbackListener);
    }

    public void uploadArchive(Activity activity, String localFilePath, String localArchiveDesc, long localArchiveTime, String archiveSlot, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.uploadArchive(activity, localFilePath, localArchiveDesc, localArchiveTime, archiveSlot, callbackListener);
    }

    public void downloadArchive(Activity activity, String archiveId, String localFilePath, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.downloadArchive(activity, archiveId, localFilePath, callbackListener);
    }

    public void deleteArchive(Activity activity, String archiveId, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.deleteArchive(activity, archiveId, callbackListener);
    }

    public void triggerScreenMonitor(String filed, int state, Map<String, String> extraInfo) {
        // Forwards straight to the static ScreenMonitorManager; GameSDKImpl is not involved.
        ScreenMonitorManager.triggerScreenMonitor(filed , state , extraInfo);
    }

    public void queryPayDetails(Activity activity, GameSdkCallbackListener callbackListener) {
        // Pay details come from WebPayService.INSTANCE, not from GameSDKImpl.
        WebPayService.INSTANCE.getPayData(callbackListener);
    }

    public void fetchUserRedDotInformation(IUserInformationCollectionCallback callback){
        UserRedDotInformationManager.getInstance().fetchUserRedDotInformation(callback);
    }

    public void openWebContainer(Context context, String path, boolean isFullScreen, Map<String, String> extraParam, boolean showToolbar, final CallbackListener callbackListener) {
        // The close listener is registered under the fixed key "callback_web_container_close"
        // before the container opens, so a close that fires immediately still finds it. Each call
        // registers again under that same key.
        CallbackManager.getInstance().registerCallback("callback_web_container_close", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                if (null != callbackListener) {
                    // On close, the Bundle goes to onSuccess unchanged. A null listener simply
                    // drops it.
                    callbackListener.onSuccess(data);
                }
            }
        });

        // The web container reads this anonymous config. It mirrors the caller's arguments and
        // adds two fixed choices.
        WebContainerEntrance.open(context, path, new WebContainerConfig() {
            @Override
            public int sizeModel() {
                // Full screen maps to size model 1; anything else maps to 5.
                return isFullScreen ? 1 : 5;
            }

            @Override
            public Map<String, String> extraParams() {
                return extraParam;
            }

            @Override
            public boolean showToolbar() {
                return showToolbar;
            }

            @Override
            public boolean autoCarryExtraParams() {
                // Fixed to true whatever the caller passes, as is enableClose below: extra params
                // are always carried along and the close control is always enabled.
                return true;
            }

            @Override
            public boolean enableClose() {
                return true;
            }
        });
    }

    public void crashlyticsSetCustomKeys(Map<String, String> keys) {
        // The four crashlytics methods forward to FireBaseService.INSTANCE rather than
        // GameSDKImpl.
        FireBaseService.INSTANCE.crashlyticsSetCustomKeys(keys);
    }

    public void crashlyticsSetUserId(String userId) {
        FireBaseService.INSTANCE.crashlyticsSetUserId(userId);
    }

    public void crashlyticsLog(String message) {
        FireBaseService.INSTANCE.crashlyticsLog(message);
    }

    public void crashlyticsRecordException(Throwable throwable) {
        FireBaseService.INSTANCE.crashlyticsRecordException(throwable);
    }

    public void getLocationInfo(Activity activity, LocationManagerCallback callback) {
        try {
            // Any Exception from the impl is printed and swallowed, so the failure never reaches
            // the caller. Whether the callback still fires depends on where the impl threw.
            mGameSDKImpl.getLocationInfo(activity, callback);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void listenMessageFromWebContainer(final MessageCallback callback) {
        // Adapts the generic event listener to a MessageCallback that receives a single string.
        GsLogicEventHelper.listenFromWebContainer(new EventListener() {
            @Override
            public void onEvent(Object... values) {
                // Events are dropped unless a callback exists and the first value is a String, and
                // values after the first are ignored. For example, onEvent("hi", 3) delivers "hi",
                // while onEvent(42) delivers nothing.
                if (callback != null && values != null && values.length > 0 && values[0] instanceof String) {
                    String message = (String) values[0];
                    callback.onEvent(message);
                }
            }
        });
    }

    public void sendMessageToWebContainer(String message) {
        // Sending counterpart of listenMessageFromWebContainer, going through the same
        // GsLogicEventHelper.
        GsLogicEventHelper.sendMessageToWebContainer(message);
    }

    public void setQuerySKUProductId(String productId) {
        // Stores the product id on GooglePayService.INSTANCE rather than passing it through
        // GameSDKImpl.
        GooglePayService.INSTANCE.setQuerySKUProductId(productId);
    }
}
