/*
 * Lets a guest restore a cached account from a local file. The activity reads a "login_from" extra
 * when it is created. When a file picker returns under TOUR_FILE_REQUEST_CODE, it checks the
 * picked path, reads the file on a pool thread, stores the text as the guest access key and routes
 * to the cache login screen. The login source read in onCreate is what
 * openLoginMenuWithFromLoginType reports to subclasses.
 */
package com.gs.android.base.widget;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 游客缓存登录基类，包含选择本地文件和从缓存登录界面跳转的逻辑
 */
public class BaseTouristCacheLoginActivity extends BaseActivity {

    /**
     * Required suffix of the picked file's path; the check looks at the URI path string, not at
     * the file contents.
     */
    public static final String END_STUFF = ".sea";
    /** 游客选择本地文件请求码 */
    public static int TOUR_FILE_REQUEST_CODE = 0x3EA;
    /**
     * Defaults to 2, the same value initData falls back to when the extra is absent, so
     * openLoginMenuWithFromLoginType returns true unless the launching intent carries another
     * value.
     */
    protected int loginFrom = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super, so loginFrom is set before any subclass code that queries it
        // later in the lifecycle.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from a picker started with TOUR_FILE_REQUEST_CODE are handled; a cancelled
        // pick or a result without an intent is ignored silently.
        if (requestCode == TOUR_FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            final Uri uri = data.getData();
            String path = uri.getPath();
            // A path passes only if it is non-empty, ends with END_STUFF and contains the current
            // app id anywhere in it; otherwise the wrong-file toast is shown and nothing is read.
            if (TextUtils.isEmpty(path) || !path.endsWith(END_STUFF)
                    || !path.contains(GameModel.getAppId())) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this,
                        "gs_string_guest_account_wrong_file")));
            } else {
                // Reading, saving and navigating all run as one task on the shared cache pool, so
                // the router is called from that worker thread after the save.
                CacheThreadPoolManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        ContentResolver contentResolver = getContentResolver();
                        InputStream inputStream = null;
                        try {
                            inputStream = contentResolver.openInputStream(uri);
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                                    inputStream);
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            byte[] buf = new byte[1024 - 10];
                            int len;
                            // Copies the stream chunk by chunk until read returns no bytes, so the
                            // whole file is held in memory before it is decoded.
                            while ((len = bufferedInputStream.read(buf)) > 0) {
                                outputStream.write(buf, 0, len);
                                outputStream.flush();
                            }
                            outputStream.flush();
                            outputStream.close();
                            bufferedInputStream.close();
                            // Decoded as UTF-8; this whole string, untrimmed, is both saved and
                            // passed on as the access key.
                            String tourist_content = new String(outputStream.toByteArray(),
                                    Charset.forName("UTF-8"));
                            LogUtils.d("LoginMenuActivity", "tourist_content length:" + tourist_content.length());
                            // 保存从本地选择的游客账号数据
                            new TouristUtils().saveTouristAccessKey(
                                    GameModel.getApplicationContext(), GameModel.getAppId(),
                                    tourist_content);
                            // The extras mark this as a file-based retrieval: login_type 3, with
                            // sdcard and fromRetrieveUsers both true.
                            Router.getInstance().build("/emailLogin/CacheLoginActivity")
                                    .withString("access_key", tourist_content)
                                    .withInt("login_type", 3)
                                    .withBoolean("sdcard", true)
                                    .withBoolean("fromRetrieveUsers", true).navigation();
                        } catch (Exception e) {
                            // Any failure in opening, reading, saving or routing ends up here and
                            // shows the same wrong-file message as a bad path.
                            ToastUtils.showToast(
                                    getString(ResourceUtil.getStringId(BaseTouristCacheLoginActivity.this,
                                            "gs_string_guest_account_wrong_file")));
                            e.printStackTrace();
                        } finally {
                            // Closes the raw stream even when reading fails midway; an exception
                            // while closing is swallowed.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void initData() {
        if (null != getIntent()) {
            loginFrom = getIntent().getIntExtra("login_from", 2);
        }
    }

    public boolean openLoginMenuWithFromLoginType() {
        // True when the activity was started with login_from 2 or with no such extra.
        return loginFrom == 2;
    }
}
