/*
 * Builds and caches device identifiers for the SDK. getUdid returns a persisted UDID or, on first
 * use, derives one from getHwId, which joins Wi-Fi MAC, Bluetooth address, MMC and USB identifiers
 * with '|' separators, scrambles the bytes and Base64-encodes them; when none of these is found it
 * uses a random UUID instead. The identifier sources are held in static fields by synchronized
 * getters, so each is resolved once it becomes non-null. getInstallId and getAndroidId keep their
 * values in GameSpUtils, and getPlatformSeed collects device info only behind a feature flag.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.base.commonlib.device.DeviceUtil;
import com.base.featureflag.FeatureFlagsAPI;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.UDIDModel;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class HwIdHelper {
    public static final String INSTALL_ID = "install_id";
    public static final String LAST_ANDROID_ID = "last_android_id";
    /**
     * Per-process caches filled lazily by the synchronized getters below; null means not yet
     * resolved.
     */
    private static String sUsbId;
    private static String sMmcId;
    private static String sWifiMac;


    /**
     * Tries a system property, then the WifiManager connection info, then the wlan0 interface
     * scan, and caches whatever it ends with. An empty property value with a null context is
     * cached too, so later calls return it without retrying.
     */
    private synchronized static String getWifiMacAddr(final Context context) {
        try {
            if (null != sWifiMac) return sWifiMac;
            sWifiMac = MiscHelper.getprop("wlan.lge.wifimac");
            if(sWifiMac.length()>0 || context == null) {
                return sWifiMac;
            }

            final WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager==null) return sWifiMac;

            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo==null) return sWifiMac;

            try {
                sWifiMac = wifiInfo.getMacAddress();
                if (!TextUtils.isEmpty(sWifiMac) && !"".equals(sWifiMac)){
                    return sWifiMac;
                }
            } catch (Exception e) {
            }

            sWifiMac = getSupportWifiMacAdd();
            return sWifiMac;
        } catch (Exception e) {
        }

        return sWifiMac;
    }

    private synchronized static String getMmcId() {

        if(null != sMmcId) return sMmcId;

        sMmcId = MmcId.getMyMmcId();

        return sMmcId;
    }

    private synchronized static String getUsbId() {

        if(null != sUsbId) return sUsbId;

        sUsbId = UsbId.getMyUsbId();

        return sUsbId;
    }

    /**
     * Accepts only 12-character strings that are not one character repeated: "a1b2c3d4e5f6"
     * passes, "000000000000" fails, and a colon form such as "aa:bb:cc:dd:ee:ff" (17 characters)
     * fails on length.
     */
    private static boolean isValidMac(String mac){
        if (null == mac) {
            return false;
        }

        if( mac.length() != 12 ) {
            return false;
        }

        boolean same = true;
        final char c0 = mac.charAt(0);
        for(int i = 1; i < mac.length(); ++i){
            if(c0!=mac.charAt(i)){
                same = false;
                break;
            }
        }

        return !same;
    }

    /**
     * A UDID already cached by UDIDModel wins; otherwise the derived value is saved, so later
     * calls return the same UDID.
     */
    public static String getUdid(Context context){
        UDIDModel udidModel = new UDIDModel(context);
        String udid = udidModel.getCachedUDID();
        if(!TextUtils.isEmpty(udid))
            return udid;

        String hwid = getHwId(context).replaceAll("", "");
        LogUtils.d("UDID", "hwid:" + hwid);
        String new_uuid;
        // getHwId always appends three separators, so a result of exactly "|||" (length 3) means
        // no identifier was found and a random UUID is used.
        if(hwid.length() < 4){
            new_uuid = UUID.randomUUID().toString();
            LogUtils.d("UDID", "new_uuid:" + new_uuid);
        } else {
            new_uuid = hwid;
        }

        udidModel.saveUdid(new_uuid);
        return new_uuid;

    }

    private static String getHwId(Context context) {
        // Slots are appended in fixed order wifi|bt|mmc|usb, and empty slots keep their separators
        // so positions stay stable.
        StringBuffer _dev_sb = new StringBuffer();
        String wlanmac = getWifiMacAddr(context);
        if(null != wlanmac) {
            wlanmac = wlanmac.replaceAll("", "").toLowerCase();
            if(isValidMac(wlanmac)){
                _dev_sb.append(wlanmac);
            }
        }
        _dev_sb.append('|');

        String btmac = MiscHelper.getprop("persist.service.bdroid.bdaddr");
        if(btmac.length() > 0){
            btmac = btmac.replaceAll("", "").toLowerCase();
            if(isValidMac(btmac)){
                _dev_sb.append(btmac);
            }
        }
        _dev_sb.append('|');

        String mmc =  getMmcId();
        if(null != mmc) {
            _dev_sb.append(mmc.toLowerCase());
        }
        _dev_sb.append('|');

        String usb =  getUsbId();
        if(null != usb) {
            _dev_sb.append(usb.toLowerCase());
        }

        // Only the bare "|||" string is this short; it is returned unencoded so getUdid can detect
        // it.
        if(_dev_sb.length() < 4) return _dev_sb.toString();

        // The first byte is XORed with the low 8 bits of the length, then each byte with the
        // already changed byte before it: bytes 0x61 0x62 (length 2) become 0x63, then 0x62^0x63 =
        // 0x01.
        byte[] data = _dev_sb.toString().getBytes();

        // enc
        data[0] = (byte)(data[0] ^ (data.length & 0xFF));
        for(int i=1; i < data.length; i++) {
            data[i] = (byte)((data[i] ^ data[i-1]) & 0xFF);
        }

        try{
            // Flag 0 is Base64.DEFAULT; if encoding throws, the joined string from the buffer is
            // returned unscrambled.
            return new String(Base64.encode(data, 0));
        } catch (Exception e) { }

        return _dev_sb.toString();
    }

    /**
     * Returns an empty string when wlan0 reports no hardware address, and the fixed message text
     * when no interface named wlan0 exists or enumeration throws.
     */
    public static String getSupportWifiMacAdd() {
        String macAdd = "can't get wifimac";

        String interfaceName = "wlan0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;

                byte[] mac = intf.getHardwareAddress();

                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    buf.append(String.format("", aMac));
                }
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAdd;
    }

    /**
     *  安装时获取，只获取一次
     */
    public static String getInstallId() {
        // Generated once and persisted, so the same UUID comes back until the stored preference is
        // cleared.
        String install_id = GameSpUtils.getInstance().getString(INSTALL_ID, "");
        if(TextUtils.isEmpty(install_id)) {
            install_id = UUID.randomUUID().toString();
            GameSpUtils.getInstance().putString(INSTALL_ID, install_id);
        }

        return install_id;
    }

    /**
     * Reads ANDROID_ID only when nothing is cached and the application context exists, storing the
     * result. An empty or null value maps to a fixed 16-character constant, so this never returns
     * null or empty.
     */
    public static String getAndroidId() {
        String last_android_id = GameSpUtils.getInstance().getString(LAST_ANDROID_ID, "");
        if (TextUtils.isEmpty(last_android_id) && null != GameModel.getApplicationContext()) {
            last_android_id = android.provider.Settings.System.getString(GameModel.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            GameSpUtils.getInstance().putString(LAST_ANDROID_ID, last_android_id);
            LogUtils.d("HwIdHelper", "get android id");
        } else {
            LogUtils.d("HwIdHelper", "getAndroidId from cache");
        }

        if (TextUtils.isEmpty(last_android_id)) {
            last_android_id = "0000000000000000";
        }

        return last_android_id;
    }

    /**
     * Gathers device info only when the report_device_info flag equals "1", recording privacy
     * consent first; otherwise, or if that path throws, returns the empty string.
     */
    public static String getPlatformSeed() {
        String obj_data = "";
        try {
            if(FeatureFlagsAPI.getInstance().getFeatureFlagByKey("report_device_info", "0").equals("1")) {
                DeviceUtil.getInstance().setAgreePrivacyPolicy();
                obj_data = DeviceUtil.getInstance().getDeviceInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_data;
    }
}
