/*
 * Shows the signed-in user's account centre: a header with uid, account type and registration
 * time, and a grid of menu items whose set depends on the account. onCreate inflates and wires the
 * views, then starts the user-detail request and three independent red-dot queries (messages, bind
 * info, customer-service unread count). Each red-dot callback stores its result in a boolean field
 * and also updates the adapter. The grid is filled only when the detail request succeeds, by
 * updateAccountType, which reads those fields at that moment, so dots already known are carried
 * into the new items. Menu taps open other screens; three of them return through onActivityResult
 * to refresh a single dot. Closing or going back reports the combined dot state through
 * GSCallbackHelper.onUserCenterClosed.
 */
package com.gs.android.usercenterlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.GarriMexService;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.userinfor.UserRedDotInformationManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.usercenterlib.adapter.AccountMenuAdapter;
import com.gs.android.usercenterlib.model.AccountMenuItem;
import com.gs.android.usercenterlib.model.MenuType;
import com.gs.android.usercenterlib.model.UserDetail;
import com.gs.android.usercenterlib.service.SyncUserTypeHelper;
import com.gs.android.usercenterlib.useremail.UserMessageManager;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.view.NetworkProbeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserCenterActivity extends BaseActivity {

    private static final String TAG = "UserCenterActivityTag";

    /**
     * Static, so shared by every instance of this activity. This class never assigns them; they
     * are only read when the customer-service item opens the FAQ sections, which receive whatever
     * the fields hold at that moment.
     */
    public static String mRoleId, mRoleName, mCpServerId, mCustomData;

    /**
     * Set only by a successful detail request and still null before that, which is why the
     * password menu branches check it before navigating.
     */
    private UserDetail userDetail;
    /**
     * Captured at the start of getUserDetail and reused for the access key and uid later, so it
     * can differ from the current UserModel user if that changes in between.
     */
    private User user;

    /**
     * Shared by reference with accountMenuAdapter. updateAccountType only appends to it and then
     * notifies the adapter, and it runs once per successful detail request.
     */
    private final List<AccountMenuItem> menuItemList = new ArrayList<>();

    private AccountMenuAdapter accountMenuAdapter;

    private TextView gsIdTvUserCenterUid, gsIdTvUserCenterAccountType,
            gsIdTvUserCenterRegistrationTime;

    private TextView gsTitleUserCenter;
    private View gsIdTvUserCenterAtLayout;

    private GridView menuGridView;
    private View gsRlRootView;
    private View gsNetProbe;
    private UserCenterChangeAccountDialog userCenterChangeAccountDialog;

    /* 根据是否显示红点作为返回条件 */
    private boolean isShowMessageRedDot = false;
    /**
     * Set by getCustomMessageStatus and read both when the menu is built and when the centre
     * closes.
     */
    private boolean isShowCustomMessageRedDot = false;
    /**
     * Set when the FAQ screen is opened from the menu, so that onStart knows to re-query the
     * unread count when the user comes back.
     */
    private boolean isJumpToCustom = false;
    /**
     * Kept by updateBindRedDot: true once any entry qualifies, false otherwise.
     */
    private boolean isShowBindRedDot = false;
    /**
     * Stays -1 until the detail request succeeds, so the tourist checks keyed on 3 are false until
     * then.
     */
    private int currentLoginType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by resource name through ResourceUtil rather than through R, so
        // this name must exist in the host app's resources.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center"));
        // initView must run before setEvent, because setEvent attaches listeners to menuGridView
        // and gsNetProbe, which are null until initView has looked them up.
        initView();
        // The adapter is also created in initView, before the four async queries start, so their
        // callbacks never see it as null once onCreate has run.
        setEvent();
        getUserDetail();
        getMessageStatus();
        getUserInforBindStatus();
        getCustomMessageStatus();
        OperationsTrackDataApi.pageViewEvent("user_center", "0");

    }

    /**
     * On success the map is stored in UserRedDotInformationManager and then evaluated for the bind
     * dot. On failure it is only logged, which leaves isShowBindRedDot unchanged.
     */
    private void getUserInforBindStatus() {
        UserInformationService.INSTANCE.fetchUserBindInfor(new IUserBindInforCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                UserRedDotInformationManager.getInstance().setBindInfoMap(map);
                updateBindRedDot(map);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                LogUtils.d(TAG, "onFailure code:" + code + " errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. Each request code maps to one red dot: messages are
     * fetched again from the server, bind info is rebuilt from the returned extras, and the
     * tourist dot is checked again locally.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.MESSAGE_REQUEST_CODE) {
                getMessageStatus();
            }
            // The returned extras are copied into a String map with getString, one entry per key,
            // so they can be passed to the same updateBindRedDot used for the server response.
            if (requestCode == RequestCode.USER_INFOR_BIND_REQUEST_CODE && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && !bundle.isEmpty()) {
                    Map<String, String> bindInfor = new HashMap<>();
                    Set<String> keySet = bundle.keySet();
                    for (String key : keySet) {
                        bindInfor.put(key, bundle.getString(key));
                    }
                    updateBindRedDot(bindInfor);
                }
            }
            if (requestCode == RequestCode.TOURIST_USER_UPDATE_REQUEST_CODE) {
                if (accountMenuAdapter != null) {
                    accountMenuAdapter.setReadDotVisibility(MenuType.MENU_TYPE_UPGRADE, canShowTouristRedDot());
                }
            }
        }
    }

    /**
     * A null or empty map returns at once and leaves the current flag and dot as they are.
     * Otherwise the first entry that qualifies turns the dot on and returns. If none qualifies,
     * the loop falls through and the dot is turned off.
     */
    private void updateBindRedDot(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            LogUtils.d(TAG, "entry key:" + entry.getKey() + " value:" + entry.getValue());
            // Only entries whose value is "2" or "0" are candidates. For example, with {a:"1",
            // b:"0"}, a is skipped and b is checked against the logged-in user and
            // canShowReadDotWithInfoType.
            if (entry.getValue().equals("2") || entry.getValue().equals("0")) {
                User user = UserModel.getInstance().getUser();
                /* 仅对已登录用户进行红点判断 */
                if (user == null || TextUtils.isEmpty(user.getUid())) {
                    // With no uid nothing can qualify, so the loop ends in the "off" branch below.
                    continue;
                }
                if (UserInformationService.INSTANCE.canShowReadDotWithInfoType(entry.getKey())) {
                    isShowBindRedDot = true;
                    if (accountMenuAdapter != null) {
                        accountMenuAdapter.setReadDotVisibility(MenuType.MENU_TYPE_USER_INFOR_BIND, true);
                    }
                    LogUtils.d(TAG, "key:" + entry.getKey() + " show red dot");
                    return;
                } else {
                    LogUtils.d(TAG, "key:" + entry.getKey() + " don't show bind red dot");
                }
            }
        }
        // Reached when no entry qualified, so a stale dot from an earlier map is cleared.
        isShowBindRedDot = false;
        if (accountMenuAdapter != null) {
            accountMenuAdapter.setReadDotVisibility(MenuType.MENU_TYPE_USER_INFOR_BIND, false);
        }
    }

    /**
     * Returns false when there is no logged-in uid; otherwise the decision comes from
     * UserInformationService for the info type "touristsEffectiveState".
     */
    private boolean canShowTouristRedDot() {
        User user = UserModel.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            return false;
        }
        return UserInformationService.INSTANCE.canShowReadDotWithInfoType("touristsEffectiveState");
    }

    /**
     * The fetch runs only when the SDK config enables user messages. Each outcome sends a
     * "rea_dot" page-view event: "2" for unread, "1" for none, "0" with code and message on
     * failure, and switch "0" when the feature is off.
     */
    private void getMessageStatus() {

        if (GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigEnableUserMessageOpen()) {
            new UserMessageManager().fetchUserMessages(new IUserMessagesCallback() {
                @Override
                public void onSuccess(boolean hasUnreadNews) {
                    if (hasUnreadNews) {
                        LogUtils.d(TAG, "message red dot");
                        isShowMessageRedDot = true;
                        if (accountMenuAdapter != null) {
                            accountMenuAdapter.setReadDotVisibility(MenuType.MENU_TYPE_MESSAGE, true);
                        }
                        Map<String, String> map = OperationsTrackDataApi.createStringHashMap("rea_dot", "2", "switch", "1");
                        OperationsTrackDataApi.pageViewEvent("user_center", "rea_dot", map);
                    } else {
                        isShowMessageRedDot = false;
                        if (accountMenuAdapter != null) {
                            accountMenuAdapter.setReadDotVisibility(MenuType.MENU_TYPE_MESSAGE, false);
                        }
                        Map<String, String> map = OperationsTrackDataApi.createStringHashMap("rea_dot", "1", "switch", "1");
                        OperationsTrackDataApi.pageViewEvent("user_center", "rea_dot", map);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    // On failure the flag and the dot keep their previous state; only tracking and
                    // logging happen.
                    Map<String, String> map = OperationsTrackDataApi.createStringHashMap("code", String.valueOf(code), "message", errorMessage, "rea_dot", "0", "switch", "1");
                    OperationsTrackDataApi.pageViewEvent("user_center", "rea_dot", map);
                    LogUtils.d(TAG, "onFailure code:" + code + " errorMessage:" + errorMessage);
                }
            });
        } else {
            Map<String, String> map = OperationsTrackDataApi.createStringHashMap("switch", "0");
            OperationsTrackDataApi.pageViewEvent("user_center", "rea_dot", map);
        }
    }

    /**
     * Any count above zero shows the customer-service dot, and zero or a negative count hides it.
     * The callback has no failure path, so the flag only changes when a count arrives.
     */
    private void getCustomMessageStatus() {
        GarriMexService.INSTANCE.fetchUnreadMessageCount(new MessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int count) {
                if (count > 0) {
                    LogUtils.d(TAG, "custom red dot");
                    isShowCustomMessageRedDot = true;
                    if (accountMenuAdapter != null) {
                        accountMenuAdapter.setReadDotVisibility(MenuType.MENU_TYPE_CUSTOMER_SERVICE, true);
                    }
                } else {
                    LogUtils.d(TAG, "don t custom red dot");
                    isShowCustomMessageRedDot = false;
                    if (accountMenuAdapter != null) {
                        accountMenuAdapter.setReadDotVisibility(MenuType.MENU_TYPE_CUSTOMER_SERVICE, false);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only after the FAQ screen was opened from this activity. The flag is reset on every
        // start, so later starts do not re-query.
        if (isJumpToCustom) {
            LogUtils.d(TAG, "jump back from custom");
            getCustomMessageStatus();
        }
        isJumpToCustom = false;
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs.
     */
    public void close(View v) {
        OperationsTrackDataApi.clickEvent("user_center", "close");
        finish();
        // finish() does not end the activity at once, so the dot state can still be read here and
        // reported to the caller.
        GSCallbackHelper.onUserCenterClosed(isShowRedDotIsVisible());
    }

    /**
     * True if any of the four dot sources is on. The tourist source counts only for account type 3
     * (see isTouristUserCanShowTouristRedDot).
     */
    private boolean isShowRedDotIsVisible() {
        LogUtils.d(TAG, "isShowBindRedDot:" + isShowBindRedDot + " isShowCustomMessageRedDot:" + isShowCustomMessageRedDot + " isShowMessageRedDot:" + isShowMessageRedDot);
        return isShowBindRedDot || isShowCustomMessageRedDot || isShowMessageRedDot || isTouristUserCanShowTouristRedDot();
    }

    private boolean isTouristUserCanShowTouristRedDot() {
        // currentLoginType is still -1 until the detail request succeeds, so closing early never
        // reports the tourist dot.
        if (currentLoginType == 3) {
            return canShowTouristRedDot();
        }
        return false;
    }

    private void initView() {
        menuGridView = findViewById(
                ResourceUtil.getId(mContext, "gs_id_user_center_gridview"));
        gsIdTvUserCenterUid = findViewById(
                ResourceUtil.getId(mContext, "gs_id_tv_user_center_uid"));
        gsIdTvUserCenterAccountType = findViewById(
                ResourceUtil.getId(mContext, "gs_id_tv_user_center_account_type"));
        gsIdTvUserCenterRegistrationTime = findViewById(
                ResourceUtil.getId(mContext, "gs_id_tv_user_center_registration_time"));
        gsIdTvUserCenterAtLayout = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_at_layout"));
        gsTitleUserCenter = findViewById(ResourceUtil.getId(mContext,"gs_id_tv_title_user_center"));
        // The adapter is created over the still-empty menuItemList, and updateAccountType fills it
        // later.
        accountMenuAdapter = new AccountMenuAdapter(menuItemList, mContext);
        menuGridView.setAdapter(accountMenuAdapter);

        gsRlRootView = findViewById(
                ResourceUtil.getId(mContext, "gs_id_rl_root"));
        // The content stays invisible until the detail request succeeds. A null detail or a failed
        // request therefore never shows it; a failed request finishes the activity instead.
        gsRlRootView.setVisibility(View.INVISIBLE);

        gsNetProbe = findViewById(
                ResourceUtil.getId(mContext, "gs_id_network_monitoring"));
        // The network probe entry is made visible only when its helper reports it is available;
        // otherwise it keeps the visibility set in the layout. The title size and the icon and
        // colour styling below depend on which platform check applies.
        if (GscNetworkProbeHelper.isAvailable(this)){
            gsNetProbe.setVisibility(View.VISIBLE);

            if (gsTitleUserCenter != null && GameModel.getCurrentPlatform().is0914PlatForm()){
                gsTitleUserCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (!GameModel.getCurrentPlatform().is9626PlatForm()){
                ImageView iconView = findViewById(
                        ResourceUtil.getId(mContext, "gs_id_net_probe_icon"));
                TextView textView = findViewById(
                        ResourceUtil.getId(mContext, "gs_id_net_probe_content"));
                FeatureFlagsManager.getInstance().updateImageSource(iconView, "netProbeIcon");
                FeatureFlagsManager.getInstance().updateTextViewColor(textView);
            }
        }
    }

    /**
     * Time in milliseconds of the last accepted grid tap, used to drop repeat taps.
     */
    private long firstClicked;

    private void setEvent() {
        // The row id is compared with MenuType constants, so the adapter's item id for each row
        // must be its menu type.
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Drops taps within 1000 ms of the last accepted one. For example, taps at 5000,
                // 5600 and 6100 ms give 600 ms (ignored) and then 1100 ms (accepted). An initial
                // value of 0 lets the first tap through.
                if (firstClicked != 0L && System.currentTimeMillis() - firstClicked < 1000L) {
                    return;
                }
                firstClicked = System.currentTimeMillis();
                // The reset screen gets the access key of the user captured in getUserDetail, or
                // an empty string if there was none.
                if (id == MenuType.MENU_TYPE_RESET_PWD) {
                    //重置密码
                    Router.getInstance()
                            .build("/userCenter/UserCenterResetPwdActivity")
                            .withString("access_key", user != null ? user.getAccessKey() : "")
                            .navigation();
                    OperationsTrackDataApi.clickEvent("user_center", "modify_pwd");
                } else if (id == MenuType.MENU_TYPE_SET_PWD) {
                    //设置密码
                    if (userDetail != null) {
                        Router.getInstance().build("/userCenter/UserCenterVerifyTelActivity")
                                .withString("tel", userDetail.getTel())
                                .withString("display_name", userDetail.getTelDisplayName())
                                .withString("country_code", userDetail.getCountryCodeWithString())
                                .withInt("country_id", userDetail.getCountryId())
                                .navigation();
                        OperationsTrackDataApi.clickEvent("user_center", "set_pwd");
                    }

                } else if (id == MenuType.MENU_TYPE_EMAIL_SET_PWD) {
                    // Also requires a non-empty email, so a tap on this item before the detail
                    // loads or without an email is ignored.
                    if (userDetail != null && !TextUtils.isEmpty(userDetail.getEmail())) {
                        Router.getInstance().build("/userCenter/UserCenterVerifyEmailActivity")
                                .withString("email", userDetail.getEmail())
                                .withString("display_name", userDetail.getEmailDisplayName())
                                .navigation();
                        OperationsTrackDataApi.clickEvent("user_center", "pwd_setting");
                    }

                } else if (id == MenuType.MENU_TYPE_CUSTOMER_SERVICE) {
                    // On one platform a web screen is opened. Otherwise a "cs" trigger event is
                    // tracked, the FAQ sections open with the static role fields, and
                    // isJumpToCustom is set so that onStart refreshes the unread count on return.
                    if (GameModel.getCurrentPlatform().is9966PlatForm()) {
                        Router.getInstance().build("/web/CustomerServiceActivity")
                                .navigation();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", String.valueOf(1));
                        TrackDataApi.pageViewEvent("cs", "trigger", map);
                        GarriMexService.INSTANCE.showAllFAQSections(UserCenterActivity.this, mRoleId, mRoleName, mCpServerId, mCustomData);
                        isJumpToCustom = true;
                    }
                    OperationsTrackDataApi.clickEvent("user_center", "customer_service");
                } else if (id == MenuType.MENU_TYPE_DELETE_ROLE) {
                    //删除角色
                    Router.getInstance().build("/userCenter/UserCenterDeleteRoleActivity").navigation();
                    OperationsTrackDataApi.clickEvent("user_center", "logout");
                } else if (id == MenuType.MENU_TYPE_LOGOUT) {
                    // Logout clears the role id and name and notifies the game. It finishes
                    // without onUserCenterClosed, so no dot state is reported on this path.
                    LogoutTask logoutTask = new LogoutTask();
                    logoutTask.logout();
                    GameModel.setRoleId(null);
                    GameModel.setRoleName(null);
                    GSCallbackHelper.onLogout();
                    OperationsTrackDataApi.clickEvent("user_center", "sign_out");
                    finish();
                } else if (id == MenuType.MENU_TYPE_UPGRADE) {
                    // Opened with TOURIST_USER_UPDATE_REQUEST_CODE, so an OK result re-checks only
                    // the upgrade item's dot.
                    Router.getInstance().build("/userCenter/UserCenterTouristUpgradeActivity")
                            .withBoolean("from_user_center", true)
                            .navigation(UserCenterActivity.this, RequestCode.TOURIST_USER_UPDATE_REQUEST_CODE);
                    OperationsTrackDataApi.clickEvent("user_center", "account_upgrade");
                } else if (id == MenuType.MENU_TYPE_MESSAGE) {
                    // The message screen returns with MESSAGE_REQUEST_CODE, which triggers a fresh
                    // server fetch of the message state.
                    RouterProxy.getInstance()
                            .build("/userCenter/UserCenterMessageActivity")
                            .navigation(UserCenterActivity.this, RequestCode.MESSAGE_REQUEST_CODE);
                    OperationsTrackDataApi.clickEvent("user_center",  "message");
                } else if (id == MenuType.MENU_TYPE_USER_INFOR_BIND) {
                    // The bind screen returns its bind info as extras, and onActivityResult feeds
                    // them to updateBindRedDot.
                    Router.getInstance()
                            .build("/userInforBind/UserInformationBindingActivity")
                            .navigation(UserCenterActivity.this, RequestCode.USER_INFOR_BIND_REQUEST_CODE);
                    OperationsTrackDataApi.clickEvent("user_center", "bind_info");
                } else if (id == MenuType.MENU_TYPE_AGREEMENT) {
                    Router.getInstance().build("/userCenter/UserCenterSelectAgreementActivity").navigation();
                    OperationsTrackDataApi.clickEvent("user_center", "agreement_policy");
                } else if (id == MenuType.MENU_TYPE_CHANGE_ACCOUNT) {
                    // For account type 3 a confirmation dialog stands between the tap and the jump
                    // to the login menu; other types jump directly. Both use login record 1.
                    if (currentLoginType == 3) {
                        userCenterChangeAccountDialog = new UserCenterChangeAccountDialog(UserCenterActivity.this);
                        userCenterChangeAccountDialog.setChangeAccountListener(() -> {
                            LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(1);
                            return null;
                        });
                        userCenterChangeAccountDialog.show();
                    } else {
                        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(1);
                    }
                    OperationsTrackDataApi.clickEvent("user_center", "change_account");
                }
            }
        });
        gsNetProbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only works with a logged-in uid, which the probe screen receives together with a
                // colour string.
                User user = UserModel.getInstance().getUser();
                if (user != null && !TextUtils.isEmpty(user.getUid())) {
                    // The colour int is written in hex after "#". Integer.toHexString gives all
                    // eight ARGB digits for an opaque colour, for example 0xFF3366CC becomes
                    // "#ff3366cc".
                    String mainColor = "#" + Integer.toHexString(ResourceUtil.getColor(mContext,
                            ResourceUtil.getColorId(mContext, "gs_color_main")));

                    // A non-empty main colour from FeatureFlagsManager replaces the resource
                    // colour.
                    if (!TextUtils.isEmpty(FeatureFlagsManager.getInstance().getMainColor())){
                        mainColor = FeatureFlagsManager.getInstance().getMainColor();
                    }
                    startActivity(NetworkProbeActivity.getIntent(UserCenterActivity.this, mainColor, user.getUid()));
                    OperationsTrackDataApi.clickEvent("user_center", "network_test");
                }
            }
        });
    }

    private void getUserDetail() {
        // The user is read once here and kept in the field for the menu handlers. A missing user
        // sends an empty access_key.
        user = UserModel.getInstance().getUser();
        NetworkUtil.execute(Host.loginHost, "/gapi/client/query.user.detail",
                ParamsBuilder.builder()
                        .newParam("access_key", user != null ? user.getAccessKey() : "")
                        .build(),
                new SimpleHttpCallback<UserDetail>(UserDetail.class, this) {

                    @Override
                    public void onRequestSuccess(UserDetail userDetail) {
                        // A null body is ignored, so the content stays invisible and the menu
                        // stays empty.
                        if (userDetail != null) {
                            gsRlRootView.setVisibility(View.VISIBLE);
                            UserCenterActivity.this.userDetail = userDetail;
                            gsIdTvUserCenterUid.setText(user != null ? user.getUid() : "");
                            // The account type comes from SyncUserTypeHelper. It is stored before
                            // updateAccountType runs, because the tourist checks and the
                            // change-account tap read it.
                            int accountType = SyncUserTypeHelper.INSTANCE.getAccountType(UserCenterActivity.this.userDetail);
                            currentLoginType = accountType;
                            updateAccountType(accountType);
                            gsIdTvUserCenterRegistrationTime.setText(userDetail.getRegTime());
                        }
                    }

                    @Override
                    public void onRequestFailed(int status, String msg, Map<String, Object> extData) {
                        // Status -101 also deletes the stored user by uid, clears the in-memory
                        // user and notifies the game that the account is invalid.
                        if (status == -101) {
                            User user = UserModel.getInstance().getUser();

                            if (user != null) {
                                DBUtils.getInstance().deleteUserByUid(user.getUid());
                            }
                            UserModel.getInstance().clearUser();
                            GSCallbackHelper.onAccountInvalid();
                        }
                        // Every failure shows the server message and closes the centre, so the
                        // page never stays open without data.
                        ToastUtils.showToast(msg);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, and the dot state is reported afterwards,
        // as in close().
        super.onBackPressed();
        GSCallbackHelper.onUserCenterClosed(isShowRedDotIsVisible());
    }

    /**
     * Builds every possible item, then appends only those that apply to the account type and
     * config to menuItemList. Dot flags are read here once; dots that arrive later reach the items
     * through the adapter's setReadDotVisibility.
     */
    private void updateAccountType(int type) {

        AccountMenuItem resetPasswordItem = new AccountMenuItem(MenuType.MENU_TYPE_RESET_PWD);
        resetPasswordItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_modify"));
        resetPasswordItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_reset_pwd")));

        AccountMenuItem setPasswordItem = new AccountMenuItem(MenuType.MENU_TYPE_SET_PWD);
        setPasswordItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_modify"));
        setPasswordItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_set_pwd")));

        AccountMenuItem setEmailPasswordItem = new AccountMenuItem(MenuType.MENU_TYPE_EMAIL_SET_PWD);

        setEmailPasswordItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_modify"));
        setEmailPasswordItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_set_pwd")));

        AccountMenuItem customerServiceItem = new AccountMenuItem(MenuType.MENU_TYPE_CUSTOMER_SERVICE);
        customerServiceItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_service"));
        customerServiceItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_customer_service")));

        AccountMenuItem userInforBindItem = new AccountMenuItem(MenuType.MENU_TYPE_USER_INFOR_BIND);
        userInforBindItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_user_infor_bind"));
        userInforBindItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_info")));

        AccountMenuItem messageItem = new AccountMenuItem(MenuType.MENU_TYPE_MESSAGE);
        messageItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_message"));
        messageItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_message")));


        AccountMenuItem deleteItem = new AccountMenuItem(MenuType.MENU_TYPE_DELETE_ROLE);
        deleteItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_deleteact"));
        deleteItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_role_delete")));

        AccountMenuItem logoutItem = new AccountMenuItem(MenuType.MENU_TYPE_LOGOUT);
        logoutItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_logout"));
        logoutItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_logout")));

        AccountMenuItem touristUpdateItem = new AccountMenuItem(MenuType.MENU_TYPE_UPGRADE);
        touristUpdateItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_bind"));
        touristUpdateItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_title_tourist_upgrade")));
        /*协议政策*/
        AccountMenuItem userAgreementItem = new AccountMenuItem(MenuType.MENU_TYPE_AGREEMENT);
        userAgreementItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_agreement"));
        userAgreementItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_login_contracts")));

        /*切换账号*/
        AccountMenuItem accountSwitchItem = new AccountMenuItem(MenuType.MENU_TYPE_CHANGE_ACCOUNT);
        accountSwitchItem.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_change_account"));
        accountSwitchItem.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_change_account")));

        // Always a three-column grid, however many items are added.
        menuGridView.setNumColumns(3);
        // Type 3 gets the upgrade item and no bind or password items; every other type gets the
        // reverse.
        if (type == 3) {
            // 0 游客升级
            if (canShowTouristRedDot()) {
                touristUpdateItem.setReadDotVisible(true);
            }
            menuItemList.add(touristUpdateItem);
            // 游客账号 2 客服
            if (isShowCustomMessageRedDot) {
                LogUtils.d(TAG, "add customeMessage red dot");
                customerServiceItem.setReadDotVisible(true);
            }
            menuItemList.add(customerServiceItem);
            // 7 邮件功能
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigEnableUserMessageOpen()) {
                if (isShowMessageRedDot) {
                    LogUtils.d(TAG, "add message red dot");
                    messageItem.setReadDotVisible(true);
                }
                menuItemList.add(messageItem);
            }
            //游客账号  切换账号
            if (GameModel.isSilentLogin()) {
                menuItemList.add(accountSwitchItem);
            } else {
                // 4 登出
                menuItemList.add(logoutItem);
            }
            //游客账号  协议政策
            menuItemList.add(userAgreementItem);
            //游客账号  注销账号
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigAccountRevokeSwitch() && GameModel.isSilentLogin()) {
                menuItemList.add(deleteItem);
            }
        } else {
            //非游客账号
            if (GameModel.getLoginABConfigData().isNewUi) {

                // With a password set, the reset item is shown. Without one, the phone
                // set-password item is shown only if a phone number is on file, so an account with
                // neither shows no password item.
                if (!userDetail.isEmptyPwd()) {
                    //1 重置密码
                    menuItemList.add(resetPasswordItem);
                } else {
                    //6 手机账号设置密码
                    if (!TextUtils.isEmpty(userDetail.getTel())) {
                        menuItemList.add(setPasswordItem);
                    }
                }
            } else if (!TextUtils.isEmpty(userDetail.getEmail())) {
                if (!userDetail.isEmptyPwd()) {
                    //1 重置密码
                    menuItemList.add(resetPasswordItem);
                } else {
                    //10 邮箱登录账号设置密码
                    if (!TextUtils.isEmpty(userDetail.getEmailDisplayName())) {
                        menuItemList.add(setEmailPasswordItem);
                    }
                }
            }

            // 5  绑定信息
            if (isShowBindRedDot) {
                LogUtils.d(TAG, "add userBind red dot");
                userInforBindItem.setReadDotVisible(true);
            }
            menuItemList.add(userInforBindItem);

            // 2 客服
            if (isShowCustomMessageRedDot) {
                LogUtils.d(TAG, "add customeMessage red dot");
                customerServiceItem.setReadDotVisible(true);
            }
            menuItemList.add(customerServiceItem);

            // 7 邮件功能
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigEnableUserMessageOpen()) {
                if (isShowMessageRedDot) {
                    LogUtils.d(TAG, "add message red dot");
                    messageItem.setReadDotVisible(true);
                }
                menuItemList.add(messageItem);
            }
            // 注册账号 切换账号
            if (GameModel.isSilentLogin()) {
                menuItemList.add(accountSwitchItem);
            } else {
                // 4 登出
                menuItemList.add(logoutItem);
            }
            //注册账号 协议政策
            menuItemList.add(userAgreementItem);
            // 3 注销账号
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigAccountRevokeSwitch()) {
                menuItemList.add(deleteItem);
            }
        }
        // Needed because the list was changed in place behind the adapter.
        accountMenuAdapter.notifyDataSetChanged();

    }

    /**
     * The three values differ, so onActivityResult can tell the results apart. They are the same
     * constants passed to navigation, so a screen opened with one comes back with the same code.
     */
    private interface RequestCode {
        int MESSAGE_REQUEST_CODE = 1, USER_INFOR_BIND_REQUEST_CODE = 2, TOURIST_USER_UPDATE_REQUEST_CODE = 3;
    }
}
