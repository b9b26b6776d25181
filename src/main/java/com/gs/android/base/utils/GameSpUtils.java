/*
 * A lazily created singleton over the SharedPreferences file "gs_game_sp". Each call looks up the
 * context again, preferring SDKLoader.applicationContext and falling back to GameModel's, so reads
 * and writes start working once either one is set. Writes use apply(), which updates memory at
 * once and saves to disk in the background.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;

/**
 * Plain SDK preferences. A missing key reads as "", -1, false or the given default; before a
 * context is known every read gives the default and every write is dropped.
 */
public class GameSpUtils {

    private static final String SP_NAME = "gs_game_sp";
    /**
     * volatile so that the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile GameSpUtils instance;

    public static GameSpUtils getInstance() {
        if (instance == null) {
            synchronized (GameSpUtils.class) {
                if (instance == null) {
                    instance = new GameSpUtils();
                }
            }
        }
        return instance;
    }

    private GameSpUtils() {
    }

    private SharedPreferences sp() {
        Context context = SDKLoader.applicationContext != null ? SDKLoader.applicationContext : GameModel.getApplicationContext();
        // The preferences are always opened through the application context, whichever context was
        // found.
        return context == null ? null : context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        SharedPreferences sp = sp();
        // A key stored under another type makes SharedPreferences throw ClassCastException, and
        // none of these getters catch it.
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        SharedPreferences sp = sp();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        SharedPreferences sp = sp();
        return sp == null ? -1L : sp.getLong(key, -1L);
    }

    public boolean getBoolean(String key) {
        SharedPreferences sp = sp();
        return sp != null && sp.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply() returns before the disk write, but a read right after already sees the new
            // value.
            sp.edit().putString(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public void remove(String key) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
