/*
 * Reads the first system locale (the locale list on Android N and later, the legacy locale field
 * before) to set the SDK language code and to choose email domain suggestions. translateLang maps
 * Chinese to "zh" for Taiwan, Hong Kong and Macau and to "cn" elsewhere, passing other languages
 * through unchanged. getDefaultEmailList returns a new list of domain suffixes chosen by language.
 */
package com.gs.android.base.bussnessUtils;

import android.content.Context;
import android.os.Build;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageUtils {

    public static void translateLang(Context context) {
        String language = null;
        String country = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        LogUtils.d("LanguageUtils", "country:" + country);
        LogUtils.d("LanguageUtils", "language:" + language);

        // For example zh with country HK stores "zh", zh with CN stores "cn", and en stores "en"
        // whatever the country.
        if ("zh".equals(language)) {
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                GameModel.setLang("zh");
            } else {
                GameModel.setLang("cn");
            }
        } else {
            GameModel.setLang(language);
        }
    }

    public static List<String> getDefaultEmailList(Context context) {
        String language = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        List<String> emailList = new ArrayList<>();
        // Each case builds and returns a fresh list; any language without its own case, including
        // an empty one, gets the default three suffixes.
        switch (language) {
            case "zh":
                //zh台港澳额外添加@yahoo.com.tw
                String country = context.getResources().getConfiguration().locale.getCountry();
                emailList.add("@gmail.com");
                emailList.add("@hotmail.com");
                emailList.add("@msn.com");
                // Chinese in these three regions gets a fourth suffix after the shared three.
                if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                    emailList.add("@yahoo.com.tw");
                }
                return emailList;
            case "ja":
                emailList.add("@yahoo.co.jp");
                emailList.add("@gmail.com");
                emailList.add("@icloud.com");
                emailList.add("@outlook.jp");
                emailList.add("@outlook.com");
                return emailList;
            case "ko":
                emailList.add("@gmail.com");
                emailList.add("@naver.com");
                emailList.add("@daum.net");
                emailList.add("@hanmail.net");
                emailList.add("@nate.com");
                emailList.add("@hotmail.com");
                return emailList;
            default:
                emailList.add("@gmail.com");
                emailList.add("@hotmail.com");
                emailList.add("@msn.com");
                return emailList;
        }
    }

}
