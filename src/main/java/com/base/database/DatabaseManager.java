package com.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one SQLiteDatabase and never throws: every exception becomes false, 0, or an empty or
 * partial list. Each call also locks the database object, so calls from separate managers holding
 * the same object never overlap.
 */
public class DatabaseManager {

    private final SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        // Opens the writable database, creating or upgrading it through the helper, and registers
        // it under the helper's database name. The field is then read back from that registry by
        // the same name.
        Databases.put(helper.getDatabaseName(), helper.getWritableDatabase());
        this.database = com.base.database.Databases.get(helper.getDatabaseName());
    }


    /**
     * Creates a manager for the helper's database.
     *
     * @param helper the helper
     * @return a new manager
     */
    public synchronized static DatabaseManager getInstance(SQLiteOpenHelper helper) {
        // Each call builds a new manager and reopens through the helper. This method lock covers
        // only construction, not later use.
        return new DatabaseManager(helper);
    }


    /**
     * Insert boolean.
     *
     * @param sql      the sql
     * @param bindArgs the bind args
     * @return the boolean
     */
    public boolean insert(String sql, Object[] bindArgs) {
        // Unlike the other methods, this one takes only the database lock, not the manager lock.
        // True means execSQL did not throw, not that a row was added.
        synchronized (database) {
            try {
                database.execSQL(sql, bindArgs);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Insert boolean.
     *
     * @param sql the sql
     * @return the boolean
     */
    public synchronized boolean insert(String sql) {
        synchronized (database) {
            try {
                // Runs the statement without bind arguments, so any values must already be written
                // into sql.
                database.execSQL(sql);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Insert boolean.
     *
     * @param tableName      the table name
     * @param nullColumnHack the null column hack
     * @param values         the values
     * @return the boolean
     */
    public synchronized boolean insert(String tableName, String nullColumnHack, ContentValues values) {
        synchronized (database) {
            try {
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, so both that
                // and an exception give false.
                long id = database.insert(tableName, nullColumnHack, values);
                return id > -1;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Replace boolean.
     *
     * @param tablename      The table to insert the row into
     * @param nullColumnHack optional; may be null.
     *                       SQL doesn't allow inserting a completely empty row without
     *                       naming at least one column name.  If your provided <code>values</code> is
     *                       empty, no column names are known and an empty row can't be inserted.
     *                       If not set to null, the <code>nullColumnHack</code> parameter
     *                       provides the name of nullable column name to explicitly insert a NULL into
     *                       in the case where your <code>values</code> is empty.
     * @param values         this map contains the initial column values for the
     *                       row. The keys should be the column names and the values the
     *                       column values
     * @return whether the row was written.
     */
    public synchronized boolean replace(String tablename, String nullColumnHack, ContentValues values) {
        synchronized (database) {
            try {
                // Inserts the row or replaces the one it conflicts with on a unique key; -1 again
                // marks failure.
                long id = database.replace(tablename, nullColumnHack, values);
                return id > -1;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Query count int.
     *
     * @param tableName the table name
     * @return the int
     */
    public synchronized int queryCount(String tableName) {
        synchronized (database) {
            int count = 0;
            Cursor cursor = null;
            try {
                // tableName is concatenated unquoted, so it must be a bare table name.
                String sql = ("select * from " + tableName);
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } catch (Exception ignore) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // 0 comes back both for an empty table and for any failure, such as a missing table.
            return count;
        }
    }

    /**
     * Query all list.
     *
     * @param tableName the table name
     * @return the list
     */
    public synchronized List<ContentValues> queryAll(String tableName) {
        synchronized (database) {
            List<ContentValues> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                String sql = ("select * from " + tableName);
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // If converting a row throws, the catch keeps the rows added so far, so
                        // the list may be partial rather than empty.
                        list.add(convert(cursor));
                    }
                }
            } catch (Exception ignore) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Query list.
     *
     * @param sql           the sql
     * @param selectionArgs the selection args
     * @return the list
     */
    public synchronized List<ContentValues> query(String sql, String[] selectionArgs) {
        synchronized (database) {
            List<ContentValues> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                // selectionArgs bind as strings to the ? placeholders in order. It may be null
                // when sql has none.
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(convert(cursor));
                    }
                }
            } catch (Exception ignore) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }


    }

    /**
     * Query list.
     *
     * @param distinct        the distinct
     * @param table           The table name to compile the query against.
     * @param columns         A list of which columns to return. Passing null will
     *                        return all columns, which is discouraged to prevent reading
     *                        data from storage that isn't going to be used.
     * @param selection       A filter declaring which rows to return,
     *                        formatted as an SQL WHERE clause (excluding the WHERE
     *                        itself). Passing null will return all rows for the given
     *                        table.
     * @param selectionArgs   You may include ?s in selection,
     *                        which will be replaced by the values from selectionArgs,
     *                        in order that they appear in the selection.
     *                        The values will be bound as Strings.
     * @param groupBy         A filter declaring how to group rows,
     *                        formatted as an SQL GROUP BY clause (excluding the GROUP
     *                        BY itself). Passing null will cause the rows to not be
     *                        grouped.
     * @param having          A filter declare which row groups to include
     *                        in the cursor, if row grouping is being used,
     *                        formatted as an SQL HAVING clause (excluding the
     *                        HAVING itself). Passing null will cause all row groups
     *                        to be included, and is required when row grouping is
     *                        not being used.
     * @param orderBy         How to order the rows, formatted as an SQL
     *                        ORDER BY clause (excluding the ORDER BY itself).
     *                        Passing null will use the default sort order, which
     *                        may be unordered.
     * @param limit           Limits the number of rows returned by the query,
     *                        formatted as LIMIT clause. Passing null denotes no limit.
     * @return the rows read, each as {@link ContentValues}; empty on error.
     */
    public synchronized List<ContentValues> query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                                                  String having, String orderBy, String limit) {
        synchronized (database) {
            List<ContentValues> list = new ArrayList<ContentValues>();
            Cursor cursor = null;
            try {
                cursor = database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(convert(cursor));
                    }
                }
            } catch (Exception ignore) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

    }

    /**
     * Convert content values.
     *
     * @param cursor the cursor
     * @return the content values
     */
    private ContentValues convert(Cursor cursor) {
        // Every column is read as text, so INTEGER 42 comes back as "42" and a NULL column as
        // null. Columns sharing a name overwrite each other, and the last one wins.
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            contentValues.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return contentValues;
    }

    /**
     * Update boolean.
     *
     * @param sql      the sql
     * @param bindArgs the bind args
     * @return the boolean
     */
    public synchronized boolean update(String sql, Object[] bindArgs) {
        synchronized (database) {
            try {
                database.execSQL(sql, bindArgs);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Update boolean.
     *
     * @param sql the sql
     * @return the boolean
     */
    public synchronized boolean update(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }


    /**
     * Update boolean.
     *
     * @param table       the table
     * @param values      the values
     * @param whereClause the where clause
     * @param whereArgs   the where args
     * @return the boolean
     */
    public synchronized boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (database) {
            try {
                // update returns the count of changed rows, which is never negative. So this is
                // true even when nothing matched; only an exception gives false.
                int id = database.update(table, values, whereClause, whereArgs);
                return id > -1;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Delete boolean.
     *
     * @param table       The table to delete from
     * @param whereClause The optional WHERE clause to apply when deleting.
     *                    Passing null will delete all rows.
     * @param whereArgs   You may include ?s in the where clause, which
     *                    will be replaced by the values from whereArgs. The values
     *                    will be bound as Strings.
     * @return the boolean
     */
    public synchronized boolean delete(String table, String whereClause, String[] whereArgs) {
        synchronized (database) {
            try {
                // Zero deleted rows still counts as success. A null whereClause deletes every row.
                int id = database.delete(table, whereClause, whereArgs);
                return id > -1;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Delete boolean.
     *
     * @param sql      the sql
     * @param bindArgs the bind args
     * @return the boolean
     */
    public synchronized boolean delete(String sql, Object[] bindArgs) {
        synchronized (database) {
            try {
                // execSQL reports no row count, so true only means the statement ran.
                database.execSQL(sql, bindArgs);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Delete boolean.
     *
     * @param sql the sql
     * @return the boolean
     */
    public synchronized boolean delete(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }


}
