package com.gs.android.twitterloginlib;

import android.content.Context;

import com.gs.android.base.service.ITwitterLoginService;
import com.twitter.sdk.android.core.TwitterCore;

/**
 * Router provider of the Twitter login module: clears the active Twitter session.
 */
public class TwitterLoginImpl implements ITwitterLoginService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void twitterLoginOut() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }
}
