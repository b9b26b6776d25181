/*
 * Collects device and app facts from an Activity into a plain bean whose fields mirror the device
 * part of DataUpModel. handerDevice is the only method that fills it, calling one private lookup
 * per field. Most lookups catch their own failures and fall back to a fixed value, so one failing
 * lookup does not stop the rest. Until handerDevice runs, every field is at its Java default
 * except idfa, which is "0".
 */
package com.gs.android.dc.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.gs.android.base.utils.DeviceInfo;
import com.gs.android.base.utils.HwIdHelper;

import org.json.JSONObject;

public class DeviceInfoModel {
    /**
     * 操作系统类型
     */
    private int platform;
    /**
     * 网络类型：wifi：4，其他：5
     */
    private int net;
    /**
     * 网络运营商
     */
    private int operators;
    /**
     * 机型
     */
    private String model;
    /**
     * 操作系统版本号
     */
    private String pf_ver;
    /**
     * 设备ID
     */
    private String udid;
    /**
     * 分辨率（720*1280）
     */
    private String dp;
    /**
     * idfa
     */
    private String idfa = "0";

    /**
     * 游戏版本号
     */
    private String ver;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPf_ver() {
        return pf_ver;
    }

    public void setPf_ver(String pf_ver) {
        this.pf_ver = pf_ver;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void handerDevice(Activity activity) {
        // 3 is the same operating-system code DataUpModel uses as its platform default, and idfa
        // is reset to "0", matching DataUpModel's default.
        this.platform = 3;
        this.net = getNetWork(activity);
        this.operators = getOperator(activity);
        this.model = getModel(activity);
        this.pf_ver = getPfVer(activity);
        this.udid = HwIdHelper.getUdid(activity);
        this.dp = getDp(activity);
        this.ver = getAppVersion(activity);
        this.idfa = "0";
    }

    /**
     * 获取屏幕宽,高
     */
    private String getDp(Activity activity) {
        // Any failure, e.g. a null Activity or window, returns "none * none"; otherwise the result
        // is width first with no spaces, like 720*1280.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "none * none";
    }

    /**
     * 获取网络类型
     */
    private int getNetWork(Context context) {
        // Starts at 5 and changes only to 4 for an active Wi-Fi network; a missing
        // ConnectivityManager, no network, a mobile network, any other type or a thrown error all
        // give 5.
        String netWorkType = "5";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // isConnectedOrConnecting treats a network that is still connecting as available, so a
            // Wi-Fi link in the middle of connecting already gives 4.
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                return Integer.parseInt(netWorkType);
            }
            int nType = networkInfo.getType();
            switch (nType) {
                case ConnectivityManager.TYPE_MOBILE:
                    // 移动网络不区分制式，保持默认值
                    networkInfo.getSubtype();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netWorkType = "4";
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return Integer.parseInt(netWorkType);
    }

    private String getModel(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo(context);
        // DeviceInfo is built outside the try, so only an absent model key or a null JSON object
        // falls back to other_android; getString throws JSONException for an absent key.
        JSONObject deviceInfoJSON = deviceInfo.getDeviceInfo();
        try{
            return deviceInfoJSON.getString("model");
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "other_android";
    }

    private String getPfVer(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo(context);
        JSONObject deviceInfoJSON = deviceInfo.getDeviceInfo();
        try{
            // Same pattern as getModel, reading the release key with other_pf_ver as the fallback.
            return deviceInfoJSON.getString("release");
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "other_pf_ver";
    }

    private String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String pakgeName = context.getPackageName();

        String version = "";

        try {
            // Returns "" when the package lookup throws NameNotFoundException; other exceptions
            // are not caught here.
            PackageInfo info = manager.getPackageInfo(pakgeName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    private int getOperator(Context context) {
        // Returns 5 for every context, so operators is always 5 after handerDevice.
        return 5;
    }
}
