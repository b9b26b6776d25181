/*
 * Keeps the SDK's process-wide state in static fields: app and device identity, server and role
 * info, and the configs that the config tasks load. init fills most of it once from a context and
 * an activity. It sets the application context first, then reads package info, screen size, asset
 * files, ids and device properties. Before init runs, the getters return null or the field
 * defaults. The remaining setters are plain assignments with no checks, and every caller shares
 * the values.
 */
package com.gs.android.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.base.commonlib.device.DeviceUtil;
import com.gs.android.base.bussnessUtils.KeyUtils;
import com.gs.android.base.platform.IPlatform;
import com.gs.android.base.platform.PlatformFactory;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.HwIdHelper;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class GameModel {

    public static CountryListData countryListData = new CountryListData();

    private static Context applicationContext;

    private static IPlatform currentPlatform;

    private static String oneSdkVersion;

    private static String appId;

    private static String serverId;

    private static String cpServerId = "";

    private static String cpServerName = "";

    private static String merchantId;

    private static String appKey;

    private static String appVer;

    private static String appVerCode;

    private static String appName;

    private static String dp;

    private static String channelId;

    private static String adExt;

    private static String udid;

    private static String adid;

    /**
     * Default platform name. init overwrites it with the name reported by the object from
     * getCurrentPlatform.
     */
    private static String platform = "google";

    private static String platformType = "3";

    private static String lang = "cn";

    private static String key;

    private static String isRoot;

    /**
     * These device fields start as "", so their getters return an empty string rather than null
     * before init fills them.
     */
    private static String pfVer = "";

    private static String brand = "";

    private static String model = "";

    private static String operators = "";

    private static String net = "";

    private static String roleId;

    private static String roleName;

    private static String serverName;

    private static String timeZone = "";

    private static String traceId = "";

    private static String sdkLogType = "1";

    /**
     * Public, and built in init from the application context.
     */
    public static SDKConfig sdkConfig;

    private static String signData;

    private static String firebaseInstanceId = "";

    private static String appsFlyerUID = "";

    private static String android_id = "";

    /**
     * Public, so any class can write it directly. init also sets it from a string resource.
     */
    public static boolean isSilentLogin = false;

    /**
     * Public so CommonSDKConfigTask can assign the cached or fetched config. init resets it to an
     * empty instance.
     */
    public static CommonSdkConfig commonSdkConfig;

    private static String installId;

    private static boolean isHideLogo = false;

    public static boolean isHideLogo() {
        return isHideLogo;
    }

    public static void setHideLogo(boolean hideLogo) {
        isHideLogo = hideLogo;
    }

    public static boolean isSilentLogin() {
        return isSilentLogin;
    }

    /**
     * Built lazily once under the class lock, so concurrent first calls share one instance. init
     * calls this to set the platform name.
     */
    public static synchronized IPlatform getCurrentPlatform() {
        if (currentPlatform == null) {
            currentPlatform = new PlatformFactory().getPlatForm();
        }
        return currentPlatform;
    }

    public static void init(
            Context context,
            Activity activity,
            String merchantId,
            String appId,
            String serverId,
            String appKey) {
        // Stored first because initOneSdkVersion and the two config constructors read the
        // application context, not the passed one.
        applicationContext = context.getApplicationContext();

        initOneSdkVersion();
        sdkConfig = new SDKConfig(applicationContext);
        // Replaces any config restored earlier with an empty one whose getters all return -1,
        // until CommonSDKConfigTask assigns the cached or fetched copy.
        commonSdkConfig = new CommonSdkConfig(applicationContext);
        GameModel.merchantId = merchantId;
        GameModel.appId = appId;
        GameModel.serverId = serverId;
        GameModel.appKey = appKey;
        getAppVersion(context);
        // Needs an activity with a window. If getDp fails, dp is "".
        dp = getDp(activity);
        // Always "100", because the context is not read.
        channelId = getAssetsChannel(context);
        adExt = getAssetsExt(context);
        udid = HwIdHelper.getUdid(context);
        installId = HwIdHelper.getInstallId();
        key = KeyUtils.getsInstance(context).getKey();
        isRoot = CommonUtils.isRoot();
        pfVer = CommonUtils.getPfVer(context);
        brand = CommonUtils.getBrand(context);
        model = CommonUtils.getModel(context);
        operators = CommonUtils.getOperator(context);
        net = CommonUtils.getNetWork(context);
        setPlatform(getCurrentPlatform().getPlatformName());
        timeZone = CommonUtils.getTimeZone();
        // Both flags come from string resources looked up through the activity. A missing resource
        // or any exception gives false.
        isSilentLogin = initIsSilentLogin(activity);
        isHideLogo = initIsHideLogo(activity);
    }

    private static boolean initIsSilentLogin(Activity activity) {
        try {
            // Only the exact string "1" turns silent login on; "true" or "01" do not.
            String s = ResourceUtil.getString(activity, "gs_switch_login_model");
            return "1".equals(s);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean initIsHideLogo(Activity activity) {
        try {
            int hideIconResId = ResourceUtil.getStringId(activity, "hideLogoEnable");
            // A resource id of 0 means the name was not found, so the flag stays false without
            // calling getString.
            if (hideIconResId != 0) {
                return "1".equals(activity.getString(hideIconResId));
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Sets the context only when none is stored, so an existing value, including one set by init,
     * is kept. init itself overwrites the field whatever it holds.
     */
    public static void setApplicationContext(Context sContext) {
        if (sContext != null && applicationContext == null) {
            applicationContext = sContext.getApplicationContext();
        }
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Reads the ONE_SDK_VERSION meta-data entry of the app's manifest. If the app has no meta-data
     * bundle, the getString call throws, the message is logged and oneSdkVersion stays null.
     */
    private static void initOneSdkVersion() {
        try {
            PackageManager packageManager = applicationContext.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(
                            applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String apiVersion = metaData.getString("ONE_SDK_VERSION");
            oneSdkVersion = apiVersion;
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }

    public static String getOneSdkVersion() {
        return oneSdkVersion;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppVer() {
        return appVer;
    }

    public static String getAppVerCode() {
        return appVerCode;
    }

    public static String getDp() {
        return dp;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getAdExt() {
        return adExt;
    }

    public static String getUdid() {
        return udid;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String serverName) {
        GameModel.serverName = serverName;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        GameModel.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        GameModel.roleName = roleName;
    }

    private static String getAssetsChannel(Context context) {
        return "100";
    }

    public static String getTimeZone() {
        return timeZone;
    }

    public static void setTimeZone(String timeZone) {
        GameModel.timeZone = timeZone;
    }

    /**
     * Returns the content of assets/ext.txt with line breaks removed, or "" if the file cannot be
     * opened.
     */
    public static String getAssetsExt(Context context) {
        return getAssets(context, "ext.txt");
    }

    /**
     * Fills appVer, appVerCode and appName from the package info. If the package is not found, all
     * three keep their previous values, which are null before the first successful call.
     */
    private static void getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            appVer = info.versionName;
            appVerCode = String.valueOf(info.versionCode);
            appName = info.applicationInfo.loadLabel(manager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are appended with no separator, so a file with lines "ab" and "cd" gives "abcd". A
     * read error partway through returns the lines read so far.
     */
    private static String getAssets(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStreamReader inputStreamReader;
            try {
                inputStreamReader =
                        new InputStreamReader(
                                context.getResources().getAssets().open(fileName),
                                Charset.defaultCharset());
            } catch (Exception e) {
                // A file that cannot be opened returns "" at once. The reader is still null then,
                // so the finally block has nothing to close.
                return "";
            }

            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            inputStreamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String getAdid() {
        return adid;
    }

    /**
     * Resolution order is: the id cached in preferences, then the current adid, then the all-zero
     * string. Example: with an empty cache, setAdid("x") makes this cache and return "x". A later
     * setAdid("y") still returns "x", because the cache is checked first.
     */
    public static String getRealAdId() {
        String sGoogleId = GameSpUtils.getInstance().getString("LastGoogleAdIdClientKey", "");
        if (!TextUtils.isEmpty(sGoogleId)) {
            return sGoogleId;
        }
        // The all-zero id is never cached, so a later real id can still be stored.
        if (!TextUtils.isEmpty(adid) && !"00000000-0000-0000-0000-000000000000".equals(adid)) {
            GameSpUtils.getInstance().putString("LastGoogleAdIdClientKey", adid);
            return adid;
        }
        return "00000000-0000-0000-0000-000000000000";
    }

    /**
     * Returned as "1" or "0" rather than a boolean.
     */
    public static String isSimulator() {
        boolean simulator = DeviceUtil.getInstance().isSimulator();
        if (simulator) {
            return "1";
        }
        return "0";
    }

    public static void setAdid(String adid) {
        GameModel.adid = adid;
    }

    /** 获取屏幕分辨率 */
    private static String getDp(Activity activity) {
        String dp = "";
        try {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Pixel size of the default display as width*height; for example, 1080 and 2400 give
            // "1080*2400". Any failure leaves "".
            dp = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dp;
    }

    /**
     * Joins Build.SUPPORTED_ABIS with commas and skips empty or literal "unknown" entries. For
     * example, arm64-v8a and armeabi-v7a give "arm64-v8a,armeabi-v7a".
     */
    private static String getSupportedAbis() {
        String ret = "unknown";
        try {
            String[] items = Build.SUPPORTED_ABIS;
            StringBuilder sb = new StringBuilder();

            for (String item : items) {
                if (!TextUtils.isEmpty(item) && !TextUtils.equals(item, "unknown")) {
                    sb.append(item).append(',');
                }
            }
            // Drops the trailing comma. If no entry was kept, the builder is empty, deleteCharAt
            // throws, and the catch leaves "unknown".
            sb.deleteCharAt(sb.length() - 1);
            ret = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        GameModel.key = key;
    }

    public static void setAppId(String appId) {
        GameModel.appId = appId;
    }

    public static void setServerId(String serverId) {
        GameModel.serverId = serverId;
    }

    public static void setMerchantId(String merchantId) {
        GameModel.merchantId = merchantId;
    }

    public static void setAppKey(String appKey) {
        GameModel.appKey = appKey;
    }

    public static void setAppVer(String appVer) {
        GameModel.appVer = appVer;
    }

    public static void setAppVerCode(String appVerCode) {
        GameModel.appVerCode = appVerCode;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setDp(String dp) {
        GameModel.dp = dp;
    }

    public static void setChannelId(String channelId) {
        GameModel.channelId = channelId;
    }

    public static void setAdExt(String adExt) {
        GameModel.adExt = adExt;
    }

    public static void setUdid(String udid) {
        GameModel.udid = udid;
    }

    public static String getPlatform() {
        return platform;
    }

    public static void setPlatform(String platform) {
        GameModel.platform = platform;
    }

    public static String getPlatformType() {
        return platformType;
    }

    public static void setPlatformType(String platformType) {
        GameModel.platformType = platformType;
    }

    public static String getNet() {
        return net;
    }

    public static void setNet(String net) {
        GameModel.net = net;
    }

    public static String getOperators() {
        return operators;
    }

    public static void setOperators(String operators) {
        GameModel.operators = operators;
    }

    public static String getModel() {
        return model;
    }

    public static void setModel(String model) {
        GameModel.model = model;
    }

    public static String getPfVer() {
        return pfVer;
    }

    public static String getBrand() {
        return brand;
    }

    public static void setPfVer(String pfVer) {
        GameModel.pfVer = pfVer;
    }

    public static String getLang() {
        return lang;
    }

    public static void setLang(String lang) {
        GameModel.lang = lang;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static void setTraceId(String traceId) {
        GameModel.traceId = traceId;
    }

    public static String getIsRoot() {
        return isRoot;
    }

    public static void setIsRoot(String isRoot) {
        GameModel.isRoot = isRoot;
    }

    public static String getSdkLogType() {
        return sdkLogType;
    }

    public static void setSdkLogType(String sdkLogType) {
        GameModel.sdkLogType = sdkLogType;
    }

    public static String getSignData() {
        return signData;
    }

    public static void setSignData(String signData) {
        GameModel.signData = signData;
    }

    /**
     * Returns the install id that init read from HwIdHelper; no setter writes this field.
     */
    public static String getInsTallId() {
        return installId;
    }

    /**
     * Starts as a default instance, so getLoginABConfigData does not return null unless a caller
     * assigns null. ABTestConfigTask replaces it with cached or fetched data and checks for null
     * first.
     */
    public static LoginABConfigData loginABConfigData = new LoginABConfigData();

    public static LoginABConfigData getLoginABConfigData() {
        return loginABConfigData;
    }

    public static String getFirebaseInstanceId() {
        return firebaseInstanceId;
    }

    public static void setFirebaseInstanceId(String firebaseInstanceId) {
        GameModel.firebaseInstanceId = firebaseInstanceId;
    }

    public static String getAppsFlyerUID() {
        return appsFlyerUID;
    }

    public static void setAppsFlyerUID(String appsFlyerUID) {
        GameModel.appsFlyerUID = appsFlyerUID;
    }

    public static String getCpServerId() {
        return cpServerId;
    }

    public static void setCpServerId(String cpServerId) {
        GameModel.cpServerId = cpServerId;
    }

    public static String getCpServerName() {
        return cpServerName;
    }

    public static void setCpServerName(String cpServerName) {
        GameModel.cpServerName = cpServerName;
    }
}
