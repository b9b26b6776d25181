/*
 * Decides whether to show the notification-permission prompt and keeps its throttling state in the
 * "tag_pop_auth" SharedPreferences file. checkAndPop is the entry point: it reports the current
 * permission state, then on Android 13 and later sends the very first check to the system
 * permission screen instead. Otherwise it allows a prompt only while the show count is under the
 * limit and enough days have passed since the last prompt. Each allowed prompt stores the current
 * time and increments the count, and clearPopPermissionDialogTimes resets both.
 */
package com.gs.android.pushauthlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;

public class PushAuthDialogUtils {

    /**
     * Name of the preference file; the three keys below live in it.
     */
    public static final String TAG_POP_AUTH = "tag_pop_auth";
    public static final String TAG_POP_AUTH_DATE = "tag_pop_auth_date";
    public static final String TAG_POP_AUTH_TIMES = "tag_pop_auth_times";
    public static final String TAG_POP_FIRST_INSTALLED = "tag_pop_first_installed";

    /**
     * 判断是否显示通知弹窗
     * 终端未开启通知权限
     * 首次安装应用则不弹
     * 配置弹窗次数与时间间距
     * @param context
     * @return
     */
    public static boolean checkAndPop(Context context) {
        boolean isEnabled = isNotifyEnabled(context);
        // Tracked on every call, as "2" when notifications are on and "1" when they are off.
        OperationsTrackDataApi.apiEvent("gso_push","access_result", OperationsTrackDataApi.createStringHashMap("access",isEnabled?"2":"1"));
        if (!isEnabled) {
            // The first-install check runs before the throttle, so on Android 13 and later the
            // first check opens the system request and returns false without counting a prompt.
            if(!isAndroid13FirstInstalled(context)){
                if(calculateTimes(context)){
                    SharedPreferences sp = context.getSharedPreferences(TAG_POP_AUTH, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    int popTimes = sp.getInt(TAG_POP_AUTH_TIMES, 0);
                    // Written only on the path that returns true, so the interval and count track
                    // allowed prompts. The time is stored as a millisecond string that
                    // calculateTimes reads back with Long.parseLong.
                    edit.putString(TAG_POP_AUTH_DATE, System.currentTimeMillis() + "");
                    edit.putInt(TAG_POP_AUTH_TIMES, ++popTimes);
                    edit.apply();
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Reached when notifications are already on, or when the first-install path handled this
        // check.
        return false;
    }

    private static boolean isAndroid13FirstInstalled(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences sp = context.getSharedPreferences(TAG_POP_AUTH, Context.MODE_PRIVATE);
            // 0 means the permission screen has not been opened for this install; the flag is set
            // to 1 before navigating, so this happens once.
            int isFirstInstalled = sp.getInt(TAG_POP_FIRST_INSTALLED, 0);
            if (isFirstInstalled == 0) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt(TAG_POP_FIRST_INSTALLED, 1);
                edit.apply();
                // Posted to the main looper so navigation runs on the main thread, whatever thread
                // checkAndPop was called on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Router.getInstance().build("/permissionlib/PushPermissionActivity").navigation();
                    }
                });
                return true;
            }
        }
        return false;
    }

    private static boolean calculateTimes(Context context){
        boolean canPop = false;
        SharedPreferences sp = context.getSharedPreferences(TAG_POP_AUTH, Context.MODE_PRIVATE);

        String popDate = sp.getString(TAG_POP_AUTH_DATE, "");
        int popTimes = sp.getInt(TAG_POP_AUTH_TIMES, 0);
        // Defaults of 3 prompts and 7 days apply when there is no config or a config value is
        // negative; a configured count of 0 blocks every prompt.
        int defaultShowCount = 3;
        int defaultDayCount = 7;

        if(GameModel.commonSdkConfig != null){
            if(GameModel.commonSdkConfig.getRealPushCount() >= 0){
                defaultShowCount = GameModel.commonSdkConfig.getRealPushCount();
            }
            if(GameModel.commonSdkConfig.getRealPushDayCount() >= 0) {
                defaultDayCount = GameModel.commonSdkConfig.getRealPushDayCount();
            }
        }

        LogUtils.d("PushAuthDialogUtils","popTimes:"+popTimes+" defaultShowCount:"+defaultShowCount);
        // Example: with a limit of 3, stored counts 0, 1 and 2 pass this check, and 3 returns
        // false.
        if(popTimes >= defaultShowCount){  //显示次数已达到配置次数
            return false;
        }

        if (!TextUtils.isEmpty(popDate)) {
            LogUtils.d("PushAuthDialogUtils","popDate:"+popDate);
            long nowTime = System.currentTimeMillis();
            long lastTime = Long.parseLong(popDate);
            long diffTime = nowTime - lastTime;
            // Example: 7 days gives 7*24*60*60*1000 = 604800000 ms, and a prompt is allowed only
            // when strictly more time than that has passed since the stored time; with a day count
            // of 0, any positive gap passes.
            long diffDay = defaultDayCount * 24L * 60 * 60 * 1000; //配置时间
            canPop = (Long.compare(diffTime, diffDay) > 0);
            if(canPop){
                LogUtils.d("PushAuthDialogUtils","diffDay is more than "+defaultDayCount+" days");
            }
        }else{
            // No stored time means no earlier prompt or cleared state, so only the count limit
            // applies.
            canPop = true;
        }
        LogUtils.d("PushAuthDialogUtils","canPop:"+canPop);
        return canPop;
    }

    /**
     * 清除次数以及弹窗时间
     * @param context
     */
    public static void clearPopPermissionDialogTimes(Context context){
        if(context == null)
            return;
        SharedPreferences sp = context.getSharedPreferences(TAG_POP_AUTH, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Setting the date to "" makes calculateTimes treat the next check as having no previous
        // prompt.
        edit.putInt(TAG_POP_AUTH_TIMES, 0);
        edit.putString(TAG_POP_AUTH_DATE, "");
        edit.apply();
    }

    public static boolean isNotifyEnabled(Context context){
        return PushNotificationUtils.isNotifyEnabled(context);
    }

    /**
     * Both branches use the notification settings action. On 8.0 and later the package goes in the
     * platform extra key; older versions get the "app_package" and "app_uid" extras instead.
     */
    public static void goToSystemSetting(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            // NEW_TASK is added on both branches.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        } else {//8.0以下
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        activity.startActivity(intent);
    }
}
