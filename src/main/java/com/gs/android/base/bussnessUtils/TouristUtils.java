/*
 * Stores, recovers and deletes a tourist account's access key in two places: the SimpleDataModel
 * token slot and an external backup. On Android 11 and later the backup is a MediaStore entry
 * whose generated name is remembered under KEY_MEDIA_FILE_NAME in GameSpUtils; on older versions
 * it is a tourist_<gameId>.data file in the public Downloads folder, guarded by storage permission
 * and mount checks. All backup work runs as tasks on CacheThreadPoolManager, so saves and deletes
 * return before the backup changes. Recovery tries the stored token first and reads the backup
 * only when the SDK config's tourist save switch is on.
 */
package com.gs.android.base.bussnessUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.MediaStoreUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 游客账号管理类
 * 用处：
 *     查询、创建、存取游客信息
 *
 * */

public class TouristUtils {

    /**
     * Preference key for the MediaStore name of the current backup; it is set after each
     * successful save and removed on delete or on a failed save.
     */
    public static final String KEY_MEDIA_FILE_NAME = "media_file_name";

    private String TAG = getClass().getSimpleName();

    /**
     * 删除缓存游客accessKey
     *
     * @param context
     * @param gameId
     */
    public void deleteCachedTouristAccessKey(Context context, String gameId) {
        // In silent-login mode both the stored token and the backup are left in place.
        if (GameModel.isSilentLogin()) return;
        // 删除SP中游客Token
        deleteAccessKeyFromSP(context);
        // 删除SD卡游客记录
        deleteTouristFromSDCard(context, gameId);
    }

    /**
     * 删除SD卡中游客记录
     *
     * @param context
     * @param gameId
     */
    private void deleteTouristFromSDCard(final Context context, final String gameId) {

        // Deletion runs as a pool task, so the caller gets no result and the backup may still
        // exist when this method returns.
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                //安卓11使用MediaStore api
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //本地拿到存储的文件名
                    String mediaFileName = GameSpUtils.getInstance().getString(KEY_MEDIA_FILE_NAME);
                    //删除media
                    MediaStoreUtils.deleteDataFromMediaStore(SDKLoader.applicationContext, mediaFileName);
                    //删除本地信息
                    GameSpUtils.getInstance().remove(KEY_MEDIA_FILE_NAME);

                    // Returning here means the legacy Downloads file is never touched on Android
                    // 11 and later.
                    return;
                }
                // 权限检查
                if (context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d(TAG, "delete_sd_access_key_sdcard_permission");
                    return;
                }
                // 存储卡状态检查
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    LogUtils.d(TAG, "delete_sd_access_key_media_unmounted");
                    return;
                }

                // 删除文件
                String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // The name depends only on gameId, so each game has one legacy backup file that
                // save overwrites and delete removes.
                String touristFileName = "tourist_" + gameId + ".data";
                File file = new File(parentPath, touristFileName);
                try {
                    file.delete();
                    LogUtils.d(TAG, "delete_sd_tourist_access_key_success");
                } catch (Exception e) {
                    LogUtils.d(TAG, "delete_sd_tourist_access_key_failed");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除SP保存的游客访问记录
     *
     * @param context
     */
    private void deleteAccessKeyFromSP(Context context) {
        SimpleDataModel simpleDataStorage = new SimpleDataModel(context);
        // Clearing writes an empty string, which getCachedTouristAccessKey treats the same as no
        // token and so moves on to the backup.
        simpleDataStorage.putTouristToken("");
        LogUtils.d(TAG, "delete_sp_tourist_access_key_success");
    }

    /**
     * 将游客accessKey保存到SP
     * 保存游客访问记录
     *
     * @param context
     * @param accessKey
     */
    private void saveAccessKeyToSP(Context context, String accessKey) {
        SimpleDataModel simpleDataStorage = new SimpleDataModel(context);
        simpleDataStorage.putTouristToken(accessKey);
        LogUtils.d(TAG, "save_sp_tourist_access_key_success");
    }

    /**
     * 从SP中获取游客accesskey
     *
     * @param context
     * @return
     */
    private String getAccessKeyFromSP(Context context) {
        SimpleDataModel simpleDataStorage = new SimpleDataModel(context);
        String touristSPAccessKey = simpleDataStorage.getTouristToken();
        return touristSPAccessKey;
    }

    /**
     * The token is always written first; the backup follows only when GameModel.sdkConfig exists
     * and its tourist save switch is on, so a missing config means no backup.
     */
    public void saveTouristAccessKey(final Context context, final String gameId, String accessKey) {
        // 将游客accessKey保存到SP
        saveAccessKeyToSP(context, accessKey);
        // 是否开启游客账号本地备份
        boolean configTouristSaveSwitch = GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristSaveSwitch();
        if (!configTouristSaveSwitch) return;
        // 保存游客accessKey到SD中
        saveAccessKeyToSDCard(context, gameId, accessKey);
    }

    /**
     * 保存游客accessKey到SD中
     *
     * @param context
     * @param gameId
     * @param accessKey
     */
    private void saveAccessKeyToSDCard(final Context context, final String gameId, final String accessKey) {
        // A null or empty key is never backed up, so it cannot replace an existing backup either.
        if (TextUtils.isEmpty(accessKey)) {
            // 无游客accessKey，退出
            return;
        }
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                //安卓11使用MediaStore api
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //删除本地存储
                    String localFileName = GameSpUtils.getInstance().getString(KEY_MEDIA_FILE_NAME);
                    // The previous MediaStore entry is removed before the new one is written, so
                    // only the latest name needs tracking.
                    MediaStoreUtils.deleteDataFromMediaStore(SDKLoader.applicationContext, localFileName);
                    //存储新的数据
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
                    // For gameId 101 the name is Guest_101_ followed by the current time as
                    // yyyy-MM-dd HH_mm_ss, so saves in different seconds get different names.
                    String fileName = "Guest_" + gameId + "_" + sdf.format(new Date()) + ".sea";
                    boolean success = MediaStoreUtils.saveDataToMediaStore(SDKLoader.applicationContext, fileName, accessKey);
                    // The name is stored only on success; on failure it is removed, since the old
                    // entry is already deleted and later reads or deletes must not target a name
                    // that was never written.
                    if(success){
                        GameSpUtils.getInstance().putString(KEY_MEDIA_FILE_NAME,fileName);
                    }else{
                        GameSpUtils.getInstance().remove(KEY_MEDIA_FILE_NAME);
                    }

                    return;
                }
                // 权限检查
                if (context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d(TAG, "save_sd_access_key_sdcard_permission");
                    return;
                }

                // 存储卡状态监测
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    LogUtils.d(TAG, "save_sd_access_key_media_unmounted");
                    return;
                }

                // 保存游客登陆信息
                String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                String touristFileName = "tourist_" + gameId + ".data";
                File file = new File(parentPath, touristFileName);
                // Opening the stream truncates any existing file, so it holds only the latest key,
                // encoded with the platform default charset and with no line break.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(accessKey.getBytes());
                    LogUtils.d(TAG, "save_sd_tourist_access_key_success");
                } catch (Exception e) {
                    LogUtils.d(TAG, "save_sd_tourist_access_key_failed");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 恢复游客访问记录
     * 恢复规则 1、SP  2、SD
     *
     * @param context
     * @param gameId
     */
    public void getCachedTouristAccessKey(Context context, String gameId, TouristRecoverListener listener) {
        // Recovery order: the stored token first, then the backup; a non-empty token is passed to
        // the listener synchronously on the calling thread.
        String touristSPAccessKey = getAccessKeyFromSP(context);

        if (!TextUtils.isEmpty(touristSPAccessKey)) {
            // SP找回游客accessKey
            LogUtils.d(TAG, "get_sp_tourist_access_key_success");
            listener.onRecoverFinish(touristSPAccessKey);
            return;
        }
        LogUtils.d(TAG, "get_sp_tourist_access_key_failed");

        // 从SD卡中恢复游客accessKey
        boolean configTouristSaveSwitch = GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristSaveSwitch();
        if (!configTouristSaveSwitch) {
            listener.onRecoverFinish(null);
            return;
        }
        // 恢复游客accessKey
        getAccessKeyFromSDCard(context, gameId, listener);
    }

    /**
     * 从SD卡中恢复游客accessKey
     *
     * @param context
     * @param gameId
     * @param listener
     */
    private void getAccessKeyFromSDCard(final Context context, final String gameId, final TouristRecoverListener listener) {
        // The backup read runs as a pool task, so the listener is called later from that task
        // rather than from the caller.
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // A null listener turns the task into a no-op, since there is nobody to hand the
                // key to.
                if (listener == null) {
                    return;
                }

                //安卓11使用MediaStore api
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Whatever MediaStoreUtils returns for the remembered name is passed on
                    // unchanged, with no permission or mount check on this path.
                    String fileName = GameSpUtils.getInstance().getString(KEY_MEDIA_FILE_NAME);
                    String data = MediaStoreUtils.readDataFromMediaStore(SDKLoader.applicationContext, fileName);
                    listener.onRecoverFinish(data);

                    return;
                }

                // 权限检查
                if (context.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d(TAG, "read_sd_access_key_no_read_sdcard_permission");
                    // Each early exit on the legacy path reports null so the caller is not left
                    // waiting.
                    listener.onRecoverFinish(null);
                    return;
                }

                // 存储卡状态检查
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    LogUtils.d(TAG, "read_sd_access_key_media_unmounted");
                    listener.onRecoverFinish(null);
                    return;
                }

                // 读取游客文件
                String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                String touristFileName = "tourist_" + gameId + ".data";

                File file = new File(parentPath, touristFileName);
                if (!file.exists()) {
                    LogUtils.d(TAG, "sd_access_key_file_not_exists");
                    listener.onRecoverFinish(null);
                    return;
                }
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                    // Only the first line is read, which holds the whole key because save writes
                    // it without a line break; an empty file gives null.
                    String sdAccessKey = bufferedReader.readLine();
                    LogUtils.d(TAG, "read_sd_tourist_access_key_success");
                    listener.onRecoverFinish(sdAccessKey);
                } catch (Exception e) {
                    LogUtils.d(TAG, "read_sd_tourist_access_key_failed");
                    listener.onRecoverFinish(null);
                }
            }
        });


    }

    /**
     * 游客accessKey恢复监听
     */
    public interface TouristRecoverListener {

        /**
         * Receives the recovered key, or null when none was found or reading failed.
         */
        void onRecoverFinish(String touristAccessKey);
    }
}
