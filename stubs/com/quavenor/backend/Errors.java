// Stand-in for the SDK's backend server: the failure codes it answers with.
package com.quavenor.backend;

final class Errors {
    /** The access key is unknown or logged out. */
    static final int INVALID_KEY = -101;
    static final int BAD_PARAM = 500001;
    static final int NO_ACCOUNT = 510001;
    static final int WRONG_PASSWORD = 510002;
    static final int ACCOUNT_EXISTS = 510003;
    static final int WRONG_CODE = 510004;
    /** The code or ticket has expired or was used; a new one must be asked for. */
    static final int CODE_EXPIRED = 510005;
    static final int WRONG_CAPTCHA = 510006;
    static final int NOT_VERIFIED = 510007;
    static final int ALREADY_BOUND = 800027;
    /** The account is being deleted; data has uid, access_key and id_token to restore it. */
    static final int REVOKED = 800011;
    /** A human check is needed; data has redirect_url (Base64) and webview_layout. */
    static final int RECAPTCHA = 200007;

    private Errors() {
    }
}
