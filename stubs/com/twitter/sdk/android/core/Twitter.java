// Stand-in for Twitter Kit's Twitter (outside SDK, not rebuilt): records and prints the consumer key it is set up with.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static volatile TwitterAuthConfig authConfig;

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        authConfig = config.authConfig;
        System.out.println("[twitter] initialize " + getConsumerKey());
    }

    /**
     * The consumer key given to initialize, or null before it.
     */
    public static String getConsumerKey() {
        return authConfig == null ? null : authConfig.getConsumerKey();
    }
}
