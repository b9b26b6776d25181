/*
 * Base for key-value stores backed by SecurePreferences. Each subclass opens one file named by
 * prefName, using a key shared through GameModel, plus a second file, sdk_access_token, that holds
 * backup copies. Accessors on either file do nothing, or return an empty string, when that file
 * was never created. A null context or a failed setup therefore leaves the model inert without any
 * error.
 */
package com.gs.android.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.bussnessUtils.KeyUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.SecurePreferences;

public abstract class Model {

    public static final String SDK_ACCESS_TOKEN = "sdk_access_token";
    private static final String TAG = "Model";
    private SecurePreferences preferences;
    private String tokenSecureKey;
    private SecurePreferences tokenPreferences;

    public Model(Context context, String prefName, boolean keyRandom) {
        // Returning here leaves both stores null, which every accessor checks.
        if (context == null) {
            LogUtils.showStack(TAG, getClass().getName());
            return;
        }

        Context ctx = context.getApplicationContext();
        // The token file's key is the package name of Model itself, not of the subclass, so every
        // subclass opens the same token file with the same key.
        if (TextUtils.isEmpty(tokenSecureKey)) {
            Package packageName = Model.class.getPackage();
            if (packageName != null) {
                tokenSecureKey = packageName.getName();
            }
        }

        // If an exception is thrown after the main store is created, the main store works while
        // the backup store stays null.
        try {
            String key = GameModel.getKey();
            // The key comes from KeyUtils only when GameModel has none; storing it in GameModel
            // lets later models reuse it.
            if (TextUtils.isEmpty(key)) {
                GameModel.setKey(KeyUtils.getsInstance(ctx).getKey());
                key = GameModel.getKey();
            }

            preferences = new SecurePreferences(ctx, prefName, key, keyRandom);
            //创建存放在本地的AccessToken文件
            if (tokenPreferences == null) {
                tokenPreferences = new SecurePreferences(ctx, SDK_ACCESS_TOKEN, tokenSecureKey, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, String value) {
        if (preferences == null) {
            return;
        }

        preferences.put(key, value);
    }

    public String get(String key) {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key);
    }

    public void remove(String key) {
        if (preferences == null) {
            return;
        }
        preferences.removeValue(key);
    }

    public void clear() {
        if (preferences == null) {
            return;
        }

        preferences.clear();
    }


    public void putTouristBackup(String key, String value) {
        if (tokenPreferences == null) {
            return;
        }

        tokenPreferences.put(key, value);
    }

    public String getTouristBackup(String key) {
        if (tokenPreferences == null) {
            return "";
        }

        return tokenPreferences.getString(key);
    }

    public void clearTouristBackupData() {
        if (tokenPreferences == null) {
            return;
        }
        tokenPreferences.clear();
    }
}
