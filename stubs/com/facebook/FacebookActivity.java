// Stand-in for the Facebook SDK's login and share screen (outside SDK, not rebuilt): answers at once with what its intent carries.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String EXTRA_OK = "stub.facebook.ok";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().getBooleanExtra(EXTRA_OK, false) ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtras(getIntent()));
        finish();
    }
}
