/*
 * Holds one upload record as a mutable bean; every field except id carries the RequestParamsField
 * annotation. The constructor fixes current_env from the current GameModel platform, and the other
 * fields keep the defaults declared below until setters or the new methods change them.
 * newLogin_uuid makes a fresh login_uuid and zeroes client_count, clientCountIncrease counts up
 * from there, and newRequest_uuid and newReport_time refresh per-request values. DBHelper saves
 * most fields and rebuilds instances from rows, and clone gives an independent copy because every
 * field is a primitive or an immutable String.
 */
package com.gs.android.dc.domain.model;

import com.gs.android.base.config.GameModel;
import com.gs.android.dc.domain.interfaces.RequestParamsField;

import java.util.Locale;
import java.util.UUID;

public class DataUpModel implements Cloneable {
    /**
     * id（不属于参数体）
     */
    private int     id;
    /**
     * merchant id
     */
    @RequestParamsField
    private String merchant_id;
    /**
     * 渠道ID
     */
    @RequestParamsField
    private String  channel_id;
    /**
     * server id
     */
    @RequestParamsField
    private String  server_id;
    /**
     * 媒体id
     */
    @RequestParamsField
    private String  app_id;
    /**
     * 用户uid
     */
    @RequestParamsField
    private String  uid;
    /**
     * 游戏版本号
     */
    @RequestParamsField
    private String  ver;
    /**
     * 日志类型
     */
    @RequestParamsField
    private int     sdk_log_type = 1;
    /**
     * 当前sdk的版本号
     */
    @RequestParamsField
    private String  sdk_ver      = "1.0.0";
    /**
     * 当前环境，由平台决定
     */
    @RequestParamsField
    private int current_env;
    /**
     * 操作系统类型
     */
    @RequestParamsField
    private int     platform     = 3;
    /**
     * 网络类型
     */
    @RequestParamsField
    private int     net;
    /**
     * 网络运营商
     */
    @RequestParamsField
    private int     operators;
    /**
     * 机型
     */
    @RequestParamsField
    private String  model;
    /**
     * 操作系统版本号
     */
    @RequestParamsField
    private String  pf_ver;
    /**
     * 设备ID
     */
    @RequestParamsField
    private String  udid;
    /**
     * 分辨率（720*1280）
     */
    @RequestParamsField
    private String  dp;
    /**
     * idfa
     */
    @RequestParamsField
    private String  idfa         = "0";
    /**
     * 事件名称：（heartbeat：心跳；）
     */
    @RequestParamsField
    private String  action_name  = "heartbeat";
    /**
     * 发送时间戳
     */
    @RequestParamsField
    private String  report_time;
    /**
     * 期间唯一标识
     */
    @RequestParamsField
    private String  login_uuid;
    /**
     * 请求标识uuid
     */
    @RequestParamsField
    private String  client_request_uuid;
    /**
     * 是否实时上报  true,实时发送，false，延时发送
     */
    @RequestParamsField
    private boolean real_time    = true;
    /**
     * 本次登录周期内，心跳上报次数
     */
    @RequestParamsField
    private long    client_count = 0;
    /**
     * 间隔时间
     */
    @RequestParamsField
    private long    interval_time = 120 * 1000;

    /**
     * 用户主键
     */
    @RequestParamsField
    private String mid;

    /**
     * Checks the platform in a fixed order and stops at the first match, so a platform that passes
     * several checks gets the first one's value and a platform that passes none gets 1. Instances
     * rebuilt by DBHelper.queryAll also get current_env here, since the table has no column for
     * it.
     */
    public DataUpModel() {

        if (GameModel.getCurrentPlatform().is9626PlatForm()) {
            current_env = 6;
        } else if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            current_env = 5;
        } else if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            current_env = 7;
        } else {
            current_env = 1;
        }
    }

    public int getId() {
        return id;
    }

    /**
     * DBHelper.queryAll sets this from the row's _id; insert does not write it, because SQLite
     * assigns _id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getSdk_log_type() {
        return sdk_log_type;
    }

    public void setSdk_log_type(int sdk_log_type) {
        this.sdk_log_type = sdk_log_type;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public int getCurrent_env() {
        return current_env;
    }

    public void setCurrent_env(int current_env) {
        this.current_env = current_env;
    }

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

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getReport_time() {
        return report_time;
    }

    public String getLogin_uuid() {
        return login_uuid;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public void setLogin_uuid(String login_uuid) {
        this.login_uuid = login_uuid;
    }

    /**
     * 更新report_time
     */
    public void newReport_time() {
        // Stores the current epoch milliseconds as a digits-only string, which DBHelper keeps
        // unchanged in a VARCHAR column.
        this.report_time = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 生成登录事件UUID，并重置心跳上报次数
     */
    public void newLogin_uuid() {
        // UUID.randomUUID gives the 36-character hyphenated hex form, upper-cased here with the
        // default locale; zeroing client_count means the counter restarts with every new
        // login_uuid.
        login_uuid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
        client_count = 0;
    }

    public String getClient_request_uuid() {
        return client_request_uuid;
    }

    public void setClient_request_uuid(String client_request_uuid) {
        this.client_request_uuid = client_request_uuid;
    }

    /**
     * 生成Request的UUID：每次请求的时候独立UUID
     */
    public void newRequest_uuid() {
        // Uses the same upper-case UUID form as newLogin_uuid but leaves login_uuid and
        // client_count untouched.
        this.client_request_uuid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
    }

    public void clientCountIncrease() {
        // Counts up from 0 after newLogin_uuid, e.g. three calls after it give 3; setClient_count
        // can overwrite it, as DBHelper.queryAll does.
        this.client_count++;
    }

    public boolean getReal_time() {
        return real_time;
    }

    public void setReal_time(boolean real_time) {
        this.real_time = real_time;
    }

    public long getClient_count() {
        return client_count;
    }

    public void setClient_count(long client_count) {
        this.client_count = client_count;
    }

    /**
     * Defaults to 120 * 1000 = 120000; DBHelper saves and restores it with the record.
     */
    public long getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(long interval_time) {
        this.interval_time = interval_time;
    }

    public String getMid() {
        return mid;
    }

    /**
     * mid is not among the columns DBHelper writes, so a record read back from the table has mid
     * null.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public DataUpModel clone() throws CloneNotSupportedException {
        // Object.clone copies every field into a new instance without running the constructor, so
        // current_env keeps the source's value. Because all fields are primitives or Strings,
        // changing the copy never affects the original, and the exception cannot occur since the
        // class implements Cloneable.
        return (DataUpModel) super.clone();
    }
}
