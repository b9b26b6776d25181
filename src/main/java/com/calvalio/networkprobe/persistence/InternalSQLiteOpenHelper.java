/*
 * Opens the probe's SQLite database file at schema version 1; on the first open it creates the one
 * table, whose rows each hold a single text value under an auto-incremented id.
 */
package com.calvalio.networkprobe.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The probe's database: tb_netstat_info holds the reports not yet sent.
 */
public class InternalSQLiteOpenHelper extends SQLiteOpenHelper {

    public InternalSQLiteOpenHelper(Context context) {
        super(context, "gsc_netstat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_netstat_info (id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
