// Stand-in for Google sign-in's GoogleSignInClient (outside SDK, not rebuilt): the account comes from the setting stub.google.account ("id:serverAuthCode"); with none set, sign-in is cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String EXTRA_ID = "stub.google.id";
    public static final String EXTRA_CODE = "stub.google.code";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * An intent for the sign-in screen, which answers with the account of the setting read now.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInHubActivity.class);
        String account = System.getProperty("stub.google.account");
        if (account != null && account.contains(":")) {
            int split = account.indexOf(':');
            intent.putExtra(EXTRA_ID, account.substring(0, split));
            if (options.serverClientId != null) {
                intent.putExtra(EXTRA_CODE, account.substring(split + 1));
            }
        }
        return intent;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
