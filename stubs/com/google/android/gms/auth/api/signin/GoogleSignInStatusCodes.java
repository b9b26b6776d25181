// Stand-in for Google sign-in's GoogleSignInStatusCodes (outside SDK, not rebuilt): Google's documented value.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
