/*
 * Stores upload records in one SQLite table in the app's database file and reads them back. Each
 * public method holds this helper's monitor and opens its own database handle, then closes it
 * before returning, so no handle is shared between calls. insert turns a DataUpModel into a row.
 * queryAll rebuilds a DataUpModel from each row, using the row's _id as its id; delete removes one
 * row by that id and deleteAll empties the table. Failures inside each method's try block are
 * caught and come back as false or as a shorter list.
 */
package com.gs.android.dc.domain.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gs.android.dc.domain.model.DataUpModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    
	private static final int VERSION = 1; // 数据库版本号
    private static final String DB_NAME = "sdk_dc.db";
    /**
     * Table name used by every statement here; onCreate creates it the first time the file is
     * opened.
     */
    private static final String DB_TABLE = "data_up_sdk";
    
    public DBHelper(Context context) {
        this(context, DB_NAME, null, VERSION);
    }

    private DBHelper(Context context, String dbName,
                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
    }

    /**
     * SQLiteOpenHelper calls this only when VERSION is raised above the version stored in the
     * file; since it does nothing, an existing table keeps its columns and rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when getWritableDatabase or getReadableDatabase first creates the database
        // file. _id INTEGER PRIMARY KEY makes the column an alias of the SQLite rowid, so insert
        // leaves it out and SQLite assigns it.
        db.execSQL("CREATE TABLE "+ DB_TABLE +" (_id INTEGER PRIMARY KEY , "
                + "server_id VARCHAR , app_id VARCHAR , uid VARCHAR, sdk_log_type INTEGER, "
                + "ver VARCHAR, sdk_ver VARCHAR, channel_id VARCHAR, platform INTEGER, "
                + "net INTEGER, operators INTEGER, model VARCHAR, pf_ver VARCHAR, "
                + "udid VARCHAR, dp VARCHAR, idfa VARCHAR, "
                + "report_time VARCHAR, login_uuid VARCHAR, client_request_uuid VARCHAR, merchant_id VARCHAR, "
                + "real_time BOOLEAN, client_count INT4, interval_time INT4, action_name VARCHAR)");
    }
    
    /**
     * 插入一条数据
     * @return true: 插入成功 , false: 插入失败
     */
    public synchronized boolean insert(DataUpModel data){
        // Synchronized on this helper so insert, delete, deleteAll and queryAll never interleave.
        // Any exception is printed and swallowed, and the result is false.
        boolean result = false;
    	SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The single insert runs in a transaction, so it is committed only if
            // setTransactionSuccessful is reached; otherwise endTransaction in finally rolls it
            // back.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("server_id", data.getServer_id());
            values.put("app_id", data.getApp_id());
            values.put("uid", data.getUid());
            values.put("sdk_log_type", data.getSdk_log_type());
            values.put("ver", data.getVer());
            values.put("sdk_ver", data.getSdk_ver());
            values.put("channel_id", data.getChannel_id());
            values.put("platform", data.getPlatform());
            values.put("net", data.getNet());
            values.put("operators", data.getOperators());
            values.put("model", data.getModel());
            values.put("pf_ver", data.getPf_ver());
            values.put("udid", data.getUdid());
            values.put("dp", data.getDp());
            values.put("idfa", data.getIdfa());
            values.put("report_time", data.getReport_time());
            values.put("login_uuid", data.getLogin_uuid());
            values.put("client_request_uuid", data.getClient_request_uuid());
            values.put("merchant_id", data.getMerchant_id());
            // ContentValues stores the boolean as 1 or 0, and queryAll turns it back into a
            // boolean by comparing with 1.
            values.put("real_time", data.getReal_time());
            values.put("client_count", data.getClient_count());
            values.put("interval_time", data.getInterval_time());
            // insertOrThrow throws on a failed insert instead of returning -1, so the catch block
            // is what turns any failure into false.
            db.insertOrThrow(DB_TABLE, null, values);
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
        	// db stays null when getWritableDatabase throws, and then there is no transaction to
        	// end.
        	if(db != null){
        		db.endTransaction();
        		db.close();
        	}
        }
        
        return result;
    }
    
    /**
     * @return true: 删除成功  false: 删除失败
     */
    public synchronized boolean delete(int _id){
    	boolean result = false;
        SQLiteDatabase database = null;
        int id = 0;
        try {

            database = getWritableDatabase();
            database.beginTransaction();
            // The int id is concatenated into the where clause, e.g. delete(7) deletes where
            // _id=7; the number of removed rows decides the result.
            id = database.delete(DB_TABLE, "_id=" + _id, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // 删除失败时按未删除处理
        }finally {
        	if(database != null){
        		database.endTransaction();
        		database.close();
        	}
        }
        // A missing id and a caught exception both leave id at 0 and give false; any removed row
        // gives true.
        if(id == 0){
            result = false;
        }else{
            result = true;
        }
        return result;
    }

    public synchronized boolean deleteAll() {
    	boolean result = false;
    	SQLiteDatabase db = null;
        int rows = 0;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // A null where clause removes every row and returns how many were removed.
            rows = db.delete(DB_TABLE, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if(db != null){
        		db.endTransaction();
        		db.close();
        	}
        }
        // An already empty table gives false here, just as a caught exception does.
        if(rows == 0){
            result = false;
        }else{
            result = true;
        }
        return result;
    }

    /**
     * 获取数据
     */
    public synchronized List<DataUpModel> queryAll(){
        // The returned list is never null: it is empty when the table is empty or opening fails,
        // and it keeps the rows read so far if reading fails midway.
        List<DataUpModel> datas = new ArrayList<DataUpModel>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            cursor = database.query(DB_TABLE, null, null, null, null, null, null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    //从数据库获取一条数据
                    DataUpModel data = new DataUpModel();
                    // Column positions are looked up by name on each row, so they do not depend on
                    // the column order in onCreate.
                    data.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    data.setServer_id(cursor.getString(cursor.getColumnIndex("server_id")));
                    data.setApp_id(cursor.getString(cursor.getColumnIndex("app_id")));
                    data.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    data.setSdk_log_type(cursor.getInt(cursor.getColumnIndex("sdk_log_type")));
                    data.setVer(cursor.getString(cursor.getColumnIndex("ver")));
                    data.setSdk_ver(cursor.getString(cursor.getColumnIndex("sdk_ver")));
                    data.setChannel_id(cursor.getString(cursor.getColumnIndex("channel_id")));
                    data.setPlatform(cursor.getInt(cursor.getColumnIndex("platform")));
                    data.setNet(cursor.getInt(cursor.getColumnIndex("net")));
                    data.setOperators(cursor.getInt(cursor.getColumnIndex("operators")));
                    data.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    data.setPf_ver(cursor.getString(cursor.getColumnIndex("pf_ver")));
                    data.setUdid(cursor.getString(cursor.getColumnIndex("udid")));
                    data.setDp(cursor.getString(cursor.getColumnIndex("dp")));
                    data.setIdfa(cursor.getString(cursor.getColumnIndex("idfa")));
                    data.setMerchant_id(cursor.getString(cursor.getColumnIndex("merchant_id")));
                    data.setReport_time(cursor.getString(cursor.getColumnIndex("report_time")));
                    data.setLogin_uuid(cursor.getString(cursor.getColumnIndex("login_uuid")));
                    data.setClient_request_uuid(cursor.getString(cursor.getColumnIndex("client_request_uuid")));
                    data.setReal_time(cursor.getInt(cursor.getColumnIndex("real_time")) == 1);
                    data.setClient_count(cursor.getInt(cursor.getColumnIndex("client_count")));
                    data.setInterval_time(cursor.getLong(cursor.getColumnIndex("interval_time")));
                    datas.add(data);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // The cursor is closed before the database handle that produced it.
            if(cursor != null) {
                cursor.close();
            }
            if(database != null) {
                database.close();
            }
        }
        return datas;
    }
}
