/*
 * Adapts the GSCloudStorage singleton for cloud save archives to the SDK's
 * GSGameSdkCallbackListener. init passes the keys, game id and archive ids to the library, then
 * applies the theme colors. Each public archive operation first runs checkArchiveInit. That method
 * rejects visitor logins and users without a uid or access key, and registers with GSCloudStorage
 * once if it is not yet registered. Only then does the operation call its internal counterpart.
 * The internal methods pass success bundles through unchanged and turn failures into
 * GSGameSdkError, using the numeric errorCode when it parses and -11001 otherwise. No code here
 * calls onError itself; it is only forwarded.
 */
package com.gs.android.cloudstorage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.common.GSGameSdkError;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.GSCloudStorage;

import java.util.List;
import java.util.Map;

public class CloudStorageHelper {
    private static final String TAG = "CloudStorageHelper";


    public static void init(Activity activity, String apiKey,
                            String apiSecret, String gameId,
                            List<String> archiveIdList) {

        // The library is initialized before the theme block, so a theme failure below does not
        // undo initialization.
        GSCloudStorage.getInstance().init(activity, apiKey, apiSecret, gameId, archiveIdList);

        try {
            // The resolved ARGB int is turned into hex and parsed back. For example, 0xFF2196F3
            // becomes "#ff2196f3", which gives the same int again.
            String mainColorStr = "#" + Integer.toHexString(ResourceUtil.getColor(activity,
                    ResourceUtil.getColorId(activity, "gs_color_main")));
            String mainDarkColorStr = "#" + Integer.toHexString(ResourceUtil.getColor(activity,
                    ResourceUtil.getColorId(activity, "gs_color_main_dark")));

            int mainColor = Color.parseColor(mainColorStr);
            int mainDarkColor = Color.parseColor(mainDarkColorStr);

            // Any exception, such as a missing color resource or a string parseColor rejects,
            // silently skips theming.
            applyThemeColor(mainColor, mainDarkColor);
        } catch (Exception ignored) { }
    }

    public static void applyThemeColor(int mainColor, int mainDarkColor) {
        GSCloudStorage.getInstance().applyThemeColor(mainColor,mainDarkColor);
    }

    /**
     * The listener is dereferenced in every branch without a null check.
     */
    public static void openArchiveManager(Activity activity, final String localFilePath, final String localArchiveDesc, final long localArchiveTime, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "oAM");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
                // The caller's onSuccess runs before the archive manager is opened, and it
                // receives the empty bundle from checkArchiveInit.
                GSCloudStorage.getInstance().open(localFilePath,localArchiveDesc,localArchiveTime);
            }

            @Override
            public void onFailed(GSGameSdkError e) {
                listener.onFailed(e);
            }

            @Override
            public void onError(GSGameSdkError e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Completes exactly one of onSuccess or onFailed per path. With registration the result
     * arrives asynchronously; otherwise it arrives synchronously on the caller's thread.
     */
    protected static void checkArchiveInit(Activity activity, GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "cAI");
        String uid = "";
        String accessKey = "";
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // 游客登录类型
            int tourismFlag = 3;

            int loginType = user.getLoginType();
            // Visitors are rejected first, even when they do have a uid and an access key.
            if (loginType == tourismFlag) {
                String message = activity.getString(ResourceUtil.getStringId(activity, "gs_string_cloud_storage_tourists_prohibited_using_service"));

                // The same fallback code, -11001, is used for every locally built error in this
                // class.
                int code = Integer.parseInt("-11001");
                GSGameSdkError error = new GSGameSdkError(code, message);
                listener.onFailed(error);
                return;
            }

            uid = user.getUid();
            accessKey = user.getAccessKey();
        }
        
        // Covers both a null user and blank credentials, using the same code but a different
        // message from the visitor case.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessKey)) {
            String message = activity.getString(ResourceUtil.getStringId(activity, "gs_string_cloud_storage_check_network_or_try_log_in_again"));
            
            int code = Integer.parseInt("-11001");
            GSGameSdkError error = new GSGameSdkError(code, message);
            listener.onFailed(error);
            return;
        }

        // Registration happens at most once per registered state. Later calls skip straight to
        // success, and registration always sends null custom data.
        boolean registered = GSCloudStorage.getInstance().isRegistered();
        if (!registered) {
            String customData = null;
            GSCloudStorage.getInstance().register(uid, accessKey, customData, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle data) {
                    // The registration result bundle is discarded, so the caller always gets an
                    // empty Bundle.
                    Bundle data1 = new Bundle();
                    listener.onSuccess(data1);
                }

                @Override
                public void onFailure(String msg, String errorCode) {
                    // For example, errorCode "403" yields 403, while null or "abc" throws
                    // NumberFormatException, which is swallowed and leaves -11001.
                    int code = Integer.parseInt("-11001");
                    try {
                        int tmpCode = Integer.parseInt(errorCode);
                        code = tmpCode;
                    } catch(Exception e) {

                    }
                    GSGameSdkError error = new GSGameSdkError(code, msg);
                    listener.onFailed(error);
                }

                @Override
                public void onComplete() {

                }
            });
        }
        else {
            Bundle data = new Bundle();
            listener.onSuccess(data);
        }
    }

    /**
     * The fetch is chained only on a successful check; check failures go straight to the caller.
     */
    public static void fetchArchiveInfo(Activity activity, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "fAI");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                internalFetchArchiveInfo(listener);
            }

            @Override
            public void onFailed(GSGameSdkError e) {
                listener.onFailed(e);
            }

            @Override
            public void onError(GSGameSdkError e) {
                listener.onError(e);
            }
        });
    }

    protected static void internalFetchArchiveInfo(final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "iFAI");
        GSCloudStorage.getInstance().fetchCloudInfo(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                // Same fallback rule: a parseable errorCode replaces -11001, anything else keeps
                // it.
                int code = Integer.parseInt("-11001");
                try {
                    int rspCode = Integer.parseInt(errorCode);
                    code = rspCode;
                } catch(Exception e) {

                }
                try {
                    int rspCode = Integer.parseInt(errorCode);
                    code = rspCode;
                } catch(Exception e) {

                }
                GSGameSdkError error = new GSGameSdkError(code, msg);
                listener.onFailed(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }
    
    /**
     * archiveSlot is not used by the check; it is passed only to the upload.
     */
    public static void uploadArchive(Activity activity, final String localFilePath, final String localArchiveDesc, final long localArchiveTime,  final String archiveSlot, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "uA");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                internalUploadArchive(localFilePath, localArchiveDesc, localArchiveTime, archiveSlot, listener);
            }

            @Override
            public void onFailed(GSGameSdkError e) {
                listener.onFailed(e);
            }

            @Override
            public void onError(GSGameSdkError e) {
                listener.onError(e);
            }
        });
    }

    protected static void internalUploadArchive(final String localFilePath, final String localArchiveDesc, final long localArchiveTime, final String archiveSlot, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "iUA");
        GSCloudStorage.getInstance().upload(localFilePath, localArchiveDesc, localArchiveTime, archiveSlot, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                // A non-numeric or null errorCode leaves -11001, but msg is still passed through.
                int code = Integer.parseInt("-11001");
                try {
                    int rspCode = Integer.parseInt(errorCode);
                    code = rspCode;
                } catch(Exception e) {

                }
                GSGameSdkError error = new GSGameSdkError(code, msg);
                listener.onFailed(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * archiveId and localFilePath are captured and used only after the check succeeds.
     */
    public static void downloadArchive(Activity activity, final String archiveId, final String localFilePath, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "dA");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                internalDownloadArchive(archiveId, localFilePath, listener);
            }

            @Override
            public void onFailed(GSGameSdkError e) {
                listener.onFailed(e);
            }

            @Override
            public void onError(GSGameSdkError e) {
                listener.onError(e);
            }
        });
    }

    protected static void internalDownloadArchive(final String archiveId, final String localFilePath, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "iDA");
        GSCloudStorage.getInstance().download(archiveId, localFilePath, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                // Same errorCode fallback as the other operations.
                int code = Integer.parseInt("-11001");
                try {
                    int rspCode = Integer.parseInt(errorCode);
                    code = rspCode;
                } catch(Exception e) {

                }
                GSGameSdkError error = new GSGameSdkError(code, msg);
                listener.onFailed(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Deletion runs only for a non-visitor user who has credentials and a registration.
     */
    public static void deleteArchive(Activity activity, final String archiveId, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "delA");
        checkArchiveInit(activity, new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                internalDeleteArchiveInfo(archiveId, listener);
            }

            @Override
            public void onFailed(GSGameSdkError e) {
                listener.onFailed(e);
            }

            @Override
            public void onError(GSGameSdkError e) {
                listener.onError(e);
            }
        });

    }

    protected static void internalDeleteArchiveInfo(final String archiveId, final GSGameSdkCallbackListener listener) {
        LogUtils.i(TAG, "iDelAI");
        GSCloudStorage.getInstance().delete(archiveId, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                // Same errorCode fallback as the other operations.
                int code = Integer.parseInt("-11001");
                try {
                    int rspCode = Integer.parseInt(errorCode);
                    code = rspCode;
                } catch(Exception e) {

                }
                GSGameSdkError error = new GSGameSdkError(code, msg);
                listener.onFailed(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Bypasses checkArchiveInit and the visitor rule, passing the given credentials and map
     * straight to the library.
     */
    public static void resetRegisterInfo(String uid, String accessKey, Map<String, String> customize) {
        GSCloudStorage.getInstance().resetRegisterInfo(uid, accessKey, customize);
    }

}
