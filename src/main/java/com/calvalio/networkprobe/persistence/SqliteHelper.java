/*
 * Keeps one process-wide SQLite open helper and caches one writable and one readable database
 * handle from it. It stores report entries as text rows. init() must run first, because both
 * getters call into the helper it creates. Inserts save the report's toString() text, and deletes
 * remove a row by its id.
 */
package com.calvalio.networkprobe.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvalio.networkprobe.bean.ReportInfoBean;

public class SqliteHelper {

    private static volatile InternalSQLiteOpenHelper mInstance;
    private static volatile SQLiteDatabase mWritableDB;
    private static volatile SQLiteDatabase mReadableDB;

    public static void init (Context context) {
        if (mInstance == null) {
            synchronized (SqliteHelper.class) {
                if (mInstance == null) {
                    // The application context is stored, so the helper does not hold on to the
                    // context passed in, which may be short-lived.
                    mInstance = new InternalSQLiteOpenHelper(context.getApplicationContext());
                    // Write-ahead logging lets reads go on while a write is in progress on the
                    // same database.
                    mInstance.setWriteAheadLoggingEnabled(true);
                }
            }
        }
    }

    public static SQLiteDatabase getWritableDatabase() {
        if (mWritableDB == null) {
            synchronized (SqliteHelper.class) {
                if (mWritableDB == null) {
                    // Opened only once and then reused; later calls return the cached handle
                    // without reopening.
                    mWritableDB = mInstance.getWritableDatabase();
                }
            }
        }
        return mWritableDB;
    }

    public static SQLiteDatabase getReadableDatabase() {
        if (mReadableDB == null) {
            synchronized (SqliteHelper.class) {
                if (mReadableDB == null) {
                    mReadableDB = mInstance.getReadableDatabase();
                }
            }
        }
        return mReadableDB;
    }

    public static long insertReportInfo(ReportInfoBean bean) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // The whole bean is stored as its toString() text in one "value" column; no other fields
        // are written.
        values.put("value",bean.toString());

        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert("tb_netstat_info",null,values);
    }

    public static boolean deleteReportInfo(long id) {
        // A negative id, such as the -1 a failed insert returns, is refused without a database
        // call.
        if (id < 0) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as a parameter, not joined into the SQL, and the result is true only if
        // at least one row was removed.
        return db.delete("tb_netstat_info","id=?",new String[]{String.valueOf(id)}) > 0;
    }
}
