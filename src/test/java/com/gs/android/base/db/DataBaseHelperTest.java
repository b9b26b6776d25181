package com.gs.android.base.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SiriusApp is not in the build yet
public class DataBaseHelperTest {

    @Test
    public void createsTheUsersTableKeyedByUid() {
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String name : new String[]{"first", "second"}) {
            ContentValues row = new ContentValues();
            row.put(DataBaseHelper.TABLE_UID, "42");
            row.put(DataBaseHelper.TABLE_UNAME, name);
            db.replace(DataBaseHelper.TB_NAME, null, row);
        }
        try (Cursor c = db.query(DataBaseHelper.TB_NAME, null, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("second", c.getString(c.getColumnIndexOrThrow(DataBaseHelper.TABLE_UNAME)));
        }
    }
}
