/*
 * The identity fields are final and set only by the constructor; avatar, the login type, idToken,
 * userState and the switch flag are public and can be assigned directly afterwards. A User reaches
 * the game through UserListener and UserInfoListener.
 */
package com.onesdk.android.main.shell.model;

/**
 * The logged-in account.
 */
public class User {
    private final String uid;
    private final String userName;
    private final String nickName;
    private final String token;
    public String avatar;
    public String channelLoginType;
    public String idToken;
    public int userState;
    public boolean isSwitchedAccount;

    public User(String uid, String userName, String nickName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.nickName = nickName;
        this.token = token;
    }
}
