package com.gs.android.base.utils;

import com.gs.android.base.config.CountryListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountrySearchUtil {

    /**
     * The countries whose name contains the keyword (ignoring case) or whose dialling code,
     * with or without "+", contains it. The list order is kept.
     */
    public static List<CountryListData.CountryData> search(List<CountryListData.CountryData> countries, String keyword) {
        List<CountryListData.CountryData> result = new ArrayList<>();
        if (countries == null || keyword == null) {
            return result;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (CountryListData.CountryData country : countries) {
            String name = country.getCountryName() == null ? "" : country.getCountryName().toLowerCase(Locale.ROOT);
            String code = country.getCountryCodeWithString();
            if (name.contains(key) || code.contains(key)) {
                result.add(country);
            }
        }
        return result;
    }
}
