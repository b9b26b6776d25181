/*
 * Keeps the month and day dropdowns of a birth-date picker consistent with the chosen year and
 * month. Static helpers build string lists of years from the current year down to 1900, months and
 * days. After construction, yearSelect must run before monthSelect because it sets currentYear;
 * both narrow the popup lists, capping choices at today in the current year, and setReDay trims
 * the day list to the month's length and lowers a shown day that no longer fits.
 */
package com.gs.android.menu.contracts;

import android.text.TextUtils;
import android.widget.TextView;

import com.gs.android.base.widget.GSContractsDrowdownWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择管理类
 */
public class TimeManager {
    /**
     * Month numbers as strings with 31 and 30 days; any other month is treated as February in
     * setReDay.
     */
    private final List<String> list_month_big;
    private final List<String> list_month_small;

    private final GSContractsDrowdownWindow monthPopWindow;
    private final GSContractsDrowdownWindow dayPopWindow;

    private final TextView monthTv;
    private final TextView dayTv;
    /**
     * Read once when the class loads, so the year list and the current-year checks use the year at
     * that moment.
     */
    private static final int startYear = Calendar.getInstance().get(Calendar.YEAR);

    private static final int DEFAULT_START_MONTH=1;


    private static final int startMonth=1;
    private static final int DEFAULT_START_DAY=1;
    private static final int startDay=1;


    private static final int DEFAULT_END_DAY=31;
    private static final int endDay = 31;
    private static final int DEFAULT_END_YEAR=1900;

    private static final int endYear=1900;

    private static final int DEFAULT_END_MONTH=12;
    private static final int endMonth=12;
    /**
     * Year picked in yearSelect; stays 0 until that method runs.
     */
    private int currentYear;
    public static ArrayList<String> getDefaultYearsList() {
        ArrayList<String> yearList =new ArrayList<>();
        int curYear = startYear;
        // Descending order makes list position p stand for year startYear - p, which yearSelect
        // relies on.
        while (curYear>= DEFAULT_END_YEAR){
            yearList.add(Integer.toString(curYear));
            curYear--;
        }
        return yearList;
    }
    public static ArrayList<String> getDefaultMonthList(){
        return getMonthList(DEFAULT_START_MONTH, DEFAULT_END_MONTH);
    }
    public static ArrayList<String> getDefaultDayList(){
        return getDayList(DEFAULT_START_DAY, DEFAULT_END_DAY);
    }
    public static ArrayList<String> getDayList(int start,int end){
        ArrayList<String> list =new ArrayList<>();
        for (int i = start; i <=end; i++) {
            list.add(Integer.toString(i));
        }
        return list;
    }
    public static ArrayList<String> getMonthList(int start,int end) {
        ArrayList<String> list =new ArrayList<>();
        for (int i = start; i <= end; i++) {
            list.add(Integer.toString(i));
        }
        return list;
    }

    public TimeManager(TextView dayTv, TextView monthTv,GSContractsDrowdownWindow dayPopWindow, GSContractsDrowdownWindow monthPopWindow){
        this.dayPopWindow=dayPopWindow;
        this.monthPopWindow=monthPopWindow;
        this.dayTv=dayTv;
        this.monthTv=monthTv;
        String[] big={"1","3","5","7","8","10","12"};
        String[] small={"4","6","9","11"};
        //大月
        list_month_big = Arrays.asList(big);
//小月
        list_month_small = Arrays.asList(small);
    }
    public void yearSelect(int position) {
        // Position 0 is the current year, position 3 is three years earlier.
        currentYear=startYear-position;
        int currentM=0;
        // The month text is parsed as an integer, so it must hold a plain number or be empty.
        if (monthTv!=null && !TextUtils.isEmpty(monthTv.getText().toString())) {
            currentM = Integer.parseInt(monthTv.getText().toString());
        }
        if (currentYear==startYear){
            int cMonth = Calendar.getInstance().get(Calendar.MONTH)+1;

            if (monthPopWindow!=null){
                // In the current year only months up to the present one are offered.
                monthPopWindow.setData(getMonthList(startMonth, cMonth));
            }
            // Days are recomputed only once a month is chosen; a month at or past the current one
            // is snapped to the current month, with days limited to today's day of month.
            if (currentM>0){
                //判断日
                if (currentM>=cMonth){
                    //改变月份
                    if (monthTv!=null){
                        monthTv.setText(String.valueOf(cMonth));
                    }
                    //重新赋值天数
                    int cDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    setReDay(currentYear,cMonth,startDay,cDay,list_month_big,list_month_small);
                }else {
                    setReDay(currentYear,currentM,startDay,endDay,list_month_big,list_month_small);
                }
            }
        }else {
            if (monthPopWindow!=null){
                monthPopWindow.setData(getDefaultMonthList());
            }
            if (currentM>0){
                // Other years allow all 12 months with full month lengths.
                setReDay(currentYear,currentM,startDay,endDay,list_month_big,list_month_small);
            }
        }
    }

    public void monthSelect(int position) {
        // The month list always starts at 1, so position 0 is month 1.
        int currentMonth=position+1;
        if (currentYear==startYear){
            int cMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
            if (currentMonth==cMonth){
                int cDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // Only the present month of the current year is limited to today's day.
                setReDay(this.currentYear,currentMonth,startDay,cDay,list_month_big,list_month_small);
            }else {
                setReDay(this.currentYear,currentMonth,startDay,endDay,list_month_big,list_month_small);
            }
        }else {
            setReDay(this.currentYear,currentMonth,startDay,endDay,list_month_big,list_month_small);
        }

    }
    /**
     * endDay comes in as an upper limit and is lowered to the month's real length; today's day
     * passes unchanged because it never exceeds the length of the present month.
     */
    private void setReDay(int currentYear,int currentMonth,int startDay,int endDay,List<String> bigList,List<String> smallList){
        if (bigList.contains(String.valueOf(currentMonth))) {
            if (endDay > 31) {
                endDay = 31;
            }
            if (dayPopWindow!=null){
                dayPopWindow.setData(getDayList(startDay,endDay));
            }

        } else if (smallList.contains(String.valueOf(currentMonth))) {
            if (endDay > 30) {
                endDay = 30;
            }
            if (dayPopWindow!=null){
                dayPopWindow.setData(getDayList(startDay,endDay));
            }
        } else {
            // 闰年
            if (((currentYear % 4 == 0) && (currentYear % 100 != 0)) || (currentYear % 400 == 0)) {
                // Leap years, divisible by 4 but not by 100, or divisible by 400, cap February at
                // 29; a year divisible by 100 but not 400 gets 28.
                if (endDay > 29) {
                    endDay = 29;
                }
            } else {
                if (endDay > 28) {
                    endDay = 28;
                }
            }
            if (dayPopWindow!=null){
                dayPopWindow.setData(getDayList(startDay,endDay));
            }
        }
        if (dayTv!=null){
            String currentSelectDay = dayTv.getText().toString();
            if (!TextUtils.isEmpty(currentSelectDay)){
                int i = Integer.parseInt(currentSelectDay);
                // A shown day past the new end is lowered to it; day 31 followed by choosing month
                // 4 becomes 30.
                if (endDay<i){
                    dayTv.setText(String.valueOf(endDay));
                }
            }
        }
    }
}
