/*
 * Contract that the reflectively loaded account-manager class must meet; OneSDKAccountMrgExt casts
 * to it but forwards only four of its ten methods.
 */
package com.onesdk.android.accountmgr.ext.base;

import android.app.Activity;

import com.onesdk.android.accountmgr.ext.listener.IMessageCountArrivedListener;
import com.onesdk.android.baselib.callback.OneSDKListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Account centre and customer service.
 */
public interface IOneSDKAccountMrgExt {
    void openAccountCenter(String roleId, String roleName, String serverId);

    /**
     * This is the overload OneSDKAccountMrgExt forwards; the three-argument form above takes no
     * extra map.
     */
    void openAccountCenter(String roleId, String roleName, String serverId, Map<String, String> extra);

    void showCustomerService(Activity activity, String roleId, String serverId, String roleName);

    /**
     * This is the overload the facade uses; the four-argument form takes role fields instead of a
     * map and listener.
     */
    void showCustomerService(Activity activity, boolean nameVisible, Map<String, String> userInfo, boolean feedbackVisible, OneSDKListener listener);

    void updateCSUserInfo(Activity activity, String roleId, String roleName, String serverId);

    void updateUnReadMessagePolling(Activity activity, String roleId, String roleName, String serverId, IMessageCountArrivedListener listener);

    void fetchCSUnreadMessageCount(IMessageCountArrivedListener listener);

    void closeAccount(String userId, OneSDKListener listener);

    void getPremiumCustomer(OneSDKListener listener);

    void connectPremiumCustomer(Activity activity, HashMap<String, String> params, OneSDKListener listener);
}
