package com.base.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open databases of the process, by database name.
 */
public class Databases {

    private static final Map<String, SQLiteDatabase> DATABASES = new ConcurrentHashMap<>();

    private Databases() {
    }

    public static void put(String name, SQLiteDatabase database) {
        DATABASES.put(name, database);
    }

    /**
     * Returns null when no database is registered under the name.
     */
    public static SQLiteDatabase get(String name) {
        return DATABASES.get(name);
    }
}
