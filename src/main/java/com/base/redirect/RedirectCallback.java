package com.base.redirect;

public interface RedirectCallback {

    /**
     * @param code {@link Redirect#CODE_ILLEGAL_PARAMS} or {@link Redirect#CODE_CANNOT_OPEN}
     */
    void redirectFailure(String code, String msg);

    /**
     * @param isDirect true when the link opened inside the app, false when another app took it
     */
    void onSuccess(boolean isDirect, RedirectModel redirectModel);
}
