// Stand-in for the Facebook SDK's FacebookAuthorizationException (outside SDK, not rebuilt).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
