package com.gs.android.loginrecordlib.utils;

import android.content.Context;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Turns a stored login time into a localized "time ago" phrase.
 */
public class TimesUtils {

    /**
     * Format a string representing a date into a human-readable description based on the elapsed time.
     *
     * @param context The application context.
     * @param str     The string representing the date.
     * @return A string describing the elapsed time from the provided date string.
     * If any exception occurs, an empty string is returned.
     */
    public static String formatDateStr2Desc(Context context, String str) {
        if (context == null) {
            return "";
        }
        String ret = "";
        try {
            // str must be decimal epoch milliseconds. Null or non-numeric input throws, and the
            // method then returns "".
            long then = Long.parseLong(str);
            long now = System.currentTimeMillis();
            ret = timeToString(context, then, now);
        } catch (Throwable throwable) {
            // Return an empty string in case of an error.
        }
        return ret;
    }

    /**
     * re is the earlier time and target the later one. Integer division truncates at each unit
     * step. A month is 30 days and a year is 12 months (360 days). For example, 90,000 s is 1,500
     * min, which is 25 h, which gives 1 day. Future times give a negative diff and read as "just
     * now".
     */
    private static String timeToString(Context context, long re, long target) {
        long diff = (target - re) / 1000;
        if (diff < 60) {
            return context.getString(ResourceUtil.getStringId(context, "gs_string_just_now"));
        }

        diff = diff / 60;
        if (diff < 60) {
            // The format strings receive a long value.
            return String.format(context.getString(ResourceUtil.getStringId(context, "gs_string_x_minutes_ago")), diff);
        }

        diff = diff / 60;
        if (diff < 24) {
            return String.format(context.getString(ResourceUtil.getStringId(context, "gs_string_x_hours_ago")), diff);
        }

        diff = diff / 24;
        if (diff < 30) {
            return String.format(context.getString(ResourceUtil.getStringId(context, "gs_string_x_days_ago")), diff);
        }

        diff = diff / 30;
        if (diff < 12) {
            return String.format(context.getString(ResourceUtil.getStringId(context, "gs_string_x_months_ago")), diff);
        }

        diff = diff / 12;
        return String.format(context.getString(ResourceUtil.getStringId(context, "gs_string_x_years_ago")), diff);
    }

}
