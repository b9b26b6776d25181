/*
 * Checks that DatabaseManager, built on DataBaseHelper, writes and reads rows of the helper's
 * table and registers the helper's writable database in Databases under "users.db". One test
 * replaces a row, queries it back by uid, counts the rows, and expects an insert into a table that
 * does not exist to answer false instead of throwing.
 */
package com.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.gs.android.base.db.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void storesAndReadsARowThroughTheRegisteredDatabase() {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        DatabaseManager manager = DatabaseManager.getInstance(helper);
        // The identity check shows that getInstance registered the very database object the helper
        // hands out, before any row is written.
        assertSame(helper.getWritableDatabase(), Databases.get("users.db"));

        ContentValues row = new ContentValues();
        row.put(DataBaseHelper.TABLE_UID, "1001");
        row.put(DataBaseHelper.TABLE_UNAME, "player@example.com");
        assertTrue(manager.replace(DataBaseHelper.TB_NAME, null, row));

        // The row written through manager must come back through a second getInstance call with
        // the same helper, so both calls must reach the same registered database.
        List<ContentValues> rows = DatabaseManager.getInstance(helper).query(false, DataBaseHelper.TB_NAME, null,
                DataBaseHelper.TABLE_UID + "=?", new String[]{"1001"}, null, null, null, null);
        assertEquals(1, rows.size());
        assertEquals("player@example.com", rows.get(0).getAsString(DataBaseHelper.TABLE_UNAME));
        // A count of 1 shows the replace added exactly one row to the fresh test database.
        assertEquals(1, manager.queryCount(DataBaseHelper.TB_NAME));

        assertFalse(manager.insert("no_such_table", null, row));
    }
}
