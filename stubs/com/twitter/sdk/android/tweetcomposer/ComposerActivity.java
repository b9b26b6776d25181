// Stand-in for Twitter's tweet composer screen (outside SDK, not rebuilt): answers at once, posted or cancelled as its intent says.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.os.Bundle;

public class ComposerActivity extends Activity {
    static final String EXTRA_OK = "stub.twitter.posted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().getBooleanExtra(EXTRA_OK, false) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
