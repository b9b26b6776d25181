// Stand-in for the Facebook SDK's Profile (outside SDK, not rebuilt): the signed-in user's profile, kept while signed in.
package com.facebook;

public final class Profile {
    private static volatile Profile current;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
