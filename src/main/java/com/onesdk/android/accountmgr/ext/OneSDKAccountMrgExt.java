/*
 * Lazy singleton facade that loads the account-manager implementation by reflection and forwards
 * four of its calls unchanged. On the first getInstance call, the named class is created through
 * its no-argument constructor and cast to IOneSDKAccountMrgExt.
 */
package com.onesdk.android.accountmgr.ext;

import android.app.Activity;

import com.game.sdk.builder.Adapter;
import com.onesdk.android.accountmgr.ext.base.IOneSDKAccountMrgExt;
import com.onesdk.android.accountmgr.ext.listener.IMessageCountArrivedListener;
import com.onesdk.android.baselib.callback.OneSDKListener;

import java.util.Map;

/**
 * Account centre and customer-service calls, handed to the implementation named by
 * Adapter.adapterAccountMgr().
 */
public class OneSDKAccountMrgExt {
    private static OneSDKAccountMrgExt sInstance;
    private final IOneSDKAccountMrgExt mImpl;

    private OneSDKAccountMrgExt() {
        try {
            // A missing class or constructor becomes an IllegalStateException; a class that does
            // not implement the interface throws a ClassCastException, which this catch does not
            // wrap.
            mImpl = (IOneSDKAccountMrgExt) Class.forName(Adapter.adapterAccountMgr()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * When construction throws, sInstance stays null, so each later call tries the reflection
     * again.
     */
    public static synchronized OneSDKAccountMrgExt getInstance() {
        if (sInstance == null) {
            sInstance = new OneSDKAccountMrgExt();
        }
        return sInstance;
    }

    public void showCustomerService(Activity activity, boolean nameVisible, Map<String, String> userInfo,
                                    boolean feedbackVisible, OneSDKListener listener) {
        mImpl.showCustomerService(activity, nameVisible, userInfo, feedbackVisible, listener);
    }

    public void openAccountCenter(String roleId, String roleName, String serverId, Map<String, String> extra) {
        mImpl.openAccountCenter(roleId, roleName, serverId, extra);
    }

    public void updateCSUserInfo(Activity activity, String roleId, String roleName, String serverId) {
        mImpl.updateCSUserInfo(activity, roleId, roleName, serverId);
    }

    public void fetchCSUnreadMessageCount(IMessageCountArrivedListener listener) {
        mImpl.fetchCSUnreadMessageCount(listener);
    }
}
