// Stand-in for Twitter Kit's sign-in screen (outside SDK, not rebuilt): answers at once with what its intent carries.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuthActivity extends Activity {
    static final String EXTRA_OK = "stub.twitter.ok";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().getBooleanExtra(EXTRA_OK, false) ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtras(getIntent()));
        finish();
    }
}
