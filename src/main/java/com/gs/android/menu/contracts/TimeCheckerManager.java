/*
 * Holds the age-gate state for the contracts flow: the entered birth date, two age thresholds, the
 * server's verification strategy and region, and an optional list of three age-band labels.
 * Setters fill this state; isUnderTargetYear and isBetweenTargetYear then classify the user,
 * preferring the chosen band label when a band list exists and otherwise computing the age from
 * the birth date. A separate countdown is stored as an absolute end time in GameSpUtils under
 * six_day_after_time_stamp by setSixDayAfterTimeStamp and read back as whole days by
 * getRemainingDays.
 */
package com.gs.android.menu.contracts;

import android.text.TextUtils;

import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeCheckerManager {
    private static final String TAG = "TimeCheckerManager";
    /**
     * Birth date parts with a 1-based month; 0 means not set, which isBirthDayDataLegal rejects.
     */
    private int birthYear=0;
    private int birthMonth=0;
    private int birthDay=0;

    /**
     * A user is under below underLimitAge and between from underLimitAge up to, but not including,
     * underAge; both 0 turns the age check off.
     */
    private int underLimitAge = 0;
    private int underAge=0;

    //地区信息
    public int currentVerificationStrategy = 1;
    public String CurrentRegionCode="";

    //年龄区间段
    public ArrayList<String> ageRangeList;
    public String userCurrentAgeRange;
    //是否处于目标年龄区间内
    public boolean isBetweenTargetYear() {
        // The band list holds exactly three labels (under, between, over), so index 1 is the
        // middle band; without a list or a chosen label the birth date decides.
        if (isAgeRangeSwitchOpen()&&!TextUtils.isEmpty(userCurrentAgeRange)&& getAgeRangeList().size()>2){
            return userCurrentAgeRange.equals(getAgeRangeList().get(1));
        }

        Calendar cal = Calendar.getInstance();
        Calendar birthD = Calendar.getInstance();
        birthD.set(birthYear, birthMonth - 1, birthDay);
        int age = cal.get(Calendar.YEAR) - birthD.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) - birthD.get(Calendar.MONTH);
        // If today's day of month is before the birth day, the birthday is not yet reached: same
        // month, today day 10, birth day 15 gives month -1, so the year difference drops by one.
        if ((cal.get(Calendar.DATE) - birthD.get(Calendar.DATE)) < 0) {
            month = month - 1;
        }
        if (month < 0) {
            age = age - 1;
        }
        LogUtils.d(TAG,"age is："+age);
        // With thresholds 8 and 18, age 12 gives true, while 7 or 18 give false.
        return age >= underLimitAge && age < underAge;
    }
    public boolean isUnderTargetYear(){
        if (isAgeRangeSwitchOpen()&&!TextUtils.isEmpty(userCurrentAgeRange)&& getAgeRangeList().size()>2)
        {
            return userCurrentAgeRange.equals(getAgeRangeList().get(0));
        }
        Calendar cal = Calendar.getInstance();
        Calendar birthD = Calendar.getInstance();
        birthD.set(birthYear, birthMonth - 1, birthDay);
        int age = cal.get(Calendar.YEAR) - birthD.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) - birthD.get(Calendar.MONTH);
        if ((cal.get(Calendar.DATE) - birthD.get(Calendar.DATE)) < 0) {
            month = month - 1;
        }
        if (month < 0) {
            age = age - 1;
        }
        LogUtils.d(TAG,"age is："+age);
        return age < underLimitAge;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public void setUnderLimitedAgeAndUnderAge(int underLimitAge,int underAge) {
        this.underLimitAge = underLimitAge;
        this.underAge=underAge;
    }

    public boolean isAgeCheckSwitchOpen() {
        return underLimitAge>0&&underAge>0;
    }
    public boolean isBirthDayDataLegal() {
        return birthYear>0&&birthMonth>0&&birthDay>0;
    }

    public int getRemainingDays() {
        long sixDayAfter = GameSpUtils.getInstance().getLong("six_day_after_time_stamp");
        long crruentTimeStamp = System.currentTimeMillis();
        //如果上面两个时间戳还在有效期内，表示弹框限制未失效
        if (sixDayAfter>0&&crruentTimeStamp>0){
            // Milliseconds left until the stored end time; a past end gives 0 or less and the
            // method returns 0.
            long hasRemainingTIme = sixDayAfter - crruentTimeStamp;
            if (hasRemainingTIme>0){
                //向上取整
                int remainingDays = (int) Math.ceil(hasRemainingTIme / 8.64E07);
                if (remainingDays > 0) {
                    return remainingDays;
                }
                //剩余天数无效，移除时间戳标记
                GameSpUtils.getInstance().remove("six_day_after_time_stamp");
            }
        }
        return 0;
    }

    /**
     * 存储服务器返回的剩余时间时间戳
     * @param remainingTime 服务器返回的剩余天数
     */
    public void setSixDayAfterTimeStamp(long remainingTime) {
        // remainingTime is a long, so the product is computed in long arithmetic; 2 days adds
        // 172,800,000 ms to the device clock.
        long sixDayAfterTimeStamp = System.currentTimeMillis() + remainingTime * 24 * 60 * 60 * 1000;
        GameSpUtils.getInstance().putLong("six_day_after_time_stamp",sixDayAfterTimeStamp);
    }

    /**
     * 存储服务器返回的剩余时间时间戳
     *
     * @param serverRequestTIme 服务器返回给的请求时间
     * @param remainingTime 剩余的天数
     */
    public void setSixDayAfterTimeStamp(long serverRequestTIme,long remainingTime) {
        //保留时间戳
        long sixDayAfterTimeStamp = serverRequestTIme + remainingTime * 24 * 60 * 60 * 1000;
        // Same key as the one-argument overload, but the end point is counted from
        // serverRequestTIme instead of the device clock.
        GameSpUtils.getInstance().putLong("six_day_after_time_stamp",sixDayAfterTimeStamp);
    }
    //设置设备对应年龄区间限制段
    public void setAgeRangeList(int serverAgeRangeSwitch) {
        //如果服务器开启区段段，并且开关是开启的，才去显示文案
        if (isAgeCheckSwitchOpen() && serverAgeRangeSwitch == 1 && SDKLoader.applicationContext != null) {
            // A fresh list replaces any earlier one; the order under, between, over is what the
            // index lookups in the two age checks rely on.
            ageRangeList = new ArrayList<>();
            String underAgeText = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_age_under"));
            String betweenAge = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_age_between"));
            String overAge = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_age_over"));
            // Each resource string is a format pattern filled with the thresholds; the over label
            // receives underAge for both arguments.
            String perfectUnderAge = String.format(underAgeText, underLimitAge);
            String perfectBetweenAge = String.format(betweenAge, underLimitAge, underAge);
            String perfectOverAge = String.format(overAge, underAge,underAge);
            ageRangeList.add(perfectUnderAge);
            ageRangeList.add(perfectBetweenAge);
            ageRangeList.add(perfectOverAge);
        }else {
            // An empty list makes isAgeRangeSwitchOpen false, so the age checks fall back to the
            // birth date.
            if (ageRangeList!=null){
                ageRangeList.clear();
            }
        }
    }

    /**
     * 存储年龄验证策略
     *
     * @param currentVerificationStrategy 当前验证的策略
     * @param currentRegionCode 当前验证的地区编号
     */
    public void setAgeVerificationStrategy(int currentVerificationStrategy,String currentRegionCode) {
        this.currentVerificationStrategy = currentVerificationStrategy;
        // Null or empty codes are stored as an empty string, so CurrentRegionCode is not null
        // after this call.
        if (TextUtils.isEmpty(currentRegionCode)){
            CurrentRegionCode = "";
        }else {
            CurrentRegionCode = currentRegionCode;
        }
    }

    /**
     * 当前年龄区段段开关是否开启
     */
    public boolean isAgeRangeSwitchOpen(){
        return ageRangeList!=null && !ageRangeList.isEmpty();
    }

    public List<String> getAgeRangeList() {
        // Created on demand so callers can read size() without a null check; an empty list keeps
        // isAgeRangeSwitchOpen false.
        if (ageRangeList == null) {
            ageRangeList = new ArrayList<>();
        }
        return ageRangeList;
    }

    public void setUserCurrentAgeRange(String userCurrentAgeRange) {
        this.userCurrentAgeRange = userCurrentAgeRange;
    }
}
