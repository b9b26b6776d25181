/*
 * Process-wide store for the logged-in User, saved as JSON under the key user in the login
 * preference file and memoized in currentUser. getUser parses lazily and caches the result;
 * saveUser and clearUser reset the cache so the next getUser parses from storage again. The
 * singleton is built with GameModel's application context. If that context is still null at the
 * first getInstance, Model's constructor leaves this store inert for the life of the process.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.utils.JsonUtils;

public class UserModel extends Model {

    public static final String ACTION = "login";
    public static final String KEY = "user";
    private volatile static UserModel userModel;
    private volatile static User currentUser;

    public static UserModel getInstance() {
        if (userModel == null) {
            synchronized (UserModel.class) {
                if (userModel == null) {
                    userModel = new UserModel(GameModel.getApplicationContext());
                }
            }
        }
        return userModel;
    }
    private UserModel(Context context) {
        super(context, ACTION, false);
    }

    /**
     * Get user
     */
    public synchronized User getUser() {
        if (currentUser != null) {
            return currentUser;
        }
        try {
            String userString = get(KEY);
            // A parse exception is swallowed and leaves currentUser null, so a later call retries
            // instead of caching the failure.
            currentUser = JsonUtils.fromJson(userString, User.class);
        } catch (Throwable ignore) {
            //解析user为null
        }
        return currentUser;
    }

    /**
     * Save user cache.
     */
    public synchronized void saveUser(User user) {
        currentUser = null;
        // A user without a uid or access key is not written, so the previously stored user
        // remains, but the cache is still dropped.
        if (user != null && user.getUid() != null && user.getAccessKey() != null) {
            String saveJson = JsonUtils.toJson(user);
            put(KEY, saveJson);
            DBUtils.getInstance().insert(user.getUid(), user);
        }
    }

    /**
     * 清除用户信息,使用度sp
     */
    public synchronized void clearUser() {
        currentUser = null;
        put(KEY, null);
    }

    /**
     * 清除sp里面的用户信息
     */
    public void clearUserSp() {
        // Unlike clearUser, this leaves currentUser as it is, so getUser keeps returning the
        // cached user until something resets the cache.
        put(KEY, null);
    }
}
