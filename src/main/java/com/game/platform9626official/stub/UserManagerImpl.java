package com.game.platform9626official.stub;

import android.app.Activity;

import com.game.sdk.utils.UniJsonUtils;
import com.gs.android.GameSDK;

import java.util.Map;

public class UserManagerImpl {

    /**
     * 登录
     * @param activity 当前 Activity
     */
    public void login(Activity activity){
        // Forwards to GameSDK. Nothing is returned to the caller.
        GameSDK.getInstance().login(activity);
    }

    /**
     * 登出
     * @param activity Activity 当前 Activity
     */
    public void logout(Activity activity){
        // The activity argument is not forwarded, since GameSDK.logout takes none.
        GameSDK.getInstance().logout();
    }

    /**
     * 获取用户信息
     */
    public void getUserInform(){
        // The method is void, so no user data comes back from this call.
        GameSDK.getInstance().userInfo();
    }

    /**
     * 判断用户是否登录
     * @param activity Activity 当前 Activity
     * @return 是否登录
     */
    public boolean isLogin(Activity activity){
        // The login state comes from GameSDK alone. The activity argument is unused.
        return GameSDK.getInstance().isLogin();
    }

    /**
     * 切换用户
     */
    public void switchAccount(Activity activity){
        // The activity argument is ignored here as well.
        GameSDK.getInstance().switchAccount();
    }

    /**
     * 进入用户中心
     * @param fbAppId fb登录 的appid
     * @param googleServerId google登录的serverid
     * @param reviewUrl   字符串参数
     */
    public void openAccountCenter(String fbAppId, String googleServerId , String reviewUrl){
        // Passes an empty string as the fourth argument, where the other overload passes the
        // custom-params JSON.
        GameSDK.getInstance().userCenter(fbAppId,googleServerId,reviewUrl,"");
    }

    /**
     * 进入用户中心
     * @param fbAppId fb登录 的appid
     * @param googleServerId google登录的serverid
     * @param reviewUrl   字符串参数
     * @param customParams 额外附加的属性，转为 JSON 传入
     */
    public void openAccountCenter(String fbAppId, String googleServerId , String reviewUrl, Map<String,String> customParams){
        // customParams is turned into JSON by mapToJsonSafe before it reaches userCenter.
        GameSDK.getInstance().userCenter(fbAppId,googleServerId,reviewUrl, UniJsonUtils.mapToJsonSafe(customParams));
    }

    /**
     * 启动客服功能
     * @param activity Activity 当前 Activity
     * @param name 客服显示的用户名称
     * @param titles 显示在客服侧的标题
     * @param levels 显示在客服侧的用户等级信息
     */
    public void customerService(Activity activity, String name, String titles, String levels){
        // The trailing empty string fills the fifth argument, which this wrapper does not expose.
        GameSDK.getInstance().customerService(activity, name, titles, levels ,"");

    }
    /**
     * 通知SDK更新客服侧的用户信息
     * @param name 客服显示的用户名称
     * @param titles 显示在客服侧的标题
     * @param levels 显示在客服侧的用户等级信息
     */
    public void updateCSUserInfo(String name, String titles, String levels){
        // The empty fourth argument mirrors the one passed by customerService.
        GameSDK.getInstance().updateCSUserInfo(name, titles, levels, "");
    }

}
