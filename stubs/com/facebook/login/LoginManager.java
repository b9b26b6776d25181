// Stand-in for the Facebook SDK's LoginManager (outside SDK, not rebuilt): the account comes from the setting stub.facebook.account ("id:token"), read when login starts; with none set, login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_ID = "stub.facebook.id";
    private static final String EXTRA_TOKEN = "stub.facebook.token";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            // Every answer except an OK that carries a token ends in onCancel, so this stub never
            // calls onError, unlike the SDK.
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_ID));
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(data.getStringExtra(EXTRA_ID)));
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * The permissions are ignored here, and the granted token carries none of them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        String account = System.getProperty("stub.facebook.account");
        if (account != null && account.contains(":")) {
            int split = account.indexOf(':');
            intent.putExtra(EXTRA_ID, account.substring(0, split));
            intent.putExtra(EXTRA_TOKEN, account.substring(split + 1));
            intent.putExtra(FacebookActivity.EXTRA_OK, true);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
