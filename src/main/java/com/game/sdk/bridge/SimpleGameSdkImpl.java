/*
 * Provides a do-nothing implementation of the OneSDK core interface and its Google, misc,
 * account-management and cloud-storage extensions. Every void method returns at once, and no
 * listener or callback passed in is ever invoked. Methods returning objects give null, and methods
 * returning booleans give false. A flow that waits on a callback from init, login, pay or exit
 * therefore gets no signal from this class.
 */
package com.game.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;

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
import com.onesdk.android.main.shell.callback.XSignalCallback;
import com.onesdk.android.main.shell.model.ChannelInfo;
import com.onesdk.android.main.shell.model.GameData;
import com.onesdk.android.main.shell.model.LegacyGameInfo;
import com.onesdk.android.main.shell.model.OrderInfo;
import com.onesdk.android.main.shell.model.TrackType;
import com.onesdk.android.misc.ext.base.IOneSDKMiscExt;
import com.onesdk.android.misc.ext.callback.LiveShareActionCallback;
import com.onesdk.android.misc.ext.callback.LiveVideoActionCallback;
import com.onesdk.android.misc.ext.callback.ShareResultListener;
import com.onesdk.android.misc.ext.model.GameRecaptchaWindType;
import com.onesdk.android.misc.ext.model.SceneOrientation;
import com.onesdk.android.misc.ext.model.ShareParam;
import com.onesdk.android.misc.ext.model.SharePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Because it implements all five interfaces, an instance would pass every instanceof check in
 * RealGamaSdkFactory, so each extension getter would return this same object.
 */
public class SimpleGameSdkImpl implements IOneSDK, IOneSDKMiscExt, IOneSDKAccountMrgExt,
        IOneSDKCloudStorageExt, IOneSDKGoogleExt {
    /**
     * InitListener is never called, so neither success nor failure is reported.
     */
    @Override
    public void init(Activity activity, InitListener initListener) {

    }

    @Override
    public void setProductIdPreLogin(String s) {

    }

    /**
     * Both trackEvent overloads discard the event and its map, and nothing is kept for later
     * sending.
     */
    @Override
    public void trackEvent(Context context, TrackType trackType, String s, String s1, String s2, Map<String, Object> map) {

    }

    @Override
    public void trackEvent(Context context, TrackType trackType, String s, Map<String, Object> map) {

    }

    /**
     * The application-level hooks set nothing up, so no state exists before the activity callbacks
     * arrive.
     */
    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onApplicationCreated(Application application) {

    }

    /**
     * The activity lifecycle forwards from here through onNewIntent are accepted and ignored. None
     * keeps a reference to the Activity passed in.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean b) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Returns false for every input. The splash forwards that follow are likewise empty.
     */
    @Override
    public boolean onSplashCreate(Activity activity, Bundle bundle) {
        return false;
    }

    @Override
    public void onSplashRestart(Activity activity) {

    }

    @Override
    public void onSplashStart(Activity activity) {

    }

    @Override
    public void onSplashResume(Activity activity) {

    }

    @Override
    public void onSplashPause(Activity activity) {

    }

    @Override
    public void onSplashStop(Activity activity) {

    }

    @Override
    public void onSplashDestroy(Activity activity) {

    }

    @Override
    public void onSplashSaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onSplashConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onSplashActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onSplashNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Neither login overload reports a result. Since setUserListener also drops its listener, no
     * login, switch or logout event reaches the game.
     */
    @Override
    public void login(Activity activity, int i) {

    }

    @Override
    public void login(Activity activity) {

    }

    /**
     * The listener is not stored, so there is nothing to notify later.
     */
    @Override
    public void setUserListener(UserListener userListener) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    /**
     * OrderListListener is never called, whatever page, size or filter is given.
     */
    @Override
    public void queryHistoryOrders(Activity activity, int i, int i1, String s, OrderListListener orderListListener) {

    }

    /**
     * Declared to throw IllegalStateException, but it returns normally without calling
     * PayListener, so no order result arrives.
     */
    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) throws IllegalStateException {

    }

    /**
     * Returns null, so callers must check for null before reading channel fields.
     * getLegacyGameInfo below does the same.
     */
    @Override
    public ChannelInfo getChannelInfo() {
        return null;
    }

    @Override
    public LegacyGameInfo getLegacyGameInfo(Activity activity) {
        return null;
    }

    /**
     * ExiterListener is never invoked, so an exit that waits for its confirmation does not
     * continue through this path.
     */
    @Override
    public void exit(Activity activity, ExiterListener exiterListener) {

    }

    @Override
    public void setGameExtraInfo(Map<String, String> map) {

    }

    @Override
    public void onGameAddiction(String s, Map<String, String> map, boolean b) {

    }

    /**
     * The signal callback and the web container message callback are not stored, so neither can
     * fire.
     */
    @Override
    public void setXSignalCallback(XSignalCallback xSignalCallback) {

    }

    @Override
    public void listenMessageFromWebContainer(MessageCallback messageCallback) {

    }

    @Override
    public void sendMessageToWebContainer(String s) {

    }

    /**
     * No container opens and the listener stays silent. Strings given to sendMessageToWebContainer
     * are dropped as well.
     */
    @Override
    public void openWebContainer(Context context, String s, boolean b, Map<String, String> map, boolean b1, OneSDKListener oneSDKListener) {

    }

    @Override
    public void getUserInfo(UserInfoListener userInfoListener) {

    }

    @Override
    public void getUserVerificationInfo(Activity activity, OneSDKListener oneSDKListener) {

    }

    /**
     * The identifier getters, here and for the device ID and ad info, return null rather than an
     * empty string.
     */
    @Override
    public String getFingerprint() {
        return null;
    }

    @Override
    public String getDeviceId(Activity activity) {
        return null;
    }

    @Override
    public String getAdInfo(Activity activity) {
        return null;
    }

    /**
     * Returns false for every Activity, and doTaTUpdateGame does not call its listener.
     */
    @Override
    public boolean isTaTAdChannel(Activity activity) {
        return false;
    }

    @Override
    public void doTaTUpdateGame(Activity activity, OneSDKListener oneSDKListener) {

    }

    /**
     * The OAID listener is never called, so no identifier and no error arrive.
     */
    @Override
    public void getOaid(OneSDKListener oneSDKListener) {

    }

    /**
     * The account is not closed and the listener is not told either way.
     */
    @Override
    public void closeAccount(String s, OneSDKListener oneSDKListener) {

    }

    /**
     * No customer-service screen opens, and the user details passed here or to updateCSUserInfo
     * are discarded.
     */
    @Override
    public void showCustomerService(Activity activity, String s, String s1, String s2) {

    }

    @Override
    public void updateCSUserInfo(Activity activity, String s, String s1, String s2) {

    }

    /**
     * No polling starts, so IMessageCountArrivedListener never receives a count.
     * fetchCSUnreadMessageCount below behaves the same.
     */
    @Override
    public void updateUnReadMessagePolling(Activity activity, String s, String s1, String s2, IMessageCountArrivedListener iMessageCountArrivedListener) {

    }

    @Override
    public void fetchCSUnreadMessageCount(IMessageCountArrivedListener iMessageCountArrivedListener) {

    }

    /**
     * The cloud-storage methods from here to fetchArchiveInfo perform no upload, download, delete
     * or query, and none calls its listener.
     */
    @Override
    public void uploadArchive(Activity activity, String s, String s1, long l, String s2, OneSDKListener oneSDKListener) {

    }

    @Override
    public void openArchiveManager(Activity activity, String s, String s1, long l, OneSDKListener oneSDKListener) {

    }

    @Override
    public void downloadArchive(Activity activity, String s, String s1, OneSDKListener oneSDKListener) {

    }

    @Override
    public void deleteArchive(Activity activity, String s, OneSDKListener oneSDKListener) {

    }

    @Override
    public void fetchArchiveInfo(Activity activity, OneSDKListener oneSDKListener) {

    }

    /**
     * The URL is not exchanged, and the listener receives nothing.
     */
    @Override
    public void exchangeFreeUrl(Activity activity, String s, OneSDKListener oneSDKListener) {

    }

    @Override
    public void openThirdApp(Activity activity, String s, String s1, String s2) {

    }

    /**
     * Both openAccountCenter overloads ignore their IDs, and the second also ignores its extra
     * map.
     */
    @Override
    public void openAccountCenter(String s, String s1, String s2) {

    }

    @Override
    public void openAccountCenter(String s, String s1, String s2, Map<String, String> map) {

    }

    @Override
    public void fetchUserMessages(OneSDKListener oneSDKListener) {

    }

    /**
     * No SMS is requested and no verification result is delivered. The premium-customer calls
     * below behave the same.
     */
    @Override
    public void openSMSVerification(Activity activity, String s, String s1, String s2, String s3, OneSDKListener oneSDKListener) {

    }

    @Override
    public void getPremiumCustomer(OneSDKListener oneSDKListener) {

    }

    @Override
    public void connectPremiumCustomer(Activity activity, HashMap<String, String> hashMap, OneSDKListener oneSDKListener) {

    }

    @Override
    public void showUserProtocol(Activity activity, int i) {

    }

    @Override
    public void showPrivacyProtocol(Activity activity, int i) {

    }

    /**
     * No challenge is shown, so the listener gets no token or failure.
     */
    @Override
    public void showRecaptcha(String s, GameRecaptchaWindType gameRecaptchaWindType, OneSDKListener oneSDKListener) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void openUri(String s, OneSDKListener oneSDKListener) {

    }

    @Override
    public void fetchUserRedDotInformation(OneSDKListener oneSDKListener) {

    }

    /**
     * The QR-code login and scan methods start nothing and report nothing. The same holds for
     * startPush and triggerAudioCheck.
     */
    @Override
    public void loginByQRCode(Activity activity) {

    }

    @Override
    public void scanLoginQRCode(OneSDKListener oneSDKListener) {

    }

    @Override
    public void scanQrCode(OneSDKListener oneSDKListener) {

    }

    @Override
    public void startPush(OneSDKListener oneSDKListener) {

    }

    @Override
    public void triggerAudioCheck(HashMap<String, String> hashMap) {

    }

    /**
     * Logout clears nothing, because this class holds no session state.
     */
    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void showQuestionnaire(String s, String s1) {

    }

    @Override
    public void getLocationInfo(Activity activity, OneSDKListener oneSDKListener) {

    }

    /**
     * The calendar methods here through requestCalendarPermissionAndAddReminder neither request
     * permission nor add events, and none calls its listener.
     */
    @Override
    public void addCalendarReminder(Activity activity, String s, String s1, long l, long l1, int i, OneSDKListener oneSDKListener) {

    }

    @Override
    public void requestCalendarPermission(Activity activity, String s, OneSDKListener oneSDKListener) {

    }

    @Override
    public void checkCalendarPermission(Activity activity, String s, OneSDKListener oneSDKListener) {

    }

    @Override
    public void requestCalendarPermissionAndAddReminder(Activity activity, String s, String s1, long l, long l1, int i, OneSDKListener oneSDKListener) {

    }

    /**
     * Exceptions, user IDs, custom keys and log lines given to the crashlytics methods are
     * discarded.
     */
    @Override
    public void crashlyticsRecordException(Throwable throwable) {

    }

    @Override
    public void crashlyticsSetUserId(String s) {

    }

    @Override
    public void crashlyticsSetCustomKeys(Map<String, String> map) {

    }

    @Override
    public void crashlyticsLog(String s) {

    }

    /**
     * Neither review method opens a review prompt or a store page.
     */
    @Override
    public void openReview() {

    }

    @Override
    public void redirectToStoreAndRequestReview(Activity activity) {

    }

    /**
     * Game, role and zone data passed here or to createRole and notifyZone are not forwarded
     * anywhere.
     */
    @Override
    public void notifyGameData(Activity activity, GameData gameData) {

    }

    @Override
    public void createRole(Activity activity, String s, String s1, String s2, String s3) {

    }

    @Override
    public void notifyZone(Activity activity, String s, String s1, String s2, String s3) {

    }

    /**
     * The share-action list and its callback are not kept, and registerLiveVideoActionCallback
     * likewise drops its callback.
     */
    @Override
    public void setLiveShareActionCallback(List<Map<String, String>> list, LiveShareActionCallback liveShareActionCallback) {

    }

    @Override
    public void registerLiveVideoActionCallback(LiveVideoActionCallback liveVideoActionCallback) {

    }

    /**
     * Both openLiveVideo overloads return false without showing anything. The panel origin,
     * refresh and close calls are empty too.
     */
    @Override
    public boolean openLiveVideo(Activity activity, Point point, Point point1) {
        return false;
    }

    @Override
    public boolean openLiveVideo(Activity activity, Point point, SceneOrientation sceneOrientation, String s) {
        return false;
    }

    @Override
    public void setLivePanelOrigin(Point point, SceneOrientation sceneOrientation) {

    }

    @Override
    public void refreshLiveVideoState(String s, String s1, String s2, String s3) {

    }

    @Override
    public void closeLiveVideo() {

    }

    /**
     * Returns false, and openMiniProgram below does nothing.
     */
    @Override
    public boolean reopenLiveVideoFromBackground() {
        return false;
    }

    @Override
    public void openMiniProgram(String s, String s1) {

    }

    /**
     * Neither share overload performs a share or calls ShareResultListener, whatever the platform
     * or parameters.
     */
    @Override
    public void share(Activity activity, ShareParam shareParam, ShareResultListener shareResultListener) {

    }

    @Override
    public void share(Activity activity, SharePlatform sharePlatform, ShareParam shareParam, ShareResultListener shareResultListener) {

    }

    @Override
    public void showCustomerService(Activity activity, boolean b, Map<String, String> map, boolean b1, OneSDKListener oneSDKListener) {

    }

    /**
     * The binding flow never starts, so IUserInformationBindListener is never called.
     */
    @Override
    public void startUserInformationBinding(Activity activity, IUserInformationBindListener iUserInformationBindListener) {

    }

    /**
     * The SKU list is not read and no details are returned to the listener, whatever the PayType.
     */
    @Override
    public void queryProductSkuDetails(Activity activity, ArrayList<String> arrayList, PayType payType, IProductSkuDetailsListener iProductSkuDetailsListener) {

    }

    @Override
    public void queryExchangeProducts(Activity activity, IExchangeProductQueryListener iExchangeProductQueryListener) {

    }

    /**
     * The exchange product is not claimed, and the receive listener gets no result for any of the
     * six string arguments.
     */
    @Override
    public void receiveExchangeProduct(Activity activity, String s, String s1, String s2, String s3, String s4, String s5, IExchangeProductReceiveListener iExchangeProductReceiveListener) {

    }

    /**
     * BI events, and the subscription-management call after them, are ignored.
     */
    @Override
    public void trackBIEvent(boolean b, String s, String s1, Map<String, String> map) {

    }

    @Override
    public void manageSub(Activity activity, String s) {

    }

    /**
     * The landing-page click and show notices are dropped, and requestLandingPageAssets never
     * calls its listener.
     */
    @Override
    public void landingPageBtnClicked(String s, String s1, String s2, String s3) {

    }

    @Override
    public void landingPageDidShow(String s, String s1, String s2) {

    }

    @Override
    public void requestLandingPageAssets(String s, String s1, OneSDKListener oneSDKListener) {

    }

    /**
     * The monitor trigger does nothing with its name, count or map.
     */
    @Override
    public void triggerScreenMonitor(String s, int i, Map<String, String> map) {

    }
}
