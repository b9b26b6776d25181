/*
 * Stores RegData records as JSON in GameSpUtils under caller-given keys, through a lazily created
 * singleton. getValidData reads a record back and deletes it when it is incomplete or expired;
 * storage and parse errors are swallowed and surface as null or a no-op.
 */
package com.gs.android.base.utils;

import android.text.TextUtils;

public class RegCompManager {
    public static String CONTENT_EMIL_KEY = "registration_compensation_email_content";
    public static String CONTENT_PHONE_KEY = "registration_compensation_phone_content";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that one-time creation thread-safe.
     */
    private static class Holder {
        private static final RegCompManager INSTANCE = new RegCompManager();
    }

    public static RegCompManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class RegData {
        public String content;
        public String stuff;
        public String token;
        public long externalTimestamp;

        public RegData(String content, String stuff, String token, long externalTimestamp) {
            this.content = content;
            this.stuff = stuff;
            this.token = token;
            this.externalTimestamp = externalTimestamp;
        }

        public boolean isValid() {
            // externalTimestamp is compared with System.currentTimeMillis, so it is an absolute
            // epoch-millisecond deadline: a value of now + 60000 stays valid for one minute.
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(stuff) && !TextUtils.isEmpty(token) && externalTimestamp > 0 && System.currentTimeMillis() < externalTimestamp;
        }
    }

    public void saveData(String key, RegData data) {
        // Incomplete records are rejected, but expiry is not checked here, so an already expired
        // record can be saved and is removed only on the next getValidData.
        if (data == null || data.externalTimestamp <= 0 || TextUtils.isEmpty(data.content) || TextUtils.isEmpty(data.stuff) || TextUtils.isEmpty(data.token)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String dataJson = JsonUtils.toJson(data);
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        try {
            GameSpUtils.getInstance().putString(key, dataJson);
        } catch (Exception e) {
        }
    }

    public RegData getData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String cache = GameSpUtils.getInstance().getString(key, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(cache, RegData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public RegData getValidData(String key) {
        RegData data = getData(key);
        if (data != null) {
            if (data.isValid()) {
                return data;
            } else {
                clearData(key);
            }
        }
        return null;
    }

    public void clearData(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            GameSpUtils.getInstance().remove(key);
        } catch (Exception e) {
        }
    }


}
