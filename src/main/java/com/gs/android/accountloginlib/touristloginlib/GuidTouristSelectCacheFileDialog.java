/*
 * Dialog that explains where a saved guest account file lives and, on confirm, opens the system
 * document picker so the user can choose it. The picker is started from the host Activity with
 * BaseTouristCacheLoginActivity.TOUR_FILE_REQUEST_CODE, so the chosen file comes back through that
 * Activity's onActivityResult rather than to this dialog. Cancel only dismisses.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.PackageUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseDialog;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

/**
 * @description 选择游客文件缓存，登陆弹窗
 */
public class GuidTouristSelectCacheFileDialog extends BaseDialog implements View.OnClickListener {

    private final Activity mActivity;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvTipContent;

    public GuidTouristSelectCacheFileDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_select_old_tourist_dialog"));

        btnConfirm =  findViewById(ResourceUtil.getId(getContext(), "gs_id_select_older_message_dialog_ok"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnConfirm);
        btnConfirm.setOnClickListener(this);
        // button Cancel
        btnCancel =  findViewById(ResourceUtil.getId(getContext(), "gs_id_select_older_dialog_cancel"));
        tvTipContent = findViewById(ResourceUtil.getId(getContext(), "gs_id_select_older_tip_content"));
        btnCancel.setOnClickListener(this);
        // The tip joins two string resources around a path: with an app name of Demo it reads the
        // location text, then "Documents/Demo/ ", then the start text.
        final String targetDocumentsLocation = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_guest_account_select_location"));
        final String appName = PackageUtils.getAppName(mActivity);
        final String startName = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_guest_account_file_start"));

        final String tipContentStr = targetDocumentsLocation + "Documents/" + appName + "/ " + startName;
        tvTipContent.setText(tipContentStr);
    }

    public static GuidTouristSelectCacheFileDialog create(Activity activity) {
        return new GuidTouristSelectCacheFileDialog(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnConfirm)) {
            OperationsTrackDataApi.clickEventWithLogin("guest_login", "file_select");
            // Confirm leaves this dialog open; below Android 11 the tap only records the tracking
            // event, because the picker is not launched.
            openAndChooseTouristMediaStoreFile();
        } else if (v.equals(btnCancel)) {
            dismiss();
        }
    }

    // 打开系统的文件选择器 文件选择器检测
    private void openAndChooseTouristMediaStoreFile() {
        //Android 11以上才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only reached on Android 11 or later; CATEGORY_OPENABLE limits the choice to
            // documents that can be opened as a stream, and the type filters by the generic binary
            // MIME type.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/octet-stream");
            mActivity.startActivityForResult(intent, BaseTouristCacheLoginActivity.TOUR_FILE_REQUEST_CODE);
        }
    }
}
