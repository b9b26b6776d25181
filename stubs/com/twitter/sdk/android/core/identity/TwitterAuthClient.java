// Stand-in for Twitter Kit's TwitterAuthClient (outside SDK, not rebuilt): the account comes from the setting stub.twitter.account ("id:token:secret"), read when sign-in starts; with none set, sign-in fails as cancelled.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    private static final String EXTRA_ID = "stub.twitter.id";
    private static final String EXTRA_TOKEN = "stub.twitter.token";
    private static final String EXTRA_SECRET = "stub.twitter.secret";

    private Callback<TwitterSession> callback;

    /**
     * Null activity or callback is not checked in this stub, unlike Twitter Kit, which throws.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent intent = new Intent(activity, OAuthActivity.class);
        // With limit 3, "a:b:c:d" gives id a, token b and secret "c:d"; fewer than three parts
        // send no extras, so OAuthActivity answers cancelled.
        String[] account = System.getProperty("stub.twitter.account", "").split(":", 3);
        if (account.length == 3) {
            intent.putExtra(EXTRA_ID, account[0]);
            intent.putExtra(EXTRA_TOKEN, account[1]);
            intent.putExtra(EXTRA_SECRET, account[2]);
            intent.putExtra(OAuthActivity.EXTRA_OK, true);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            TwitterSession session = new TwitterSession(
                    new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET)),
                    data.getStringExtra(EXTRA_ID));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            pending.success(new Result<>(session));
        } else {
            pending.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
