/*
 * Serializable wrapper that pairs a cached value with a start time in milliseconds, a lifetime and
 * the lifetime's unit. The unit is kept as a private int flag rather than a TimeUnit. The
 * constructor maps TimeUnit to a flag, and getTimeUnit maps it back, giving null for NEVER or any
 * unknown value. isExpired converts the lifetime to milliseconds in that unit and compares against
 * the current time. A missing unit means the entry never expires.
 */
package com.base.cachelib.bean;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * @Description: Cache数据封装
 */

public class CacheData<T> implements Serializable {

    private T data;// 数据
    private long timeStamp;// 记录时间戳，确保缓存有效期
    private long expireTime; // 缓存时长

    /**
     * Flag values: NEVER 1, DAYS 2, HOURS 4, MINUTES 8, NANOSECONDS 16, MICROSECONDS 32,
     * MILLISECONDS 64, SECONDS 128. They are non-transient instance fields, so they are serialized
     * with every object.
     */
    private int NEVER = 1;
    private int DAYS = 1 << 1;
    private int HOURS = DAYS << 1;
    private int MINUTES = DAYS << 2;
    private int NANOSECONDS = DAYS << 3;
    private int MICROSECONDS = DAYS << 4;
    private int MILLISECONDS = DAYS << 5;
    private int SECONDS = DAYS << 6;
    /**
     * Stays 0 after the no-arg constructor. 0 matches no flag, so such an entry never expires
     * until a unit is set.
     */
    private int timeUnit; //时间类型

    public CacheData() {

    }

    /**
     * @param timeStamp  数据创建开始时间
     * @param expireTime 缓存时长
     * @param timeUnit   使用什么粒度来取时长
     * @param data       缓存数据
     */
    public CacheData(long timeStamp, long expireTime, TimeUnit timeUnit, T data) {
        this.timeStamp = timeStamp;
        this.expireTime = expireTime;
        this.data = data;
        setTimeUnit(timeUnit);
    }


    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * 缓存时长
     *
     * @return
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * 设置数据存活起始时间
     *
     * @param timeStamp
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * 设置有效周期
     *
     * @param expireTime
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * 返回当前缓存使用的时间粒度
     *
     * @return
     */
    public TimeUnit getTimeUnit() {
        // Any value other than the seven unit flags, NEVER included, maps to null.
        if (timeUnit == DAYS) {
            return TimeUnit.DAYS;
        } else if (timeUnit == HOURS) {
            return TimeUnit.HOURS;
        } else if (timeUnit == MINUTES) {
            return TimeUnit.MINUTES;
        } else if (timeUnit == NANOSECONDS) {
            return TimeUnit.NANOSECONDS;
        } else if (timeUnit == MICROSECONDS) {
            return TimeUnit.MICROSECONDS;
        } else if (timeUnit == MILLISECONDS) {
            return TimeUnit.MILLISECONDS;
        } else if (timeUnit == SECONDS) {
            return TimeUnit.SECONDS;
        } else {
            return null;
        }
    }

    /**
     * 返回保存的本地时间单位，自定义类型非标准TimeUnit
     *
     * @return
     */
    public int getLocalTimeUnit() {
        return timeUnit;
    }

    /**
     * 设置时间粒度值，内部非标准TimeUnit参数
     *
     * @param timeUnit
     */
    public void setLocalTimeUnit(int timeUnit) {
        // Accepts any int. Values that are not unit flags make getTimeUnit return null, so the
        // entry never expires.
        this.timeUnit = timeUnit;
    }


    /**
     * 获取缓存数据
     *
     * @return
     */
    public T getData() {
        return data;
    }


    /**
     * 将TimeUnit参数转为内部处理的类型
     *
     * @param timeUnits
     */
    private void setTimeUnit(TimeUnit timeUnits) {
        // A null unit is stored as NEVER, which turns expiry off.
        if (timeUnits == null) {
            this.timeUnit = NEVER;
        } else if (TimeUnit.DAYS == timeUnits) {
            this.timeUnit = DAYS;
        } else if (TimeUnit.HOURS == timeUnits) {
            this.timeUnit = HOURS;
        } else if (TimeUnit.MINUTES == timeUnits) {
            this.timeUnit = MINUTES;
        } else if (TimeUnit.NANOSECONDS == timeUnits) {
            this.timeUnit = NANOSECONDS;
        } else if (TimeUnit.MICROSECONDS == timeUnits) {
            this.timeUnit = MICROSECONDS;
        } else if (TimeUnit.MILLISECONDS == timeUnits) {
            this.timeUnit = MILLISECONDS;
        } else if (TimeUnit.SECONDS == timeUnits) {
            this.timeUnit = SECONDS;
        } else {
            this.timeUnit = NEVER;
        }
    }

    /**
     * 是否失效
     *
     * @return
     */
    public boolean isExpired() {
        // Compares against System.currentTimeMillis, so timeStamp must be epoch milliseconds.
        long curTime = System.currentTimeMillis();
        if (getTimeUnit() == null) {
            return false;
        } else {
            // Example: timeStamp 1000, expireTime 2, MINUTES gives 1000 + 120000 = 121000. The
            // entry is expired once the time reaches 121000, the boundary included. toMillis
            // truncates, so 500000 NANOSECONDS counts as 0 ms and expires at timeStamp.
            return timeStamp + getTimeUnit().toMillis(expireTime) <= curTime ? true : false;
        }
    }
}
