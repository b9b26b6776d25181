/*
 * Serves the user-information service through the login host. After login it asks the server which
 * bind types to suggest, then either opens the guide screen or moves on to announcements. Every
 * outcome, including failures, is tracked. It also fetches the current user's bind states and
 * turns them into a string map for a callback, hiding channels that are switched off in config.
 * Red-dot checks and result tracking are handed straight to the util classes.
 */
package com.gs.android.userinforbind;

import android.content.Context;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.IUserInformationService;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.userinforbind.afrterloginBind.BindGuideData;
import com.gs.android.userinforbind.module.BindInforData;
import com.gs.android.userinforbind.util.UserBindInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInformationBindImpl implements IUserInformationService {
    /**
     * Left empty, so nothing has to be called before the other methods.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void userInformationBind(String accessKey) {
        Map<String, String> params = new HashMap<>();
        params.put("access_key", accessKey);
        // The login method is always sent as "SNS", whatever login the user actually used.
        params.put("login_method", "SNS");


        NetworkUtil.execute(Host.loginHost, "/gapi/client/account/binding.guide", params, new SimpleHttpCallback<BindGuideData>(BindGuideData.class) {
            @Override
            public void onRequestSuccess(BindGuideData bindModuleData) {
                // A null body or a null type list counts as bad data. Announcements still load so
                // the post-login flow goes on, and code 30000 "data_error" is tracked.
                if (bindModuleData != null && bindModuleData.type != null) {
                    if (!bindModuleData.type.isEmpty()) {// open the bind guide when there are types, otherwise go on to the announcement
                        RouterProxy.getInstance().build("/userInforBind/UserInformationAfterLoginGuideBindActivity")
                                .withStringArrayList("bind_guide_type", bindModuleData.type).navigation();
                    } else {
                        AnnouncementService.INSTANCE.getAnnouncementData();
                    }
                    // The type list is serialized into one string for tracking. A null result
                    // becomes "" so the attribute is never null.
                    String bindTypeString = JsonUtils.toJson(bindModuleData.type);
                    if (bindTypeString == null) {
                        bindTypeString = "";
                    }
                    TrackUserBindInforUtil.trackAfterLoginBindResultBindInfor(bindTypeString, true, 0, "");
                } else {
                    AnnouncementService.INSTANCE.getAnnouncementData();
                    TrackUserBindInforUtil.trackAfterLoginBindResultBindInfor("", false, 30000, "data_error");

                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg, Map<String, Object> jsonMap) {
                // A failed request still moves on to announcements and tracks the server's own
                // error code and message.
                AnnouncementService.INSTANCE.getAnnouncementData();
                TrackUserBindInforUtil.trackAfterLoginBindResultBindInfor("", false, errorCode, msg);
            }


        });

    }

    @Override
    public void trackResultBindInfor(String type, boolean isSuccess, int code, String message) {
        TrackUserBindInforUtil.trackResultBindInfor(type, isSuccess, code,message);
    }

    @Override
    public void fetchUserBindInfor(IUserBindInforCallback userBindInforCallback) {
        User user = UserModel.getInstance().getUser();
        // Fails early with code -1 and makes no request. A missing user gets the
        // check-network-or-log-in-again text, and login type 3 gets the tourists-prohibited text.
        // Without an application context, the message is "".
        if (user == null || user.getLoginType() == 3) {//添加判断游客账号判断

            if (userBindInforCallback != null) {
                userBindInforCallback.onFailure(-1,
                        SDKLoader.applicationContext != null ? (user == null ?
                                SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_cloud_storage_check_network_or_try_log_in_again")) :
                                SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_cloud_storage_tourists_prohibited_using_service"))) :
                                "");
            }
            return;

        }

        // The access key is the only request parameter. The response is parsed into BindInforData
        // by the callback.
        String accessKey = user.getAccessKey();

        Map<String, String> params = new HashMap<>();
        params.put("access_key", accessKey);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/account/bind.info", params, new SimpleHttpCallback<BindInforData>(BindInforData.class) {
            @Override
            public void onRequestSuccess(BindInforData bindInforData) {
                // With a null callback the request still runs, but its result is dropped.
                if (userBindInforCallback != null) {
                    if (bindInforData != null) {


                        HashMap<String, String> userBindInforMap = new HashMap<>();
                        // Only on this platform do phone, Facebook and Twitter states depend on
                        // config. On other platforms only the phone state is added, with no check,
                        // and the Facebook and Twitter keys are left out of the map.
                        boolean canSpecialShowSmsBind = (GameModel.getCurrentPlatform().is9626PlatForm());

                        if (canSpecialShowSmsBind) {

                            // "-1" marks a channel as hidden. A disabled switch and a null
                            // sdkConfig both give "-1", so with no sdkConfig every config-gated
                            // key holds "-1".
                            boolean canShowSmsBindStatus = GameModel.sdkConfig == null ? false : GameModel.sdkConfig.isConfigEnableSmsBindOpen();
                            userBindInforMap.put("telEffectiveState", canShowSmsBindStatus ? String.valueOf(bindInforData.telEffectiveState) : "-1");

                            boolean canShowFBAUserInfor = GameModel.sdkConfig == null ? false : GameModel.sdkConfig.isConfigEnableFacebookBindOpen();
                            userBindInforMap.put("facebookEffectiveState", canShowFBAUserInfor ? String.valueOf(bindInforData.facebookEffectiveState) : "-1");

                            boolean canShowTwitterUserInfor = GameModel.sdkConfig == null ? false : GameModel.sdkConfig.isConfigEnableTwitterBindOpen();
                            userBindInforMap.put("twitterEffectiveState", canShowTwitterUserInfor ? String.valueOf(bindInforData.twitterEffectiveState) : "-1");

                        } else {

                            userBindInforMap.put("telEffectiveState", String.valueOf(bindInforData.telEffectiveState));

                        }

                        // Email is always reported as received. Google and Apple are gated by
                        // config on every platform.
                        userBindInforMap.put("emailEffectiveState", String.valueOf(bindInforData.emailEffectiveState));
                        boolean canShowGoogleUserInfor = GameModel.sdkConfig == null ? false : GameModel.sdkConfig.isConfigEnableGoogleBindOpen();
                        userBindInforMap.put("googleEffectiveState", canShowGoogleUserInfor ? String.valueOf(bindInforData.googleEffectiveState) : "-1");


                        boolean canShowAppleUserInfor = GameModel.sdkConfig == null ? false : GameModel.sdkConfig.isConfigEnableAppleBindOpen();
                        userBindInforMap.put("appleEffectiveState", canShowAppleUserInfor ? String.valueOf(bindInforData.appleEffectiveState) : "-1");



                        userBindInforCallback.onSuccess(userBindInforMap);
                    } else {
                        // A null parsed body is reported as code -1 with the message "data is
                        // null".
                        userBindInforCallback.onFailure(-1, "data is null");
                    }


                }

            }

            @Override
            public void onRequestFailed(int errorCode, String msg, Map<String, Object> jsonMap) {
                if (userBindInforCallback != null) {
                    // Network and server errors pass the server's code and message through
                    // unchanged.
                    userBindInforCallback.onFailure(errorCode, msg);
                }
            }
        });

    }

    @Override
    public boolean canShowReadDotWithInfoType(String infoType) {
        // Red-dot state is kept by UserBindInfoUtil per info type, and this call only reads it.
        return UserBindInfoUtil.canShowReadDotWithInfoType(infoType);
    }

    @Override
    public void setLastShowBindReadDotDataWithInfoType(String infoType) {
        UserBindInfoUtil.setLastShowBindReadDotDataWithInfoType(infoType);
    }
}
