/*
 * Decides whether a binding reminder red dot may be shown for a given bind type, and records when
 * it was last shown as a millisecond string in GameSpUtils. Keys are the bind type followed by the
 * current user's uid, so each user and type is tracked separately. canShowReadDotWithInfoType gets
 * the interval in days from GameModel.commonSdkConfig through getRealBindInfoShowCount and
 * compares it with the stored time in isCanShowBindReadDot. setLastShowBindReadDotDataWithInfoType
 * writes the new time under the same key, which restarts the interval.
 */
package com.gs.android.userinforbind.util;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;

public class UserBindInfoUtil {
    private static final String TAG = "UserBindInfoUtil";

    /**
     * @param key storage key of the last show time
     * @param isCanShowBindReadDotDays interval in days, negative means 30
     * @return whether the red dot can be shown
     */
    public static boolean isCanShowBindReadDot(String key, int isCanShowBindReadDotDays) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Nothing stored under the key means the dot was never recorded as shown, which the else
        // branch treats as showable.
        String lastShowBindReadDotData = GameSpUtils.getInstance().getString(key);
        boolean canShow = false;
        if (isCanShowBindReadDotDays < 0) {
            isCanShowBindReadDotDays = 30;
        }
        // 获取是否可以显示 小红点
        LogUtils.d(TAG,"real interval days:"+isCanShowBindReadDotDays);
        if (!TextUtils.isEmpty(lastShowBindReadDotData)) {
            LogUtils.d(TAG,"lastShowBindReadDotData:"+lastShowBindReadDotData);
            // The stored value must be a decimal millisecond count as written by
            // setLastShowBindReadDotData; any other text makes Long.parseLong throw.
            long diffData = System.currentTimeMillis() - Long.parseLong(lastShowBindReadDotData);

            // Example: with 30 days the limit is 86400000 * 30 = 2592000000 ms; a time recorded 31
            // days ago gives a larger difference and returns true, while exactly 30 days does not,
            // because the comparison is strict. The long literal keeps the product from
            // overflowing int.
            if (Long.compare(diffData, 86400000L * isCanShowBindReadDotDays) > 0) {
                LogUtils.d(TAG,"diffDay is more than "+isCanShowBindReadDotDays+" days");
                canShow = true;
            }
        }else {
            canShow = true;
        }
        LogUtils.d(TAG,"canShow:"+canShow);

        return canShow;
    }

    /**
     * 记录上次显示绑定小红点的时间点
     */
    public static void setLastShowBindReadDotData(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Overwrites any earlier time, so the next interval counts from now.
        GameSpUtils.getInstance().putString(key, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 设置last show bind
     */
    public static void setLastShowBindReadDotDataWithInfoType(String bindInfoType) {
        User user = UserModel.getInstance().getUser();
        // Skips writing without a user uid or a type, matching the cases where
        // canShowReadDotWithInfoType returns false.
        if (user==null|| TextUtils.isEmpty(user.getUid())||TextUtils.isEmpty(bindInfoType)){
            return;
        }
        setLastShowBindReadDotData(bindInfoType+user.getUid());
    }

    /**
     * @param bindInfoType  bindInfoType
     *                      telEffectiveState
     *                      emailEffectiveState
     *                      touristsEffectiveState
     *                      facebookEffectiveState
     *                      googleEffectiveState
     *                      twitterEffectiveState
     *                      appleEffectiveState
     * @return whether the red dot can be shown for the current user
     */
    public static boolean canShowReadDotWithInfoType(String bindInfoType) {
        User user = UserModel.getInstance().getUser();
        if (user==null|| TextUtils.isEmpty(user.getUid())){
            return false;
        }
        if (TextUtils.isEmpty(bindInfoType)){
            return false;
        }
        // An interval of 0 days lets the dot show again as soon as any time has passed since it
        // was recorded.
        int showCount = getRealBindInfoShowCount(bindInfoType);
        return isCanShowBindReadDot(bindInfoType+user.getUid(),showCount);
    }

    /**
     *  根据每个type  获取间隔时间
     * @param bindInfoType bind info type
     * @return interval in days
     */
    public static int getRealBindInfoShowCount(String bindInfoType){
        // Returns 30 when no config is loaded, when the type matches none of the seven names, or
        // when that type's configured interval is negative, so the caller always gets a
        // non-negative day count.
        if (GameModel.commonSdkConfig!=null){
            switch (bindInfoType){
                case "telEffectiveState":
                    if (GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalTel()>=0){
                        return GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalTel();
                    }
                    break;
                case "googleEffectiveState":
                    if (GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalGoogle()>=0){
                        return GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalGoogle();
                    }
                    break;
                case "twitterEffectiveState":
                    if (GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalTwitter()>=0){
                        return GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalTwitter();
                    }
                    break;
                case "facebookEffectiveState":
                    if (GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalFacebook()>=0){
                        return GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalFacebook();
                    }
                    break;
                case "emailEffectiveState":
                    if (GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalEmail()>=0){
                        return GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalEmail();
                    }
                    break;
                case "appleEffectiveState":
                    if (GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalApple()>=0){
                        return GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalApple();
                    }
                    break;
                case "touristsEffectiveState":
                    if (GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalTourists()>=0){
                        return GameModel.commonSdkConfig.getRealAccountBindingPromptIntervalTourists();
                    }
                    break;
                default:
                    break;
            }
        }

        return 30;
    }
}
