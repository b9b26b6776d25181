package com.gs.android.base;

import android.text.TextUtils;

import com.gs.android.base.bussnessUtils.LanguageUtils;
import com.gs.android.base.config.GameModel;

/**
 * Base screen for pages that load a web URL in the user's language.
 */
public class BaseWebActivity extends BaseActivity {

    /**
     * The lang query parameter to append to url: "?lang=.." when it has no query yet, else
     * "&lang=..".
     */
    public String getLangParams(String url) {
        if (TextUtils.isEmpty(GameModel.getLang())) {
            LanguageUtils.translateLang(this);
        }
        String separator = url != null && url.contains("?") ? "&" : "?";
        return separator + "lang=" + GameModel.getLang();
    }

    public String getUrlWithLangParams(String url) {
        return url + getLangParams(url);
    }
}
