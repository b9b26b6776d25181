// Stand-in for Google Play services' Scopes (outside SDK, not rebuilt).
package com.google.android.gms.common;

public final class Scopes {
    public static final String EMAIL = "email";
    public static final String PROFILE = "profile";

    private Scopes() {
    }
}
