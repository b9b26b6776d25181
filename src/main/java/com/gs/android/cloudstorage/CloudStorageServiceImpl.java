package com.gs.android.cloudstorage;

import android.content.Context;

import com.gs.android.base.service.ICloudStorageService;

import java.util.Map;

/**
 * The cloud archive module's provider at /cloudStorage/cloudStorageService.
 */
public class CloudStorageServiceImpl implements ICloudStorageService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void resetRegisterInfo(String uid, String token, Map<String, String> ext) {
        CloudStorageHelper.resetRegisterInfo(uid, token, ext);
    }

    @Override
    public void applyThemeColor(int colorTheme, int colorThemeLight) {
        CloudStorageHelper.applyThemeColor(colorTheme, colorThemeLight);
    }
}
