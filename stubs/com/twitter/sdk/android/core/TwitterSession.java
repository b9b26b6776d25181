// Stand-in for Twitter Kit's TwitterSession (outside SDK, not rebuilt): a signed-in user and their token.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final String userId;

    public TwitterSession(TwitterAuthToken authToken, String userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
