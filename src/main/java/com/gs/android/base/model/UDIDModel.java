/*
 * Keeps a device id in two copies, the private SharedPreferences file device_info and a plain file
 * GS/udid on external storage, and brings them into step on each read. getCachedUDID prefers the
 * external file and copies its value into preferences. When that file gives nothing, it reads
 * preferences and copies a non-empty value back out. On Android 11 and above, or without the
 * storage permission or a mounted card, the external copy is skipped and preferences alone hold
 * the id.
 */
package com.gs.android.base.model;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.gs.android.base.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * 生成,存储UDID的地方
 */
public class UDIDModel {
  public static final String UDID = "udid";

  private final Context mContext;

  /**
   * The path is built at construction from the external storage root; it is only read or written
   * below Android 11.
   */
  private final String sdCachedPath = Environment.getExternalStorageDirectory() + "/GS/udid";

  private final SharedPreferences sharedPreferences;

  public UDIDModel(Context context) {
    this.mContext = context;
    this.sharedPreferences = mContext.getSharedPreferences("device_info", Context.MODE_PRIVATE);
  }

  /**
   * 获取已经保存的UDID
   */
  public String getCachedUDID() {
    // 先从sdcard中读取
    String sdcardUDID = getFromSDCard();
    LogUtils.d("UDID", "read_from_sdcard_udid:" + sdcardUDID);
    if (TextUtils.isEmpty(sdcardUDID)) {
      //sdcard中没有,再从sharedPreferences中读取
      String spUDID = sharedPreferences.getString(UDID, "");
      LogUtils.d("UDID", "read_from_sp_udid:" + spUDID);
      if (!TextUtils.isEmpty(spUDID)) {
        // 将sharedPreferences中的udid保存到sdcard
        saveUdidToSdCard(spUDID);
      }
      // Returns an empty string, not null, when neither copy exists, because of the default passed
      // to getString.
      return spUDID;
    } else {
      // Preferences are overwritten with the card's value, so the external copy wins when the two
      // differ.
      saveUDIDToSP(sdcardUDID);
      return sdcardUDID;
    }
  }

  /**
   * 保存UDID
   */
  public void saveUdid(String udid) {
    saveUDIDToSP(udid);
    saveUdidToSdCard(udid);
  }

  /**
   * 保存到SP
   */
  private void saveUDIDToSP(String udid) {
    // apply writes asynchronously, so this log line means only that the edit was queued.
    sharedPreferences.edit().putString(UDID, udid).apply();
    LogUtils.d("UDID", "save_udid_to_sp_succeed");
  }


  private void saveUdidToSdCard(String udid) {
    // Android 11及以上不写入sdcard
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return;
    }
    // 并且没有权限
    if (mContext.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
      LogUtils.d("UDID", "saveUDID_no_write_sdcard_permission");
      return;
    }

    // 只存放到主存上
    String sdcardState = Environment.getExternalStorageState();
    if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
      return;
    }
    File targetFile = new File(sdCachedPath);
    File parentFile = targetFile.getParentFile();
    // Creates the GS folder on first save. The result of mkdirs is ignored; a failure shows up as
    // an exception from the stream, which is caught below.
    if (!parentFile.exists()) {
      parentFile.mkdirs();
    }
    try {
      // Opening the stream truncates any earlier content, so the file holds only the id just
      // written, encoded as UTF-8.
      FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
      try {
        fileOutputStream.write(udid.getBytes(Charset.forName("UTF-8")));
      } finally {
        fileOutputStream.close();
      }
      LogUtils.d("UDID", "save_udid_to_sdcard_succeed");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 从SD卡中获取UDID
   */

  private String getFromSDCard() {
    // Android 11及以上不从sdcard读取
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // null here means there is no card copy; getCachedUDID treats null and empty the same
      // through isEmpty.
      return null;
    }
    // 并且没有权限
    if (mContext.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
      LogUtils.d("UDID", "getFromSDCard_no_read_sdcard_permission,return null");
      return null;
    }

    String sdcardState = Environment.getExternalStorageState();
    if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
      return null;
    }
    File targetFile = new File(sdCachedPath);
    if (!targetFile.exists()) {
      return null;
    }
    // Any read error falls through to return null, which sends getCachedUDID to preferences.
    try {
      FileInputStream fileInputStream = new FileInputStream(targetFile);
      byte[] bytes;
      try {
        bytes = new byte[fileInputStream.available()];
        fileInputStream.read(bytes);
      } finally {
        fileInputStream.close();
      }
      String udid = new String(bytes, "UTF-8");
      return udid;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
