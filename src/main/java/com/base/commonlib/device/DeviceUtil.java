package com.base.commonlib.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Device facts for the SDK: an install-stable device id, an emulator guess and, once the user has
 * agreed to the privacy policy, a description of the device.
 */
public class DeviceUtil {

    private static final String SP_NAME = "base_device";
    private static final String KEY_BDID = "bdid";

    private static volatile DeviceUtil instance;

    private Context context;
    private volatile boolean agreePrivacyPolicy;
    private String bdid;

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        if (instance == null) {
            synchronized (DeviceUtil.class) {
                if (instance == null) {
                    instance = new DeviceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param key the app key the SDK was started with
     */
    public void init(Application application, String key) {
        this.context = application.getApplicationContext();
    }

    /**
     * A random id made on first use and kept for the life of the install; "" before init.
     */
    public synchronized String getBdid() {
        if (bdid == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            bdid = sp.getString(KEY_BDID, null);
            if (bdid == null) {
                bdid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_BDID, bdid).apply();
            }
        }
        return bdid == null ? "" : bdid;
    }

    /**
     * True when the build properties are those of an emulator image.
     */
    public boolean isSimulator() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase(Locale.US);
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.US);
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase(Locale.US);
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT.toLowerCase(Locale.US);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || product.startsWith("sdk") || product.contains("emulator");
    }

    /**
     * Lets {@link #getDeviceInfo()} read the device's identifiers.
     */
    public void setAgreePrivacyPolicy() {
        agreePrivacyPolicy = true;
    }

    /**
     * The device as JSON text; "" before init or before the privacy policy is agreed.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceInfo() {
        if (context == null || !agreePrivacyPolicy) {
            return "";
        }
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            JSONObject info = new JSONObject();
            info.put("bdid", getBdid());
            info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            info.put("emulator", isSimulator() ? 1 : 0);
            return info.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
