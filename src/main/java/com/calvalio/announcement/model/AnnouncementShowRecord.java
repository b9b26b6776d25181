/*
 * Decides whether a notice may be shown to the current user and records each showing, using one
 * private SharedPreferences file. Each key joins a prefix, the user id from AnnouncementModelData
 * and the notice key, so every user keeps separate flags and counts. needShow checks the
 * no-more-show flag first and then the dated count that storeAnnouncementShowLog writes. The daily
 * limits only take effect if the caller stores a showing after each display.
 */
package com.calvalio.announcement.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * show_rule = 2，表示首次展示后就不再展示
 * show_rule = 3，表示每天只能展示两次
 * show_rule = 1，表示每次用户进入主界面都要展示
 * show_rule = 4，表示每天展示一次
 * 展示状态存储在SharedPreference中：
 * no_more_show-{uid}{key}     true 表示不再展示
 * show_record-{uid}{key}      日期|当天展示次数，如 2018-10-16|2
 */
public class AnnouncementShowRecord {
    public static final int EVERY_TIME = 1;
    public static final int FIRST_TIME = 2;
    public static final int ONE_TIMES_PER_DAY = 4;
    public static final int TWO_TIMES_PER_DAY = 3;
    public static final String ANNOUNCEMENT_SHOW_LOG = "announcement_show_record";
    public static final String NO_MORE_SHOW = "no_more_show-";
    public static final String SHOW_RECORD = "show_record-";

    /**
     * Records and checks only match when every method is given the instance returned here.
     */
    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(ANNOUNCEMENT_SHOW_LOG, Context.MODE_PRIVATE);
    }

    /**
     * @param sp            SharedPreference
     * @param showNoticeKey 公告的key
     * @param showRule      公告展示的规则
     * @return true 表示展示，false 表示不展示
     */
    public static boolean needShow(SharedPreferences sp, String showNoticeKey, int showRule) {
        // Built the same way as in storeAnnouncementShowLog, so the check reads the key that the
        // log writes.
        String showRecord = SHOW_RECORD + AnnouncementModelData.Companion.getInstance().getUserId() + showNoticeKey;

        //true 不再展示
        if (noMoreShow(sp, showNoticeKey))
            return false;

        // A rule value outside the four constants falls through to the final return and shows the
        // notice.
        switch (showRule) {
            case FIRST_TIME:
                return TextUtils.isEmpty(sp.getString(showRecord, ""));
            case EVERY_TIME:
                return true;
            case TWO_TIMES_PER_DAY:
                String record = sp.getString(showRecord, "");
                if (TextUtils.isEmpty(record))
                    return true;

                String splits[] = record.split("\\|");
                // A record without exactly one '|' separator is treated like no record, so the
                // notice shows.
                if (splits == null || splits.length != 2)
                    return true;

                String time = splits[0];
                // A record from another day counts as zero showings today; with today's date,
                // count 1 still allows one more showing and count 2 blocks it.
                if (!getCalendar().equals(time))
                    return true;

                int showRecords = Integer.parseInt(splits[1]);

                return showRecords < 2;
            case ONE_TIMES_PER_DAY:
                record = sp.getString(showRecord, "");
                if (TextUtils.isEmpty(record))
                    return true;

                splits = record.split("\\|");
                if (splits == null || splits.length != 2)
                    return true;

                time = splits[0];
                if (!getCalendar().equals(time))
                    return true;

                showRecords = Integer.parseInt(splits[1]);

                // Same parsing as the twice-a-day case but with a limit of one, so today's count 1
                // returns false.
                return showRecords < 1;
        }
        return true;
    }

    /**
     * Defaults to false when the flag was never written for this user and key.
     */
    public static boolean noMoreShow(SharedPreferences sp, String showNoticeKey) {
        return sp.getBoolean(NO_MORE_SHOW + AnnouncementModelData.Companion.getInstance().getUserId() + showNoticeKey, false);
    }

    public static void setNoMoreShow(SharedPreferences sp, String showNoticeKey, boolean noMoreShow) {
        sp.edit().putBoolean(NO_MORE_SHOW + AnnouncementModelData.Companion.getInstance().getUserId() + showNoticeKey, noMoreShow).apply();
    }

    /**
     * @param showNoticeKey 公告id
     */
    public static void storeAnnouncementShowLog(SharedPreferences sp, String showNoticeKey) {
        String showRecord = SHOW_RECORD + AnnouncementModelData.Companion.getInstance().getUserId() + showNoticeKey;
        String record = sp.getString(showRecord, "");
        // The first showing starts the record at today's day string with count 1.
        if (TextUtils.isEmpty(record)) {
            sp.edit().putString(showRecord, getCalendar() + "|" + 1).apply();
            return;
        }
        String[] splits = record.split("\\|");
        // A malformed record is left unchanged, and needShow keeps treating such a record as a
        // reason to show.
        if (splits == null || splits.length != 2)
            return;
        String time = splits[0];
        boolean isSameDay = getCalendar().equals(time);
        // On the same day the count goes up by one, so today|1 becomes today|2; on a new day it
        // restarts at 1 with today's string.
        int showNum = !isSameDay ? 1 : Integer.parseInt(splits[1]) + 1;
        if (!isSameDay) time = getCalendar();

        sp.edit().putString(showRecord, time + "|" + showNum).apply();
    }

    /**
     * Builds the day string stored in and compared against the records, from the default calendar
     * and without zero padding: month 3 and day 5 give "-3-5" after the year.
     */
    public static String getCalendar() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        //1月是0
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }
}
