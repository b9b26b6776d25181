/*
 * Decides whether to show a user red dot by trying up to three sources in turn and passing a
 * single boolean to the caller's callback. fetchUserRedDotInformation asks for the unread message
 * count, and a positive count answers true. Otherwise fetchUserMessagesReaDot checks user messages
 * when the SDK config enables them, and a false or failed answer falls through to
 * featUserBindInformationRedDot. That last step uses the bind-info map cached in this singleton
 * and fetches and caches it only when the cache is empty; clearBindInfoMap empties the cache so
 * the next check fetches again.
 */
package com.gs.android.base.userinfor;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.GarriMexService;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.service.UserCenterService;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户消息红点信息
 */
public class UserRedDotInformationManager {
    /**
     * Lazily created by getInstance with double-checked locking.
     */
    private static UserRedDotInformationManager instance;
    /**
     * Cached bind states keyed by info type; an empty map makes featUserBindInformationRedDot
     * fetch from the service.
     */
    private Map<String, String> mBindInforMap = new HashMap<>();

    private static String TAG = "UserRedDotInformationManager";

    public static UserRedDotInformationManager getInstance() {
        if (instance == null) {
            synchronized (UserRedDotInformationManager.class) {
                if (instance == null) {
                    instance = new UserRedDotInformationManager();

                }
            }
        }
        return instance;
    }

    /**
     * Null or empty input is ignored, so an earlier cache stays; otherwise the given map object
     * itself becomes the cache.
     */
    public void setBindInfoMap(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            LogUtils.d(TAG, "Setting bindInforMap: " + map.toString());
            mBindInforMap = map;
        } else {
            LogUtils.d(TAG, "bindInforMap is null or empty");
        }
    }

    /**
     * Empties the cached map in place, so the object last passed to setBindInfoMap is emptied too
     * and the next bind check fetches again.
     */
    public void clearBindInfoMap() {
        if (mBindInforMap != null) {
            LogUtils.d(TAG, "Clearing bindInforMap: " + mBindInforMap.toString());
            mBindInforMap.clear();
        }
    }

    /**
     * 获取用户讯息管理
     * 包含用户消息与用户绑定消息
     *
     * @param userInformationCollectionCallback
     */
    public void fetchUserRedDotInformation(IUserInformationCollectionCallback userInformationCollectionCallback) {
        // Exceptions thrown while starting the count request are swallowed, and the callback is
        // then not called.
        try {
            if (userInformationCollectionCallback == null) {
                LogUtils.d(TAG, "userMessagesCallback is null");
                return;
            }
            LogUtils.d(TAG, "Fetching unread message count");
            GarriMexService.INSTANCE.fetchUnreadMessageCount(new MessageCountArrivedCallback() {
                @Override
                public void onMessageCountArrived(int count) {
                    LogUtils.d(TAG, "Message count arrived: " + count);
                    // A count of zero or less goes on to the user-messages check.
                    if (count > 0) {
                        if (userInformationCollectionCallback != null) {
                            userInformationCollectionCallback.onUserInfoArrive(true);
                        }
                    } else {
                        fetchUserMessagesReaDot(userInformationCollectionCallback);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取用户消息红点
     *
     * @param userInformationCollectionCallback
     */
    public void fetchUserMessagesReaDot(IUserInformationCollectionCallback userInformationCollectionCallback) {
        if (userInformationCollectionCallback == null) {
            LogUtils.d(TAG, "userMessagesCallback is null");
            return;
        }
        LogUtils.d(TAG, "Checking platform and config");
        // With no config, or with the user-message switch off, the messages request is skipped and
        // the bind check decides.
        if (GameModel.sdkConfig == null || !GameModel.sdkConfig.isConfigEnableUserMessageOpen()) {
            featUserBindInformationRedDot(userInformationCollectionCallback);
        } else {
            LogUtils.d(TAG, "Fetching user messages");
            UserCenterService.INSTANCE.fetchUserMessages(new IUserMessagesCallback() {
                @Override
                public void onSuccess(boolean show) {
                    LogUtils.d(TAG, "User messages fetch success: " + show);
                    if (show) {
                        if (userInformationCollectionCallback != null) {
                            userInformationCollectionCallback.onUserInfoArrive(true);
                        }
                    } else {
                        featUserBindInformationRedDot(userInformationCollectionCallback);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    featUserBindInformationRedDot(userInformationCollectionCallback);
                }
            });
        }
    }

    /**
     * 获取用户绑定消息
     *
     * @param userInformationCollectionCallback
     */
    public void featUserBindInformationRedDot(IUserInformationCollectionCallback userInformationCollectionCallback) {
        LogUtils.d(TAG, "Fetching user bind information");
        if (userInformationCollectionCallback == null) {
            LogUtils.d(TAG, "userMessagesCallback is null");
            return;
        }
        User user = UserModel.getInstance().getUser();
        // No logged-in user means no dot.
        if (user == null) {
            userInformationCollectionCallback.onUserInfoArrive(false);
            return;
        }
        // Login type 3 is answered from the single touristsEffectiveState info type, without using
        // the bind map.
        if (user.getLoginType() == 3) {
            userInformationCollectionCallback.onUserInfoArrive(UserInformationService.INSTANCE.canShowReadDotWithInfoType("touristsEffectiveState"));
        } else {
            // A non-empty cache answers without a network call; only a successful fetch is cached,
            // and an empty fetched map leaves the cache unchanged and answers false.
            if (mBindInforMap != null && !mBindInforMap.isEmpty()) {
                checkUserBindInformationRedDot(mBindInforMap, userInformationCollectionCallback);
            } else {
                UserInformationService.INSTANCE.fetchUserBindInfor(new IUserBindInforCallback() {
                    @Override
                    public void onSuccess(Map<String, String> bindInfoMap) {
                        LogUtils.d(TAG, "User bind information fetch success");
                        setBindInfoMap(bindInfoMap);
                        checkUserBindInformationRedDot(bindInfoMap, userInformationCollectionCallback);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogUtils.d(TAG, "User bind information fetch failure: " + message);
                        if (userInformationCollectionCallback != null) {
                            userInformationCollectionCallback.onUserInfoArrive(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Answers true at the first entry whose value is "2" or "0" while a user with a non-empty uid
     * is logged in and the service allows a dot for that entry's key. For example, {a=1, b=0}
     * gives true if key b is allowed, and false otherwise; an empty or null map gives false.
     */
    private void checkUserBindInformationRedDot(Map<String, String> bindInfoMap, IUserInformationCollectionCallback userInformationCollectionCallback) {
        if (bindInfoMap != null && !bindInfoMap.isEmpty()) {
            for (Map.Entry<String, String> entry : bindInfoMap.entrySet()) {
                if (entry.getValue().equals("2") || entry.getValue().equals("0")) {
                    User user = UserModel.getInstance().getUser();
                    if (user != null && !TextUtils.isEmpty(user.getUid()) && UserInformationService.INSTANCE.canShowReadDotWithInfoType(entry.getKey())) {
                        if (userInformationCollectionCallback != null) {
                            userInformationCollectionCallback.onUserInfoArrive(true);
                        }
                        return;
                    }
                }
            }
        }
        if (userInformationCollectionCallback != null) {
            userInformationCollectionCallback.onUserInfoArrive(false);
        }
    }
}
