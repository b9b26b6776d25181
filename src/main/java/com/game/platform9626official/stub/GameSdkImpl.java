/*
 * Adapts the GameSDK singleton to the SimpleGameSdkImpl contract. init creates the helper
 * delegates, reads the merchant, app, server and key strings from resources, and registers one
 * GSCallback whose methods send each asynchronous result to whichever listener a public call last
 * stored in a field. Requests such as pay, getUserInfo, share, queryHistoryOrders and
 * queryProductSkuDetails first save their listener and then hand the work to a delegate or
 * GameSDK, so results reach the saved listener rather than a per-request object. Calls that go
 * through a delegate do nothing until init has created it, and onDestroy clears every stored
 * listener, after which callback events are dropped. Other features call GameSDK directly and wrap
 * its callbacks into OneSDKListener bundles or errors.
 */
package com.game.platform9626official.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.bridge.LocationInfo;
import com.base.commonlib.bridge.LocationManagerCallback;
import com.game.sdk.bridge.SimpleGameSdkImpl;
import com.game.sdk.utils.UniCommonHelper;
import com.game.sdk.utils.UniResourceUtils;
import com.gs.android.GameSDK;
import com.gs.android.base.callbacklistener.CallbackListener;
import com.gs.android.base.callbacklistener.GsGameSdkError;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.userinfor.IUserInformationCollectionCallback;
import com.gs.android.base.utils.LogUtils;
import com.onesdk.android.accountmgr.ext.listener.IMessageCountArrivedListener;
import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.baselib.model.PayType;
import com.onesdk.android.google.ext.callback.IProductSkuDetailsListener;
import com.onesdk.android.google.ext.callback.IUserInformationBindListener;
import com.onesdk.android.google.ext.model.ShellSkuDetailsEntity;
import com.onesdk.android.main.shell.callback.ExiterListener;
import com.onesdk.android.main.shell.callback.InitListener;
import com.onesdk.android.main.shell.callback.MessageCallback;
import com.onesdk.android.main.shell.callback.OrderListListener;
import com.onesdk.android.main.shell.callback.PayListener;
import com.onesdk.android.main.shell.callback.UserInfoListener;
import com.onesdk.android.main.shell.callback.UserListener;
import com.onesdk.android.main.shell.model.ChannelInfo;
import com.onesdk.android.main.shell.model.GameData;
import com.onesdk.android.main.shell.model.HistoryOrderModel;
import com.onesdk.android.main.shell.model.LegacyGameInfo;
import com.onesdk.android.main.shell.model.OrderInfo;
import com.onesdk.android.main.shell.model.PayResult;
import com.onesdk.android.main.shell.model.TrackType;
import com.onesdk.android.main.shell.model.User;
import com.onesdk.android.misc.ext.callback.ShareResultListener;
import com.onesdk.android.misc.ext.model.GameRecaptchaWindType;
import com.onesdk.android.misc.ext.model.ShareParam;
import com.onesdk.android.misc.ext.model.SharePlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameSdkImpl extends SimpleGameSdkImpl {
    private ActivityStubImpl mActivityStub;
    /**
     * Receives login, logout, upgrade, account-invalid, switch-account, user-center-closed and
     * exit events from the GSCallback built in init; set only through setUserListener, so a later
     * call replaces the earlier listener.
     */
    private UserListener mLoginListener;
    /**
     * Stored by getUserInfo and read by onGetUserInfoSuccess/onGetUserInfoFailure; one slot, so
     * overlapping requests all report to the most recent listener.
     */
    private UserInfoListener mUserInfoListener;
    /**
     * Stored by startUserInformationBinding and cleared in onBindInfoViewClosed after its single
     * notification, so each binding session notifies at most once.
     */
    private IUserInformationBindListener mUserInformationBindListener;
    private UserManagerImpl mUserManagerImpl;
    private ChargerImpl mChargerImpl;
    private ExtendImpl mExtendImpl;
    private ChannelInfo mChannelInfo;
    /**
     * Stored by pay so the GSCallback payment methods can reach it; a second pay before the first
     * finishes redirects the first result to the new listener.
     */
    private PayListener mPayResultListener;
    /**
     * Stored by queryHistoryOrders; the JSON parsing in onQueryHistoryOrdersSuccess reports here.
     */
    private OrderListListener mOrderHistoryListener = null;
    private EventManagerImpl mEventManagerImpl;
    /**
     * Stored by share; onShareSuccess/onShareFailure only report platform codes 0 and 1 to it.
     */
    private ShareResultListener mShareResultListener;
    private ShareManagerImpl mShareManagerImpl;
    /**
     * Built in init from resource strings and returned by getLegacyGameInfo; null until init has
     * run.
     */
    private LegacyGameInfo mLegacyGameInfo;
    private CloudStorageStubImpl mCloudStorageStubImpl;
    /**
     * Stored by queryProductSkuDetails; the GSCallback converts GameSDK SKU entities before
     * passing them here.
     */
    private IProductSkuDetailsListener mProductSkuDetailsListener;

    public GameSdkImpl() {
    }

    /**
     * Must run before any delegate-backed method, since those all null-check their delegate and
     * silently skip when it is missing. Completion is reported through the game-terms callbacks
     * rather than directly: showGameTerms is shown after GameSDK.init, and its accept or ignore
     * outcome calls callbackListener.onSuccess while a refusal calls onFailed.
     */
    @Override
    public void init(Activity activity, InitListener callbackListener) {
        // Delegates are created first so the null checks in every forwarding method pass from here
        // on.
        mActivityStub = new ActivityStubImpl();
        mUserManagerImpl = new UserManagerImpl();
        mChargerImpl = new ChargerImpl();
        mExtendImpl = new ExtendImpl();
        mEventManagerImpl = new EventManagerImpl();
        mShareManagerImpl = new ShareManagerImpl();
        mCloudStorageStubImpl = new CloudStorageStubImpl();
        mChannelInfo = new ChannelInfo();
        mChannelInfo.init(activity);
        // Each value is looked up by resource name at run time through UniResourceUtils; getString
        // throws if the looked-up id does not exist, so these string resources must be present in
        // the app.
        String merchantId = activity.getResources().getString(UniResourceUtils.getStringId(activity, "merchantid"));
        String gameId = activity.getResources().getString(UniResourceUtils.getStringId(activity, "appid"));
        String serverId = activity.getResources().getString(UniResourceUtils.getStringId(activity, "serverid"));
        String gameKey = activity.getResources().getString(UniResourceUtils.getStringId(activity, "one_appkey"));
        String serverName = activity.getResources().getString(UniResourceUtils.getStringId(activity, "servername"));
        // The fourth constructor argument is passed as an empty string; serverName is set
        // separately because the constructor does not take it.
        mLegacyGameInfo = new LegacyGameInfo(gameId, merchantId, serverId, "");
        mLegacyGameInfo.setServerName(serverName);

        // Single callback object for the whole SDK session: each method reads the listener field
        // at the moment the event arrives, so results go to whatever listener is stored then, and
        // a null field means the event is discarded.
        GSCallback gsCallback = new GSCallback() {
            @Override
            public void onLoginSuccess(Bundle bundle) {
                if (mLoginListener != null) {
                    // getRealGameUserEntity returns null when the bundle cannot be read, so the
                    // listener may receive a null User.
                    mLoginListener.onLoginSuccess(getRealGameUserEntity(bundle));
                }
            }

            @Override
            public void onLoginFailure(int i, String s) {
                if (mLoginListener != null) {
                    mLoginListener.onLoginFailed(new OneSDKError(i, s));
                }
            }

            @Override
            public void onPaySuccess(String s, String s1) {
                if (mPayResultListener != null) {
                    mPayResultListener.onSuccess(new PayResult(s, s1));
                }
            }

            @Override
            public void onPayFailure(int i, String s) {
                if (mPayResultListener != null) {
                    OneSDKError error = new OneSDKError(i, s);
                    mPayResultListener.onFailed(error);
                }
            }

            @Override
            public void onGetUserInfoSuccess(Bundle bundle) {
                if (mUserInfoListener != null) {
                    mUserInfoListener.onSuccess(getRealGameUserEntity(bundle));
                }
            }

            @Override
            public void onGetUserInfoFailure(int i, String s) {
                if (mUserInfoListener != null) {
                    mUserInfoListener.onFailed(new OneSDKError(i, s));
                }
            }

            // result is expected to be a JSON array of order objects; data is an opaque
            // continuation value passed through unchanged. Example: result
            // "[{\"order_no\":\"A1\",\"product_id\":\"p1\",\"pay_time\":\"t\"}]" with data ""
            // yields one model with quantity 1 and hasMore false; with data "x" hasMore is true
            // and "x" is passed on.
            @Override
            public void onQueryHistoryOrdersSuccess(String result, String data) {
                try {
                    List<HistoryOrderModel> orderList = new ArrayList<>();
                    // Parsing happens even when no listener is stored; malformed JSON throws
                    // JSONException and is caught below, turning into a -1 failure.
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        HistoryOrderModel model = new HistoryOrderModel();
                        // optString returns an empty string for a missing key, so incomplete order
                        // objects still produce a model instead of failing.
                        model.setOrderNo(object.optString("order_no"));
                        model.setProductId(object.optString("product_id"));
                        model.setPurchaseDate(object.optString("pay_time"));
                        // The response carries no quantity field, so each order is counted as one
                        // item.
                        model.setQuantity(1);
                        orderList.add(model);
                    }
                    if (mOrderHistoryListener != null) {
                        // Whether more pages exist is derived only from data being non-empty.
                        mOrderHistoryListener.onSuccess(orderList, !TextUtils.isEmpty(data), data);
                    }
                } catch (Exception e) {
                    if (mOrderHistoryListener != null) {
                        // Parse errors use code -1 with the exception message, which may be null.
                        mOrderHistoryListener.onFailed(new OneSDKError(-1, e.getMessage()));
                    }
                }
            }

            @Override
            public void onQueryHistoryOrdersFailure(int i, String s) {
                if (mOrderHistoryListener != null) {
                    mOrderHistoryListener.onFailed(new OneSDKError(i, s));
                }
            }

            // The exchange-product callbacks are required by GSCallback but forward nothing.
            @Override
            public void onQueryExchangeProductsSuccess(List<String> list) {

            }

            @Override
            public void onQueryExchangeProductsFailure(int i, String s) {

            }

            @Override
            public void onReceiveExchangeProductSuccess(String s, String s1, String s2) {

            }

            @Override
            public void onReceiveExchangeProductFailure(int i, String s) {

            }

            @Override
            public void onLogout() {
                if (mLoginListener != null) {
                    mLoginListener.onLogout();
                }
            }

            @Override
            public void onUserUpgrade(Bundle bundle) {
                if (mLoginListener != null) {
                    mLoginListener.onUserUpgrade(getRealGameUserEntity(bundle));
                }
            }

            @Override
            public void onAccountInvalid() {
                if (mLoginListener != null) {
                    mLoginListener.onAccountInvalid();
                }
            }

            // Platform code 0 maps to SharePlatform.FB and 1 to SharePlatform.TW; any other code
            // reaches no listener.
            @Override
            public void onShareSuccess(int i, String s) {
                if (mShareResultListener != null) {
                    if (i == 0) {
                        mShareResultListener.onShareSuccess(SharePlatform.FB, s);
                    } else if (i == 1) {
                        mShareResultListener.onShareSuccess(SharePlatform.TW, s);
                    }
                }
            }

            @Override
            public void onShareFailure(int i, int i1, String s) {
                if (mShareResultListener != null) {
                    if (i == 0) {
                        mShareResultListener.onShareFailure(SharePlatform.FB, new OneSDKError(i1, s));
                    } else if (i == 1) {
                        mShareResultListener.onShareFailure(SharePlatform.TW, new OneSDKError(i1, s));
                    }
                }
            }

            @Override
            public void onGameTermsSuccess(boolean isAgree) {
                if (callbackListener != null) {
                    callbackListener.onSuccess();
                }
            }

            @Override
            public void onGameTermsRefuse(int code, String message) {
                if (callbackListener != null) {
                    callbackListener.onFailed(new OneSDKError(code, message));
                }
            }

            @Override
            public void onGameTermsIgnore() {
                if (callbackListener != null) {
                    callbackListener.onSuccess();
                }
            }

            @Override
            public void onSwitchAccount() {
                if (mLoginListener != null) {
                    mLoginListener.onSwitchAccount();
                }
            }

            // Copies the eight shown fields of each GameSDK SKU entity into a
            // ShellSkuDetailsEntity, keeping list order, so the listener only sees the shell model
            // type. An empty list produces an empty result list.
            @Override
            public void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> list) {
                if (mProductSkuDetailsListener != null) {
                    ArrayList<ShellSkuDetailsEntity> shellSkuDetailsEntities = new ArrayList<>();
                    for (SkuDetailsEntity skuDetailsEntity : list) {
                        ShellSkuDetailsEntity shellSkuDetailsEntity = new ShellSkuDetailsEntity();
                        shellSkuDetailsEntity.setDescription(skuDetailsEntity.getDescription());
                        shellSkuDetailsEntity.setProductId(skuDetailsEntity.getProductId());
                        shellSkuDetailsEntity.setProductType(skuDetailsEntity.getProductType());
                        shellSkuDetailsEntity.setTitle(skuDetailsEntity.getTitle());
                        shellSkuDetailsEntity.setName(skuDetailsEntity.getName());
                        shellSkuDetailsEntity.setPriceAmountMicros(skuDetailsEntity.getPriceAmountMicros());
                        shellSkuDetailsEntity.setPriceCurrencyCode(skuDetailsEntity.getPriceCurrencyCode());
                        shellSkuDetailsEntity.setFormattedPrice(skuDetailsEntity.getFormattedPrice());
                        shellSkuDetailsEntities.add(shellSkuDetailsEntity);
                    }
                    mProductSkuDetailsListener.queryProductSkuDetailsSuccess(shellSkuDetailsEntities);
                }
            }

            @Override
            public void queryProductSkuDetailsFail(int i, String s) {
                if (mProductSkuDetailsListener != null) {
                    mProductSkuDetailsListener.queryProductSkuDetailsFail(i, s);
                }
            }

            @Override
            public void onBindInfoViewClosed() {
                if (mUserInformationBindListener != null) {
                    mUserInformationBindListener.onBindInfoViewClosed();
                    // Cleared so that a later close event, without a new
                    // startUserInformationBinding, notifies nobody.
                    mUserInformationBindListener = null;
                }
            }

            @Override
            public void onUserCenterClosed(boolean b) {
                if (mLoginListener != null) {
                    mLoginListener.onUserCenterClosed(b);
                }
            }

            @Override
            public void onExit() {
                if (mLoginListener != null) {
                    mLoginListener.onExit();
                }
            }
        };
        // Registers gsCallback with the singleton; all later GameSDK asynchronous results arrive
        // through it.
        GameSDK.getInstance().init(activity, merchantId, gameId, serverId, gameKey, gsCallback);

        // Showing terms is what eventually completes init through onGameTermsSuccess,
        // onGameTermsRefuse or onGameTermsIgnore.
        if (mExtendImpl != null) {
            mExtendImpl.showGameTerms(activity);
        }
    }

    /**
     * Each lifecycle method forwards to ActivityStubImpl only after init has created it; calls
     * made before init are ignored.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (mActivityStub != null) {
            mActivityStub.onCreate(activity, savedInstanceState);
        }
    }


    @Override
    public void onStart(Activity activity) {
        if (mActivityStub != null) {
            mActivityStub.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mActivityStub != null) {
            mActivityStub.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (mActivityStub != null) {
            mActivityStub.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mActivityStub != null) {
            mActivityStub.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mActivityStub != null) {
            mActivityStub.onStop(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (mActivityStub != null) {
            mActivityStub.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mActivityStub != null) {
            mActivityStub.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * After forwarding, all stored listeners are cleared, so GSCallback events arriving after
     * destruction reach no one; delegates stay alive.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (mActivityStub != null) {
            mActivityStub.onDestroy(activity);
        }
        releaseCallBack();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (mActivityStub != null) {
            mActivityStub.onNewIntent(activity, intent);
        }
    }

    @Override
    public void openAccountCenter(String serverId, String roleId, String roleName) {
        if (mUserManagerImpl != null) {
            mUserManagerImpl.openAccountCenter(serverId, roleId, roleName);
        }
    }

    @Override
    public void openAccountCenter(String serverId, String roleId, String roleName, Map<String, String> map) {
        if (mUserManagerImpl != null) {
            mUserManagerImpl.openAccountCenter(serverId, roleId, roleName, map);
        }
    }

    /**
     * Replaces any earlier listener; must be set before login for login results to be delivered.
     */
    @Override
    public void setUserListener(UserListener callbackListener) {
        mLoginListener = callbackListener;
    }

    @Override
    public void login(Activity activity) {
        if (mUserManagerImpl != null) {
            mUserManagerImpl.login(activity);
        }

    }

    /**
     * Delegates exactly like login(Activity), with only the activity passed on.
     */
    @Override
    public void login(Activity activity, int requestCode) {
        if (mUserManagerImpl != null) {
            mUserManagerImpl.login(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        if (mUserManagerImpl != null) {
            mUserManagerImpl.logout(activity);
        }
    }

    @Override
    public void switchUser(Activity activity) {
        if (mUserManagerImpl != null) {
            mUserManagerImpl.switchAccount(activity);
        }
    }

    /**
     * The listener is stored before the request starts so that a fast callback into
     * onGetUserInfoSuccess can find it.
     */
    @Override
    public void getUserInfo(UserInfoListener callbackListener) {
        mUserInfoListener = callbackListener;
        if (mUserManagerImpl != null) {
            mUserManagerImpl.getUserInform();
        }
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return mChannelInfo != null ? mChannelInfo : null;
    }

    /**
     * The listener is saved for the GSCallback payment methods and also handed to ChargerImpl;
     * with no ChargerImpl (before init) nothing is started and the listener is never called.
     */
    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayListener callbackListener) throws IllegalStateException {
        mPayResultListener = callbackListener;
        if (mChargerImpl != null) {
            mChargerImpl.pay(activity, orderInfo, callbackListener);
        }

    }

    @Override
    public void manageSub(Activity activity, String productCode) {
        if (mChargerImpl != null) {
            mChargerImpl.manageSub(activity, productCode);
        }
    }

    /**
     * The listener must be stored before the query starts, because the result is parsed and
     * delivered by gsCallback.onQueryHistoryOrdersSuccess.
     */
    @Override
    public void queryHistoryOrders(Activity activity, int page, int pageSize, String cursor, OrderListListener listener) {
        mOrderHistoryListener = listener;
        if (mChargerImpl != null) {
            mChargerImpl.queryHistoryOrders(activity, page, pageSize, cursor, listener);
        }
    }

    /**
     * Never shows an exit dialog: it tells the caller that no exit prompt is provided so the game
     * handles exiting itself.
     */
    @Override
    public void exit(Activity activity, ExiterListener callbackListener) {
        if (callbackListener != null) {
            callbackListener.onNo3rdExiterProvide();
        }
    }

    @Override
    public void notifyZone(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        if (mExtendImpl != null) {
            mExtendImpl.notifyZone(activity, serverId, serverName, roleId, roleName);
        }
    }

    @Override
    public void createRole(Activity activity, String serverId, String serverName, String roleId, String roleName) {
        if (mExtendImpl != null) {
            mExtendImpl.createRole(activity, serverId, serverName, roleId, roleName);
        }
    }

    @Override
    public void showQuestionnaire(String title, String questionnaireId) {
        if (mExtendImpl != null) {
            mExtendImpl.questionnaire(title, questionnaireId);
        }
    }

    /**
     * A propNum of zero or less falls back to the "cp_service_area" string resource parsed as an
     * integer. Example: propNum 0 and resource "2" give 2; if the resource is missing or not
     * numeric, the exception is logged and the original value (0) is passed on.
     */
    @Override
    public void showUserProtocol(Activity activity, int propNum) {
        if (propNum <= 0) {
            try {
                String area = UniResourceUtils.getString(activity, "cp_service_area");
                propNum = Integer.parseInt(area);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        if (mExtendImpl != null) {
            mExtendImpl.showUserAgreement(activity, propNum);
        }
    }

    /**
     * Uses the same fallback rule as showUserProtocol before opening the privacy policy.
     */
    @Override
    public void showPrivacyProtocol(Activity activity, int propNum) {
        if (propNum <= 0) {
            try {
                String area = UniResourceUtils.getString(activity, "cp_service_area");
                propNum = Integer.parseInt(area);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        if (mExtendImpl != null) {
            mExtendImpl.showPrivacyPolicy(activity, propNum);
        }
    }

    @Override
    public String getAdInfo(Activity activity) {
        return GameSDK.getInstance().getAdExt(activity);
    }

    /**
     * Returns an empty string before init, since the delegate does not exist yet.
     */
    @Override
    public String getDeviceId(Activity activity) {
        return mExtendImpl != null ? mExtendImpl.getUDID(activity) : "";
    }

    /**
     * Short form fills the second and third event values with empty strings and forwards to the
     * same EventManagerImpl call as the long form.
     */
    @Override
    public void trackEvent(Context context, TrackType trackType, String extEventId, Map<String, Object> map) {
        if (mEventManagerImpl != null) {
            mEventManagerImpl.trackEvent(context, trackType, extEventId, "", "", map);
        }
    }

    @Override
    public void trackEvent(Context context, TrackType trackType, String firstValue,
                           String secondValue, String thirdValue, Map<String, Object> params) {
        if (mEventManagerImpl != null) {
            mEventManagerImpl.trackEvent(context, trackType, firstValue, secondValue, thirdValue, params);
        }
    }

    /**
     * Only the server and role values are forwarded, to UserManagerImpl.updateCSUserInfo.
     */
    @Override
    public void updateUnReadMessagePolling(Activity activity, String serverId,
                                           String roleId, String roleName, IMessageCountArrivedListener messageArrivedListener) {

        if (mUserManagerImpl != null) {
            mUserManagerImpl.updateCSUserInfo(serverId, roleId, roleName);
        }
    }

    /**
     * The listener is both stored for the GSCallback share methods and passed to ShareManagerImpl.
     */
    @Override
    public void share(Activity activity, SharePlatform type, ShareParam shareParam,
                      ShareResultListener callbackListener) {
        mShareResultListener = callbackListener;
        if (mShareManagerImpl != null) {
            mShareManagerImpl.commonShare(activity, type, shareParam, callbackListener);
        }
    }

    /**
     * Converts a login or user-info bundle into a User. Missing string keys give null, missing int
     * keys give 0 and a missing boolean gives false, following Bundle defaults. login_type is
     * stored as text, for example 3 becomes "3". A null bundle throws inside the try and the
     * method returns null instead.
     */
    private User getRealGameUserEntity(Bundle bundle) {
        User entity;
        try {
            String uid = bundle.getString("uid");
            String userName = bundle.getString("username");
            String token = bundle.getString("access_token");
            String avatar = bundle.getString("avatar");
            int channelType = bundle.getInt("login_type");
            String idToken = bundle.getString("id_token");
            int userState = bundle.getInt("is_new_user");
            boolean isSwitchedAccount = bundle.getBoolean("isSwitchedAccount");
            // The third constructor argument is always an empty string here.
            entity = new User(uid, userName, "", token);
            entity.avatar = avatar;
            entity.channelLoginType = String.valueOf(channelType);
            entity.idToken = idToken;
            entity.userState = userState;
            entity.isSwitchedAccount = isSwitchedAccount;

        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    @Override
    public void showCustomerService(Activity activity, String serverId, String roleName, String roleId) {
        if (mUserManagerImpl != null) {
            mUserManagerImpl.customerService(activity, serverId, roleName, roleId);
        }
    }

    /**
     * UniCommonHelper.CustomServicer takes the activity and ext map and calls back with server,
     * role and extra values, which are then passed straight to GameSDK.customerService.
     */
    @Override
    public void showCustomerService(Activity activity, boolean showTicket, Map<String, String> ext, boolean showAnnounce, OneSDKListener returnStateListener) {
        UniCommonHelper.CustomServicer(activity, ext, (serverId, roleId, roleName, extraInfo) -> {
            GameSDK.getInstance().customerService(activity, serverId, roleId, roleName, extraInfo);
        });
    }

    /**
     * Clears every listener field that a GSCallback method reads; the delegate objects and game
     * info are left in place.
     */
    private void releaseCallBack() {
        mLoginListener = null;
        mPayResultListener = null;
        mOrderHistoryListener = null;
        mShareResultListener = null;
        mUserInfoListener = null;
        mProductSkuDetailsListener = null;
        mUserInformationBindListener = null;
    }

    /**
     * Unlike pay, the listener is not given to ChargerImpl; results come back through
     * gsCallback.queryProductSkuDetailsSuccess or queryProductSkuDetailsFail.
     */
    @Override
    public void queryProductSkuDetails(Activity activity, ArrayList<String> ids, PayType inAppType,
                                       IProductSkuDetailsListener listener) {
        mProductSkuDetailsListener = listener;
        if (mChargerImpl != null) {
            mChargerImpl.queryProductSkuDetails(activity, ids, inAppType);
        }
    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onApplicationCreated(Application application) {

    }

    @Override
    public void onConfigurationChanged(Activity activity,
                                       Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    @Override
    public void notifyGameData(Activity activity, GameData gameData) {

    }

    @Override
    public void closeAccount(String userId, OneSDKListener callbackListener) {

    }

    @Override
    public void scanQrCode(OneSDKListener oneSDKListener) {

    }

    @Override
    public void share(Activity activity, ShareParam shareParam,
                      ShareResultListener callbackListener) {

    }

    @Override
    public void showRecaptcha(String userId, GameRecaptchaWindType gameRecaptchaWindType, OneSDKListener callbackListener) {
        if (mExtendImpl != null) {
            mExtendImpl.showRecaptcha(userId, gameRecaptchaWindType, callbackListener);
        }
    }

    @Override
    public void setGameExtraInfo(Map<String, String> extraInfo) {
        GameSDK.getInstance().setGameExtraInfo(extraInfo);
    }

    /**
     * Always returns null.
     */
    @Override
    public String getFingerprint() {
        return null;
    }

    /**
     * Success is reported as a bundle with the boolean key "hasUnreadMessages"; a failure calls
     * both onFailed and onError on the listener, each with its own OneSDKError of the same code
     * and message.
     */
    @Override
    public void fetchUserMessages(OneSDKListener oneSDKListener) {
        GameSDK.getInstance().fetchUserMessages(new IUserMessagesCallback() {
            @Override
            public void onSuccess(boolean hasUnreadMessages) {
                if (oneSDKListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasUnreadMessages", hasUnreadMessages);
                    oneSDKListener.onSuccess(bundle);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (oneSDKListener != null) {
                    oneSDKListener.onFailed(new OneSDKError(i, s));
                    oneSDKListener.onError(new OneSDKError(i, s));
                }
            }
        });
    }

    /**
     * Only a success path exists: the result is sent as a bundle with the boolean key "hasRedDot".
     */
    @Override
    public void fetchUserRedDotInformation(OneSDKListener oneSDKListener) {
        GameSDK.getInstance().fetchUserRedDotInformation(new IUserInformationCollectionCallback() {
            @Override
            public void onUserInfoArrive(boolean b) {
                if (oneSDKListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasRedDot", b);
                    oneSDKListener.onSuccess(bundle);
                }
            }
        });
    }

    @Override
    public void openUri(String redirectUrl, OneSDKListener customerUriListener) {

    }

    /**
     * Returns the info built in init, or null if init has not run.
     */
    @Override
    public LegacyGameInfo getLegacyGameInfo(Activity activity) {
        return mLegacyGameInfo;
    }

    /**
     * Archive methods forward to CloudStorageStubImpl, which receives the listener directly, and
     * do nothing before init.
     */
    @Override
    public void openArchiveManager(Activity activity, String serverId, String recordId, long recordSize, OneSDKListener listener) {
        if (mCloudStorageStubImpl != null) {
            mCloudStorageStubImpl.openArchiveManager(activity, serverId, recordId, recordSize, listener);
        }
    }

    @Override
    public void uploadArchive(Activity activity, String serverId, String recordId, long recordSize, String recordInfo, OneSDKListener listener) {
        if (mCloudStorageStubImpl != null) {
            mCloudStorageStubImpl.uploadArchive(activity, serverId, recordId, recordSize, recordInfo, listener);
        }
    }

    @Override
    public void downloadArchive(Activity activity, String serverId, String recordId, OneSDKListener listener) {
        if (mCloudStorageStubImpl != null) {
            mCloudStorageStubImpl.downloadArchive(activity, serverId, recordId, listener);
        }
    }

    @Override
    public void fetchArchiveInfo(Activity activity, OneSDKListener listener) {
        if (mCloudStorageStubImpl != null) {
            mCloudStorageStubImpl.fetchArchiveInfo(activity, listener);
        }
    }

    @Override
    public void deleteArchive(Activity activity, String recordId, OneSDKListener listener) {
        if (mCloudStorageStubImpl != null) {
            mCloudStorageStubImpl.deleteArchive(activity, recordId, listener);
        }
    }

    @Override
    public void exchangeFreeUrl(Activity activity, String skipUrl,
                                OneSDKListener restUrlListener) {

    }

    /**
     * Crash-reporting and screen-monitoring calls pass their arguments straight to GameSDK with no
     * checks.
     */
    @Override
    public void triggerScreenMonitor(String screenName, int screenOrientation, Map<String, String> customLabels) {
        GameSDK.getInstance().triggerScreenMonitor(screenName, screenOrientation, customLabels);
    }

    @Override
    public void crashlyticsSetCustomKeys(Map<String, String> customKeys) {
        GameSDK.getInstance().crashlyticsSetCustomKeys(customKeys);
    }

    @Override
    public void crashlyticsSetUserId(String userId) {
        GameSDK.getInstance().crashlyticsSetUserId(userId);
    }

    @Override
    public void crashlyticsLog(String logMessage) {
        GameSDK.getInstance().crashlyticsLog(logMessage);
    }

    @Override
    public void crashlyticsRecordException(Throwable throwable) {
        GameSDK.getInstance().crashlyticsRecordException(throwable);
    }

    /**
     * Always reports through onSuccess: errorMsg is placed under "code", and the country,
     * province, city and city_geocode keys are added only when locationInfo is non-null, so
     * callers tell failure from success by the bundle contents.
     */
    @Override
    public void getLocationInfo(final Activity activity, final OneSDKListener oneSDKListener) {
        GameSDK.getInstance().getLocationInfo(activity, new LocationManagerCallback() {
            @Override
            public void onLocationCallback(String errorMsg, LocationInfo locationInfo) {
                if (oneSDKListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", errorMsg);
                    if (locationInfo != null) {
                        bundle.putString("country", locationInfo.getCountry());
                        bundle.putString("province", locationInfo.getProvince());
                        bundle.putString("city", locationInfo.getCity());
                        bundle.putString("city_geocode", locationInfo.getCity_geocode());
                    }
                    oneSDKListener.onSuccess(bundle);
                }
            }
        });
    }

    /**
     * Translates the GameSDK CallbackListener into the OneSDKListener: success bundles pass
     * through unchanged, and failed or error results become OneSDKError, using code -1 and
     * "Unknown error" when GameSDK supplies no error object.
     */
    @Override
    public void openWebContainer(Context context, String url, boolean shown, Map<String, String> customLabels, boolean verify, final OneSDKListener oneSDKListener) {
        GameSDK.getInstance().openWebContainer(context, url, shown, customLabels, verify, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (oneSDKListener != null) {
                    oneSDKListener.onSuccess(bundle);
                }
            }

            @Override
            public void onFailed(GsGameSdkError gsGameSdkError) {
                if (oneSDKListener != null) {
                    if(gsGameSdkError != null) {
                        oneSDKListener.onFailed(new OneSDKError(gsGameSdkError.getErrorCode(), gsGameSdkError.getErrorMessage()));
                    } else {
                        oneSDKListener.onFailed(new OneSDKError(-1, "Unknown error"));
                    }
                }
            }

            @Override
            public void onError(GsGameSdkError gsGameSdkError) {
                if (oneSDKListener != null) {
                    if(gsGameSdkError != null) {
                        oneSDKListener.onError(new OneSDKError(gsGameSdkError.getErrorCode(), gsGameSdkError.getErrorMessage()));
                    } else {
                        oneSDKListener.onError(new OneSDKError(-1, "Unknown error"));
                    }
                }
            }
        });
    }

    @Override
    public void sendMessageToWebContainer(String event) {
        GameSDK.getInstance().sendMessageToWebContainer(event);
    }

    /**
     * The fully qualified name is needed because the imported MessageCallback here is a different
     * interface with the same simple name.
     */
    @Override
    public void listenMessageFromWebContainer(final MessageCallback callback) {
        GameSDK.getInstance().listenMessageFromWebContainer(new com.gs.android.base.callbacklistener.MessageCallback() {
            @Override
            public void onEvent(String s) {
                if (callback != null) {
                    callback.onEvent(s);
                }
            }
        });
    }

    /**
     * Sends the username, role and email to GameSDK with an empty string as the fourth argument.
     */
    @Override
    public void updateCSUserInfo(Activity activity, final String username, final String role, final String email) {
        GameSDK.getInstance().updateCSUserInfo(username, role, email, "");
    }

    /**
     * Returns early on a null listener, so no count request is sent to GameSDK in that case.
     */
    @Override
    public void fetchCSUnreadMessageCount(final IMessageCountArrivedListener listener) {
        if (listener == null) {
            return;
        }
        GameSDK.getInstance().fetchUnreadMessageCount(new MessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int i) {
                if (listener != null) {
                    listener.onMessageArrived(i);
                }
            }
        });
    }

    /**
     * The listener is stored before binding starts so that gsCallback.onBindInfoViewClosed can
     * deliver the close event and then clear it.
     */
    @Override
    public void startUserInformationBinding(Activity activity, IUserInformationBindListener listener) {
        mUserInformationBindListener = listener;
        GameSDK.getInstance().userInformationBind();
    }
}
