package com.base.redirect;

import java.util.Map;

/**
 * Where to go: a link and how to open it, as a page or the SDK asks for it.
 */
public class RedirectModel {

    /**
     * {@link Redirect#TYPE_SCHEME}, {@link Redirect#TYPE_BROWSER} or
     * {@link Redirect#TYPE_WEB_CONTAINER}.
     */
    public int type;
    public String url;
    /**
     * Options of the type; the web container reads "isFullScreen".
     */
    public Map<String, Object> extra;

    public RedirectModel() {
    }

    public RedirectModel(int type, String url, Map<String, Object> extra) {
        this.type = type;
        this.url = url;
        this.extra = extra;
    }
}
