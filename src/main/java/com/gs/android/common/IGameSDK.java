/*
 * Declares the calls a game makes into the SDK. They cover initialisation and the account flow,
 * payment and product queries, role and server reporting, activity lifecycle hooks, and event
 * tracking. They also cover web pages and customer service, cloud save archives, network probing,
 * push and location settings, and social sharing. Only isLogin, getNightPushEnabled and getUDID
 * return a value; every other method is void, so any result comes back through the callback or
 * listener object passed in, or through a GSCallback given to init or addCallback.
 */
package com.gs.android.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.base.commonlib.bridge.LocationManagerCallback;
import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.pay.GpPayType;
import com.calvalio.networkprobe.listener.NetworkProbeListener;

import java.util.ArrayList;
import java.util.Map;

public interface IGameSDK {
    /**
     * Takes the activity, the merchant, app and server ids, a key and a GSCallback, the same
     * callback type that addCallback accepts.
     */
    void init(Activity activity, String merchantId, String appId, String serverId, String key, GSCallback callback);

    void login(Activity activity);

    void switchAccount();

    void logout();

    void addCallback(GSCallback callback);

    /**
     * The GpPayType parameter type is shared with queryProductSkuDetails, which takes it as
     * subTpyMode.
     */
    void pay(String roleId,String productId, String serverId, CommonPayData payData, String extraInfo, String extraOrder, GpPayType type);

    void createRole(String roleId, String roleName, String roleLevel, String serverId);

    void notifyZone(String serverName, String roleId, String roleName, String cpServerId, String cpServerName);

    boolean isLogin();

    /**
     * These three hooks have the same names and Activity parameter as the ILifeCycle methods that
     * DataCollect implements.
     */
    void appOnline(Activity activity);

    void appOffline(Activity activity);

    void appDestroy(Activity activity);

    void firebaseTrackEvent(Context context, String eventName, Map<String, Object> values);

    void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> values);

    void internalTrackEvent(String type,String msg,String data,Map<String,Object> values);

    void showNotice(String url);

    void showUserAgreement(int selectType);

    void showPrivacyPolicy(int selectType);

    void showGameTerms();

    void userInfo();

    /**
     * Takes the same role fields (server id, role id, role name, VIP level) as the five-argument
     * customerService overload, which also takes an Activity.
     */
    void updateCSUserInfo(String serverId, String roleId, String roleName, String vipLevel);

    /**
     * customerService is overloaded: one form takes no arguments, the other takes an activity plus
     * role fields.
     */
    void customerService();

    void customerService(Activity activity, String serverId, String roleId, String roleName, String vipLevel);

    /**
     * userCenter is overloaded in the same way, with a form that takes role id, role name, server
     * id and an extra string.
     */
    void userCenter();

    void userCenter(String roleId, String roleName, String serverId, String extra);

    void userInformationBind();

    void questionnaire(String roleId, String serverId);

    void manageSub(Activity activity, String productId);

    void receiveExchangeProduct(String serverId, String roleName, String roleId, String productId, String exchangeCode, String extraInfo);

    void fetchUnreadMessageCount(MessageCountArrivedCallback countArrivedCallback);

    /**
     * Orders are filtered by orderType and by a startTime to endTime range of long values, with
     * both pageIndex and pageToken passed for paging.
     */
    void queryHistoryOrders(int orderType, long startTime, long endTime, int pageIndex, String pageToken);

    void queryProductSkuDetails(Context context, ArrayList<String> productSku, GpPayType subTpyMode);

    void queryExchangeProducts();

    /**
     * Each of the five archive calls takes an Activity and reports through a
     * GSGameSdkCallbackListener; uploadArchive and openArchiveManager take a local path,
     * description and time, and only uploadArchive also takes archiveSlot.
     */
    void uploadArchive(Activity context, String localFilePath, String localArchiveDesc,  long localArchiveTime, String archiveSlot, GSGameSdkCallbackListener callback);

    void deleteArchive(Activity context, String archiveId, GSGameSdkCallbackListener callback);

    void fetchArchiveInfo(Activity context, GSGameSdkCallbackListener callback);

    void downloadArchive(Activity context, String archiveId, String localFilePath, GSGameSdkCallbackListener callback);

    void openArchiveManager(Activity context, String localFilePath, String localArchiveDesc, long localArchiveTime, GSGameSdkCallbackListener callback);

    void probeNetwork(Context context,NetworkProbeListener listener);

    /**
     * Paired with getNightPushEnabled, which returns the flag as a boolean.
     */
    void setNightPushEnabled(boolean enabled);

    boolean getNightPushEnabled();

    void fetchUserBindInfor(IUserBindInforCallback callback);

    void getLocationInfo(Activity activity, LocationManagerCallback locationManagerCallback);

    String getUDID();

    void fetchUserMessages(IUserMessagesCallback iUserMessagesCallback);

    void recaptcha(String url,RecaptchaWindType selectType, RecaptchaResultCallBack recaptchaResult);

    /**
     * twitterShare has a form with an attachment Uri and one with only a message; facebookShare
     * takes either text or an image Uri.
     */
    void twitterShare(Activity activity, String message, Uri attachmentUri);

    void twitterShare(Activity activity, String message);

    void facebookShare(Activity activity, String shareContent);

    void facebookShare(Activity activity, Uri imageUri);
}
