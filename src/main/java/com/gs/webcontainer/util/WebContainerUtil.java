package com.gs.webcontainer.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class WebContainerUtil {

    /**
     * Appends each entry to the url's query, encoded; an empty url is returned as given.
     */
    public static String urlAddParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
