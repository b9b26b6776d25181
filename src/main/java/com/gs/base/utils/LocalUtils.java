/*
 * Reports whether the first locale of the context's configuration has the language code zh,
 * whatever its region.
 */
package com.gs.base.utils;

import android.content.Context;

import java.util.Locale;

public class LocalUtils {

    /** Whether the app shows Chinese. */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage());
    }
}
