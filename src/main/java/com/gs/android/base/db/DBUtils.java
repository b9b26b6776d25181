/*
 * Stores signed-in user records in a single SQLite table, one row per uid, through a shared
 * DatabaseManager, and reads them back as User objects. Each write puts selected fields in their
 * own columns, plus the whole User as Gson JSON and the current millisecond time as text. Reads
 * rebuild User from that JSON and then overwrite its login time with the stored column. Every
 * method catches Throwable, logs it and returns a default (null, false, 0 or an empty list), so
 * callers never see an exception.
 */
package com.gs.android.base.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.base.database.DatabaseManager;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.utils.LogUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBUtils {

    private static DBUtils INSTANCE = null;
    /**
     * Stays null if creation in the constructor fails; every method then throws inside its own try
     * and returns its default.
     */
    private DatabaseManager mDatabaseManager = null;

    private DBUtils() {
        try {
            // Any failure here is swallowed, so getInstance still hands out an instance, just one
            // without a manager.
            mDatabaseManager = DatabaseManager.getInstance(new DataBaseHelper(GameModel.getApplicationContext()));
        } catch (Throwable e) {
        }
    }

    /**
     * Creates the one instance lazily on first call; every later call returns that same object.
     */
    public static synchronized DBUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (DBUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DBUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Works as an upsert keyed by uid: it probes with queryInfoByUid, then either updates the
     * matching row or writes a new one through replace. The probe also yields null on a read
     * failure or a row with no info, and then the replace branch is taken.
     */
    public void insert(String uid, User user){
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put(DataBaseHelper.TABLE_UID,uid);
            contentValues.put(DataBaseHelper.TABLE_ACCESS_KEY,user.getAccessKey());
            contentValues.put(DataBaseHelper.TABLE_EXPIRES,user.getExpires());
            contentValues.put(DataBaseHelper.TABLE_UNAME,user.getuName());
            contentValues.put(DataBaseHelper.TABLE_FACE,user.getFace());
            contentValues.put(DataBaseHelper.TABLE_S_FACE,user.getsFace());
            // Login time is stored as decimal millisecond text, e.g. "1000", which queryAll later
            // parses with Long.parseLong to order users.
            contentValues.put(DataBaseHelper.TABLE_LOGIN_TIME,System.currentTimeMillis()+"");
            // Reads rebuild User only from this JSON column, while access_key is separately
            // matched by deleteUserByAccessKey.
            contentValues.put(DataBaseHelper.TABLE_INFO,new Gson().toJson(user));

            if (queryInfoByUid(uid) !=null){
                LogUtils.d("db", "User info exists, updating...");
                mDatabaseManager.update(DataBaseHelper.TB_NAME,contentValues,
                        DataBaseHelper.TABLE_UID+"=?",new String[]{uid});
            }else {
                LogUtils.d("db", "User info does not exist, inserting...");
                mDatabaseManager.replace(DataBaseHelper.TB_NAME,null,contentValues);
            }

        }catch (Throwable e){
            LogUtils.e("db",e.getMessage());
        }
    }

    /**
     * Writes the same columns as insert except uid, and only to an existing row with that uid.
     * When none matches, nothing is added and the manager's result is only logged.
     */
    public void update(String uid,User user){
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put(DataBaseHelper.TABLE_ACCESS_KEY,user.getAccessKey());
            contentValues.put(DataBaseHelper.TABLE_EXPIRES,user.getExpires());
            contentValues.put(DataBaseHelper.TABLE_UNAME,user.getuName());
            contentValues.put(DataBaseHelper.TABLE_FACE,user.getFace());
            contentValues.put(DataBaseHelper.TABLE_S_FACE,user.getsFace());
            contentValues.put(DataBaseHelper.TABLE_LOGIN_TIME,System.currentTimeMillis()+"");
            contentValues.put(DataBaseHelper.TABLE_INFO,new Gson().toJson(user));

            boolean update = mDatabaseManager.update(DataBaseHelper.TB_NAME,contentValues,
                    DataBaseHelper.TABLE_UID+"=?",new String[]{uid});

            LogUtils.d("db", "update: uid=" + uid + ", success=" + update);
        }catch (Throwable e){
            LogUtils.e("db",e.getMessage());
        }
    }

    /**
     * Returns the first matching row, which is the only one because uid is the primary key.
     * Otherwise returns null when there is no row, the info column is absent, or anything throws.
     */
    public User queryInfoByUid(String uid){
        try{
            List<ContentValues> query = mDatabaseManager.query(false, DataBaseHelper.TB_NAME,
                    null, DataBaseHelper.TABLE_UID + "=?", new String[]{uid},
                    null, null, null, null);
            if (query != null && !query.isEmpty()){
                ContentValues first = query.get(0);
                if (first.containsKey(DataBaseHelper.TABLE_INFO)){
                    User user = new Gson().fromJson(first.getAsString(DataBaseHelper.TABLE_INFO), User.class);
                    // The column value replaces whatever login time the JSON carried, so the
                    // result reflects the latest write.
                    user.setLoginTime(first.getAsString(DataBaseHelper.TABLE_LOGIN_TIME));
                    LogUtils.d("db", "queryInfoByUid: uid=" + uid);
                    return user;
                }
            }
        }catch (Throwable e){
            LogUtils.e("db",e.getMessage());
        }
        return null;
    }

    /**
     * Delete user by uid
     * @param uid User ID
     * @return Whether deletion was successful
     */
    public boolean deleteUserByUid(String uid) {
        try {
            // A null or empty uid returns false without touching the database.
            if (TextUtils.isEmpty(uid)) {
                return false;
            }
            boolean delete = mDatabaseManager.delete(DataBaseHelper.TB_NAME,
                    DataBaseHelper.TABLE_UID + "=?", new String[]{uid});
            LogUtils.e("db", "deleteUserByUid: uid=" + uid + ", success=" + delete);
            return delete;
        } catch (Throwable e) {
            LogUtils.e("db", "deleteUserByUid failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Delete user by access key
     * @param accessKey User access key
     * @return Whether deletion was successful
     */
    public boolean deleteUserByAccessKey(String accessKey) {
        try {
            if (TextUtils.isEmpty(accessKey)) {
                return false;
            }
            // access_key is not a key column, so every row holding this key is targeted.
            boolean delete = mDatabaseManager.delete(DataBaseHelper.TB_NAME,
                    DataBaseHelper.TABLE_ACCESS_KEY + "=?", new String[]{accessKey});
            LogUtils.e("db", "deleteUserByUid: accessKey=" + accessKey + ", success=" + delete);
            return delete;
        } catch (Throwable e) {
            LogUtils.e("db", "deleteUserByUid failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Query all users
     * @return List of users
     */
    public List<User> queryAll(){
        // Created outside the try, so a failure part way through returns the users collected so
        // far.
        List<User> users = new ArrayList<>();
        try {
            List<ContentValues> query = mDatabaseManager.queryAll(DataBaseHelper.TB_NAME);
            for (ContentValues contentValues : query) {
                User user = new Gson().fromJson(contentValues.getAsString(DataBaseHelper.TABLE_INFO), User.class);
                user.setLoginTime(contentValues.getAsString(DataBaseHelper.TABLE_LOGIN_TIME));
                users.add(user);
            }
            // Sort by login time in descending order (newest first)
            try{
                // With login times "1000" and "2000", Long.compare(2000, 1000) is positive, so the
                // "2000" user sorts first. A missing or non-numeric time throws here; that is
                // swallowed, and the list is returned in whatever order it was left.
                Collections.sort(users,(o1, o2) -> {
                    long login1 = Long.parseLong(o1.getLoginTime());
                    long login2 = Long.parseLong(o2.getLoginTime());
                    return Long.compare(login2, login1); // Descending order
                });
            }catch (Throwable e){}

            LogUtils.d("db", "queryAll: found " + users.size() + " users");
        } catch (Throwable e) {
            LogUtils.e("db", e.getMessage());
        }
        return users;
    }

    /**
     * Query count of users in database
     * @return Number of users
     */
    public int queryCount() {
        try {
            LogUtils.d("db", "queryCount: querying user count");
            // A failure also yields 0, which callers cannot tell apart from an empty table.
            return mDatabaseManager.queryCount(DataBaseHelper.TB_NAME);
        } catch (Throwable e) {
            LogUtils.e("db", "queryCount failed: " + e.getMessage());
        }
        return 0;
    }
}
