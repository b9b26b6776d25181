/*
 * Saves, reads and deletes text files under Documents/<app name>/ in shared storage through the
 * MediaStore Files collection, on Android 11 (API 30) and above only. Saving inserts a new row and
 * writes the bytes; reading and deleting query rows by relative path, then scan for the first row
 * whose display name equals the requested name and build its content URI from the row ID. All
 * three methods return early on a null context, an older platform or an empty name, and print and
 * swallow exceptions.
 */
package com.gs.android.base.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * @Description aboout Scoped Storage
 */
public class MediaStoreUtils {
    //向外部 writable目录 ：Documents 下存储数据
    public static boolean saveDataToMediaStore(Context context, final String fileName, final String data) {
        // Returns true only after the whole string is written; false on null context, pre-API-30
        // platform, empty name or data, a failed insert or an IOException.
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            //Android 11以下不走此逻辑
            return false;
        }
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(data) || context == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, "file/*");
        // The same relative path string is what read and delete query on, so the three methods
        // must build it identically.
        values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + PackageUtils.getAppName(context) + "/");
        Uri external = MediaStore.Files.getContentUri("external");
        Uri insertUri = context.getContentResolver().insert(external, values);
        if (insertUri == null) {
            return false;
        }
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(insertUri)) {
            outputStream.write(data.getBytes());//写入数据
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    //从外部 writable目录 ：Documents 下读取数据
    public static String readDataFromMediaStore(Context context, final String fileName) {
        // A null context returns an empty string, while an old platform, empty name, no match or
        // any failure returns null.
        if (context == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            //Android 11以下不走此逻辑
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        Uri external = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
        try {
            // Despite its name, this array is the selection argument bound to RELATIVE_PATH=?, so
            // only rows in the app's Documents folder are scanned.
            String[] projection = {Environment.DIRECTORY_DOCUMENTS + "/" + PackageUtils.getAppName(context) + "/"};// 要查询的文件路径(相对路径)
            Cursor cursor = context.getContentResolver().query(external, null, selection, projection, null);
            if (cursor == null) {
                return null;
            } else if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            } else {
                Uri uri = null;
                // Stops at the first row whose display name equals fileName exactly, so with
                // several same-named rows only that first one is read.
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                    if (name.equals(fileName)) {
                        @SuppressLint("Range") long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        uri = ContentUris.withAppendedId(external, id);
                        break;
                    }
                }

                if (uri == null) {
                    cursor.close();
                    return null;
                }

                byte[] buffer;
                try (InputStream ins = context.getContentResolver().openInputStream(uri)) {
                    // The buffer is sized from available() and filled by a single read, then
                    // decoded as UTF-8 below.
                    buffer = new byte[ins.available()];
                    ins.read(buffer);
                }
                cursor.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //删除外部 writable目录 ：Documents 下某个文件
    public static void deleteDataFromMediaStore(Context context, final String fileName) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            //Android 11以下不走此逻辑
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        Uri external = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
        try {
            String[] projection = {Environment.DIRECTORY_DOCUMENTS + "/" + PackageUtils.getAppName(context) + "/"}; // 要查询的文件路径(相对路径)
            Cursor cursor = context.getContentResolver().query(external, null, selection, projection, null);
            if (cursor == null) {
                return;
            } else if (cursor.getCount() == 0) {
                cursor.close();
                return;
            } else {
                Uri uri = null;
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                    if (name.equals(fileName)) {
                        @SuppressLint("Range") long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        uri = ContentUris.withAppendedId(external, id);
                        break;
                    }
                }

                // 删除文件
                if (uri != null) {
                    context.getContentResolver().delete(uri, null, null);
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
