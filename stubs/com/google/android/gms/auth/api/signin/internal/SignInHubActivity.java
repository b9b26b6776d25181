// Stand-in for Google sign-in's sign-in screen (outside SDK, not rebuilt): answers at once with the account its intent carries, or cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent().putExtras(getIntent());
        setResult(getIntent().hasExtra(GoogleSignInClient.EXTRA_ID) ? RESULT_OK : RESULT_CANCELED, answer);
        finish();
    }
}
