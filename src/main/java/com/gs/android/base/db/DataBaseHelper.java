/*
 * Defines the users.db schema used by DBUtils: one table whose column names are exposed as
 * constants, with every column stored as VARCHAR text. SQLiteOpenHelper runs onCreate only when
 * the file is first created, and the IF NOT EXISTS guard keeps a repeat run harmless.
 */
package com.gs.android.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Database version
     */
    private static final int DB_VER = 1;

    /**
     * Database name
     */
    private static final String DB_NAME = "users.db";
    /**
     * Table and column names
     */
    public static final String TB_NAME = "users";
    /**
     * Primary key, so each uid maps to at most one row, which DBUtils' single-row lookups rely on.
     */
    public static final String TABLE_UID = "uid";
    public static final String TABLE_ACCESS_KEY = "access_key";
    public static final String TABLE_EXPIRES = "expires";
    public static final String TABLE_UNAME = "uname";
    public static final String TABLE_FACE = "face";
    public static final String TABLE_S_FACE = "s_face";
    public static final String TABLE_LOGIN_TIME = "login_time";
    public static final String TABLE_INFO = "info";

    /**
     * Create database
     */
    private static final String CREATE_TB = "CREATE TABLE IF NOT EXISTS "+ TB_NAME
            + "("
            + TABLE_UID + " VARCHAR PRIMARY KEY, "
            + TABLE_ACCESS_KEY + " VARCHAR,"
            + TABLE_EXPIRES + " VARCHAR,"
            + TABLE_UNAME + " VARCHAR" + ","
            + TABLE_FACE + " VARCHAR" + ","
            + TABLE_S_FACE + " VARCHAR" + ","
            + TABLE_LOGIN_TIME + " VARCHAR" + ","
            + TABLE_INFO + " VARCHAR" +
            ")";

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TB);
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws on a version downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Empty, so a version bump would keep the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
