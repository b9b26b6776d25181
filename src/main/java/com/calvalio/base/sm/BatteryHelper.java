/*
 * Derives the battery percentage from the last sticky battery-changed broadcast, without leaving a
 * receiver registered.
 */
package com.calvalio.base.sm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryHelper {

    /** The battery level in percent, "-1" when unknown. */
    static String getBatteryInfo() {
        // Registering a null receiver only returns the sticky intent;
        // GscDeviceEventManager.mApplication must already be set.
        Intent battery = GscDeviceEventManager.mApplication.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "-1";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division. Example: level 37 of scale 50 gives 3700 / 50 = 74.
        return level < 0 || scale <= 0 ? "-1" : String.valueOf(level * 100 / scale);
    }
}
