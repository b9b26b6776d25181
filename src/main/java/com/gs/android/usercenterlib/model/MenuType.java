/*
 * Fixed integer ids for the account menu entries, numbered 0 to 10 with no gaps.
 * AccountMenuAdapter uses them as row ids and to pick an icon key.
 */
package com.gs.android.usercenterlib.model;

/**
 * Values must stay distinct, because AccountMenuAdapter uses them as case labels and duplicate
 * labels would not compile.
 */
public class MenuType {
    /**
     * 权益升级
     */
    public static final int MENU_TYPE_UPGRADE = 0;
    /**
     * 重置密码
     */
    public static final int MENU_TYPE_RESET_PWD = 1;
    /**
     * 客服系统
     */
    public static final int MENU_TYPE_CUSTOMER_SERVICE = 2;
    /**
     * 注销角色
     */
    public static final int MENU_TYPE_DELETE_ROLE = 3;
    /**
     * 退出登录
     */
    public static final int MENU_TYPE_LOGOUT = 4;
    /**
     * 绑定更多信息
     */
    public static final int MENU_TYPE_USER_INFOR_BIND =5;
    /**
     * 设置密码
     */
    public static final int MENU_TYPE_SET_PWD = 6;
    /**
     * 信息系统
     */
    public static final int MENU_TYPE_MESSAGE = 7;
    /**
     * 用户协议
     */
    public static final int MENU_TYPE_AGREEMENT = 8;

    /**
     * 切换账号
     */
    public static final int MENU_TYPE_CHANGE_ACCOUNT = 9;

    /**
     * 邮箱设置密码
     */
    public static final int MENU_TYPE_EMAIL_SET_PWD =10;
}
