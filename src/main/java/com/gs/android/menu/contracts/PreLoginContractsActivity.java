/*
 * Runs the pre-login terms screen. onCreate reads the region code, region group id, version and
 * underage status saved on the last run, then loadData either skips the screen or fetches the
 * contract config and, when it differs from what was saved, fills the screen through showView. The
 * region dropdown picks which agreement items are inflated as checkboxes, split into a required
 * set and an optional set, and which age inputs are shown through TimeCheckerManager. Accepting
 * calls syncData, which posts the checkbox states and then checkUnderage, which routes to a
 * guardian screen or to the announcement step and finishes. Apart from close, the exit paths start
 * AppsFlyer and Firebase through setAfContentDataAndStart before finish.
 */
package com.gs.android.menu.contracts;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.AppsFlyerService;
import com.gs.android.base.service.FireBaseService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSNetErrorDialog;
import com.gs.android.base.widget.GSContractsDrowdownWindow;
import com.gs.android.base.widget.GSScrollView;
import com.gs.android.menu.model.ContractsModel;
import com.gs.android.menu.model.TermsReadModel;
import com.gs.android.menu.view.GuardianCertificationRefuseTipDialog;
import com.http.lib.callback.StringCallback;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Acts as the click listener for the three accept buttons and as the checked listener for every
 * inflated agreement checkbox. The all-agree checkbox gets its own anonymous listener in initEvent
 * instead.
 */
public class PreLoginContractsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Agreement type that marks the night-push item. It is matched against the first part of a
     * checkbox tag, hides that item's detail entry, and its tip text is shown as a toast when the
     * box is checked.
     */
    public static final int TERMS_NIGHT_PUSH = 6;//通知推送

    /**
     * Agreement type whose checkbox decides the stored gdpr_need_apply and
     * has_consent_for_data_usage flags in syncData, which setAfContentDataAndStart then hands to
     * AppsFlyer.
     */
    public static final int TERMS_AF_CONFIG = 1001;//af

    /**
     * Fallback underage status when none is saved. Zero matches none of the cases 1 to 4 in
     * checkUnderage, so a first run falls into its default branch.
     */
    private static final int DEFAULT_VALUE = 0;

    private String TAG = "PreLoginContractsActivityTag";

    private GSContractsDrowdownWindow gsCountryPopupWindow;
    private GSContractsDrowdownWindow gsDayPopupWindow;
    private GSContractsDrowdownWindow gsMonthPopupWindow;

    private GSContractsDrowdownWindow gsYearPopupWindow;

    private GSContractsDrowdownWindow gsAgeRangePopupWindow;

    /**
     * The one dropdown currently open, paired with lastSelectTv as its anchor, so opening another
     * dropdown or scrolling can close it by clicking that anchor.
     */
    private GSContractsDrowdownWindow lastShowingPopWindow;

    private Button gsIdBtnStart;
    private Button gsAcceptAgreementBtn;

    private LinearLayout gsIdTermsContainer;

    private TextView gsTvCountrySelectAgain;

    private View gsIdTermsRoot;

    private CheckBox allAgreeCheckBox;

    private BSNetErrorDialog errorDialog;

    private TextView mCountryZoneTv;
    private ImageView mCountryZoneIconArrowImg;
    private TextView mDayTv;
    private ImageView mDayIconArrowImg;
    private TextView mMonthTv;
    private ImageView mMonthIconArrowImg;
    private TextView mYearTv;
    private ImageView mYearIconArrowImg;

    /**
     * Links the day and month text views and dropdowns so that month and year picks can change the
     * day list; rebuilt on every initPopWindow.
     */
    private TimeManager mTimeManager;

    private ContractsModel mContractsModelData;

    /**
     * Checkboxes for items with mustSelect 1. onCheckStateChanged enables the start and accept
     * buttons only when every box here is checked. Both sets are cleared and refilled on each
     * showAgreement.
     */
    private Set<CheckBox> requiredCheckBoxSet = new HashSet<>();
    private Set<CheckBox> optionalCheckBoxSet = new HashSet<>();

    private RelativeLayout mAgreeButtonModelWithAgreeAllParent;
    private RelativeLayout mAgreeButtonModelWithCancelParent;

    private FrameLayout mAgeRangeRl;
    private TextView mAgeRangeTv;
    private ImageView mAgeRangeImg;
    private LinearLayout mDataSelectLl;

    /**
     * Format string from the night-push item, filled with today's date by showTips; reset to empty
     * on each showAgreement so a region without that item shows no toast.
     */
    private String nightPushTip = "";
    /**
     * The region code, group id and status below are read from GameSpUtils in onCreate, and are
     * compared with the server config to decide whether the screen must be shown at all.
     */
    private String lastRegionCode;
    private int lastRegionGroupId;
    private int lastUnderageStatus;

    /**
     * Retry counters for the online and offline failure paths. Each allows three error dialogs,
     * and the next failure after that skips the terms and finishes.
     */
    private int currentContractsRequestCount = 0;
    private int currentContractsNetNotConnectRequestCount = 0;

    /**
     * The region, group and agreement version the user is looking at. syncData posts them, and
     * saveAgreementData stores them as the new saved values.
     */
    private String mCurrentAvailabilityRegion = "";
    private int mCurrentRegionGroupId = 0;
    private String mCurrentAgreementVersion = "";


    /**
     * Server switch read in onRequestSuccess; when off, the waiting and denied statuses go
     * straight to announcements instead of guardian screens.
     */
    private boolean mUnderAgeSwitchOn = true;
    /**
     * Number of underage refusals allowed before the refuse screen is forced; replaced only by a
     * positive forbiddenAgeConfirmCountLimit from the server.
     */
    private int mAgeLimitCount = 3;
    private TextView mDataCollectIntroduce;
    private String lastRegionVersion;
    /**
     * Entry the year dropdown scrolls to when opened; replaced by the server defaultBirthYear when
     * that is not empty.
     */
    private String year = "1999";

    /**
     * Holds the chosen region's age rules and the user's answer. showView replaces it with a fresh
     * instance, and availabilityRegionReselect reconfigures it.
     */
    private TimeCheckerManager mAgeChecker = new TimeCheckerManager();
    private TextView mCountryZoneTitleTv;


    /**
     * Inflates and wires the views before any data decision, tracks the start event, then reads
     * the saved state before loadData, because loadData and its callbacks compare against those
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_pre_login_contracts_new"));
        OperationsTrackDataApi.apiEvent("agreement", "start");
        initView();
        initEvent();
        // Returning here ends the flow before loadData, so no config request is made and the game
        // is told the terms were ignored.
        if (SDKLoader.applicationContext == null) {//海外极端情况,context不存在,忽略协议处理
            setAfContentDataAndStart();//初始af
            OperationsTrackDataApi.apiEvent("agreement", "finish",
                    OperationsTrackDataApi.createStringHashMap("result", "2"));
            GSCallbackHelper.onGameTermsIgnore();
            finish();
            return;
        }
        lastRegionCode = GameSpUtils.getInstance().getString("current_region_code");
        lastRegionGroupId = GameSpUtils.getInstance().getInt("current_region_group_id", 0);
        lastRegionVersion = GameSpUtils.getInstance().getString("current_region_version");
        lastUnderageStatus = GameSpUtils.getInstance().getInt("current_underage_status", DEFAULT_VALUE);
        loadData();
    }

    /**
     * Re-inflates the layout after a rotation and rebuilds the views and dropdowns. The terms root
     * visibility is read before initView, because initView sets it to INVISIBLE again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_pre_login_contracts_new"));
        boolean isLayoutShow = gsIdTermsRoot != null && gsIdTermsRoot.getVisibility() == View.VISIBLE;
        initView();
        initEvent();
        if (isLayoutShow) {
            gsIdTermsRoot.setVisibility(View.VISIBLE);//支持转屏
        }
        // Refills the new views from mContractsModelData. While no config has been loaded it only
        // sends the page view event.
        showView();
    }

    /**
     * Looks up every view, applies feature-flag styles, and sets the start state: both accept
     * buttons disabled and dimmed, and the terms root invisible until loadData decides to show it.
     */
    private void initView() {
        gsIdTermsContainer = findViewById(ResourceUtil.getId(this, "gs_id_terms_container"));
        mCountryZoneTitleTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_title_country_zone"));
        mCountryZoneFl = findViewById(ResourceUtil.getId(this, "gs_id_fl_title_country_zone"));
        mDataSelectLl = findViewById(ResourceUtil.getId(this, "gs_ll_data_select"));
        mAgeRangeRl = findViewById(ResourceUtil.getId(this, "gs_id_fl_age_range"));
        mDataCollectIntroduce = findViewById(ResourceUtil.getId(this, "gs_id_tv_data_collect_introduce"));

        mCountryZoneTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_country_zone"));
        mDayTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_day"));
        mAgeRangeTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_age_range"));
        mMonthTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_month"));
        mYearTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_year"));

        allAgreeCheckBox = findViewById(ResourceUtil.getId(this, "gs_id_accept_all_agreements"));
        mAgreeButtonModelWithAgreeAllParent = findViewById(ResourceUtil.getId(this, "gs_id_btn_parent"));
        mAgreeButtonModelWithCancelParent = findViewById(ResourceUtil.getId(this, "gs_id_btn_parent1"));

        FeatureFlagsManager.getInstance().updateCheckBox(allAgreeCheckBox);
        FeatureFlagsManager.getInstance().updateContractsButtonStyle(mCountryZoneTv);
        FeatureFlagsManager.getInstance().updateContractsButtonStyle(mDayTv);
        FeatureFlagsManager.getInstance().updateContractsButtonStyle(mMonthTv);
        FeatureFlagsManager.getInstance().updateContractsButtonStyle(mYearTv);
        FeatureFlagsManager.getInstance().updateContractsButtonStyle(mAgeRangeTv);

        mCountryZoneIconArrowImg = findViewById(ResourceUtil.getId(this, "gs_id_img_icon_arrow"));
        mDayIconArrowImg = findViewById(ResourceUtil.getId(this, "gs_id_img_day_icon_arrow"));
        mMonthIconArrowImg = findViewById(ResourceUtil.getId(this, "gs_id_img_month_icon_arrow"));
        mYearIconArrowImg = findViewById(ResourceUtil.getId(this, "gs_id_img_year_icon_arrow"));
        mAgeRangeImg = findViewById(ResourceUtil.getId(this, "gs_id_img_age_range_icon_arrow"));

        gsIdTermsRoot = findViewById(ResourceUtil.getId(this, "gs_id_terms_root"));
        gsIdBtnAllAgree = findViewById(ResourceUtil.getId(this, "gs_id_btn_all_agree"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsIdBtnAllAgree);
        gsIdBtnAllAgree.setOnClickListener(this);
        gsIdBtnStart = findViewById(ResourceUtil.getId(this, "gs_id_btn_start"));
        gsTvCountrySelectAgain = findViewById(ResourceUtil.getId(this, "gs_id_tv_country_select_again"));
        // The start button begins gray and disabled; onCheckStateChanged restyles and enables it
        // once all required boxes are checked.
        gsIdBtnStart.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_gray_bg"));
        gsIdBtnStart.setTextColor(ResourceUtil.getColor(this, ResourceUtil.getColorId(this, "gs_color_C0C0C0")));
        gsIdBtnStart.setEnabled(false);

        gsAcceptAgreementBtn = findViewById(ResourceUtil.getId(this, "gs_id_btn_accept"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsAcceptAgreementBtn);
        gsAcceptAgreementBtn.setEnabled(false);
        gsAcceptAgreementBtn.setAlpha(0.4f);
        gsIdTermsRoot.setVisibility(View.INVISIBLE);
        GSScrollView view = findViewById(ResourceUtil.getId(this, "gs_id_content"));
        //滚动监听,(下拉框)
        view.setOnScrollListener(scrollY -> {
            if (lastShowingPopWindow != null && lastShowingPopWindow.isShowing() && lastSelectTv != null) {
                lastSelectTv.performClick();
            }
        });
        // initPopWindow must run before initEvent, because initEvent hands each current dropdown
        // instance to initPopWindowEvent, which keeps that instance in its lambda.
        initPopWindow();
    }


    /**
     * Wires button clicks and dropdown toggles. The dropdown references passed here are the ones
     * initView just created, so this has to be called again after every initView.
     */
    private void initEvent() {
        gsIdBtnAllAgree.setOnClickListener(this);
        gsIdBtnStart.setOnClickListener(this);
        if (gsAcceptAgreementBtn != null) {
            gsAcceptAgreementBtn.setOnClickListener(this);
        }
        initPopWindowEvent(mCountryZoneTv, mCountryZoneIconArrowImg, gsCountryPopupWindow);
        initPopWindowEvent(mDayTv, mDayIconArrowImg, gsDayPopupWindow);
        initPopWindowEvent(mMonthTv, mMonthIconArrowImg, gsMonthPopupWindow);
        initPopWindowEvent(mYearTv, mYearIconArrowImg, gsYearPopupWindow);
        initPopWindowEvent(mAgeRangeTv, mAgeRangeImg, gsAgeRangePopupWindow);
        if (allAgreeCheckBox != null) {
            // Checks or unchecks every agreement box together. Each setChecked fires
            // onCheckedChanged for that box, which re-evaluates the buttons and can show the
            // night-push toast.
            allAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    //全选或反选
                    if (null != requiredCheckBoxSet && !requiredCheckBoxSet.isEmpty()) {
                        for (CheckBox checkBox : requiredCheckBoxSet
                        ) {
                            checkBox.setChecked(b);
                        }
                    }
                    if (null != optionalCheckBoxSet && !optionalCheckBoxSet.isEmpty()) {
                        for (CheckBox checkBox : optionalCheckBoxSet
                        ) {
                            checkBox.setChecked(b);
                        }
                    }
                }
            });
        }
    }

    private FrameLayout mCountryZoneFl;

    private TextView lastSelectTv;

    /**
     * Toggles one dropdown from its text view. The arrow and selected state flip on every click,
     * and the popup is shown below the anchor with a 2 dp gap, or dismissed if it is already
     * showing.
     */
    private void initPopWindowEvent(TextView btn, ImageView img, GSContractsDrowdownWindow popWindow) {
        btn.setOnClickListener(v -> {
            if (isFinishing()) {
                return;
            }
            // The selected state is flipped before the null check, so the arrow still changes even
            // when there is no popup to show.
            if (btn.isSelected()) {
                btn.setSelected(false);
                img.setImageResource(ResourceUtil.getDrawableId(PreLoginContractsActivity.this, "gs_arrow_down"));
            } else {
                btn.setSelected(true);
                img.setImageResource(ResourceUtil.getDrawableId(PreLoginContractsActivity.this, "gs_arrow_up"));
            }
            if (popWindow == null) {
                return;
            }
            if (!popWindow.isShowing()) {
                try {
                    popWindow.showAsDropDown(btn, 0, DensityUtil.dip2px(PreLoginContractsActivity.this, 2));
                    // Only the year list scrolls, so that it opens at the default or server-given
                    // birth year instead of at the top.
                    if (popWindow == gsYearPopupWindow) {
                        popWindow.scrollToPosition(year);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
                // Closes the previously open dropdown by clicking its anchor, which re-enters this
                // listener for that button and dismisses it. For example, with the year list open,
                // tapping month shows the month list, clicks the year anchor to close the year
                // list, then records month as open.
                if (lastShowingPopWindow != null && lastShowingPopWindow.isShowing()) {
                    lastSelectTv.performClick();
                }
                lastSelectTv = btn;
                lastShowingPopWindow = popWindow;
            } else {
                popWindow.dismiss();
                lastShowingPopWindow = null;
            }
        });
    }


    /**
     * 选择国家切换alert显示数据 mCurrentRegionGroupId mCurrentAgreementVersion
     *
     * @param position 位置
     */
    private void availabilityRegionReselect(int position) {
        // Applies the region picked at the given position in the country dropdown. The dropdown
        // items come from stream in the same order as availabilityRegionList, so the position
        // indexes that list directly. The age rules are updated first, then the agreement items
        // for the region's group.
        if (mContractsModelData == null) {
            return;
        }
        if (mContractsModelData.availabilityRegionList == null) {
            return;
        }
        if (mContractsModelData.availabilityRegionList.size() <= 0) {
            return;
        }
        ContractsModel.AvailabilityRegion availabilityRegion = mContractsModelData.availabilityRegionList.get(position);
        ContractsModel.AgreementConfig agreementConfig = getRealAgreementConfig(availabilityRegion.regionGroupId, mContractsModelData.agreementConfigList);
        mCurrentAvailabilityRegion = availabilityRegion.regionCode;
        mCurrentRegionGroupId = availabilityRegion.regionGroupId;
        mAgeChecker.setUnderLimitedAgeAndUnderAge(availabilityRegion.underAgeLimited, availabilityRegion.underAge);
        mAgeChecker.setAgeRangeList(availabilityRegion.ageVerificationType);
        mAgeChecker.setAgeVerificationStrategy(availabilityRegion.authStrategy, availabilityRegion.regionCode);
        updateDataSelect(mAgeChecker);
        if (agreementConfig != null) {
            mCurrentAgreementVersion = agreementConfig.version;
        } else {
            mCurrentAgreementVersion = "";
        }
        showAgreement(agreementConfig);
    }

    /**
     * Chooses between the age-range dropdown, the day/month/year selectors, or no age input, for
     * the given checker. Status 2 hides all age input whatever the region asks for.
     */
    private void updateDataSelect(TimeCheckerManager ageCheck) {
        //成年用户不显示年龄选择
        if (lastUnderageStatus == 2) {
            mDataSelectLl.setVisibility(View.GONE);
            mAgeRangeRl.setVisibility(View.GONE);
            mDataCollectIntroduce.setVisibility(View.GONE);
            return;
        }
        // The age-range mode wins when both switches are open, so the date selectors are hidden in
        // that case.
        if (ageCheck != null && (ageCheck.isAgeCheckSwitchOpen() || ageCheck.isAgeRangeSwitchOpen())) {
            if (ageCheck.isAgeRangeSwitchOpen()) {
                mAgeRangeRl.setVisibility(View.VISIBLE);
                // The range text is cleared so that a choice from a previous region cannot carry
                // over; checkUnderage refuses to proceed while it is empty.
                mAgeRangeTv.setText("");
                mDataSelectLl.setVisibility(View.GONE);
                if (gsAgeRangePopupWindow != null) {
                    gsAgeRangePopupWindow.setData(ageCheck.getAgeRangeList(), Gravity.CENTER_VERTICAL);
                }
            } else {
                mDataSelectLl.setVisibility(View.VISIBLE);
                mAgeRangeRl.setVisibility(View.GONE);
            }
            mDataCollectIntroduce.setVisibility(View.VISIBLE);
        } else {
            mDataSelectLl.setVisibility(View.GONE);
            mAgeRangeRl.setVisibility(View.GONE);
            mDataCollectIntroduce.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen from mContractsModelData with a fresh TimeCheckerManager. The server's
     * current region preselects the country, age inputs and agreement items, and
     * agreementAcceptanceMode picks which button layout is shown.
     */
    private void showView() {
        if (mContractsModelData != null) {
            mAgeChecker = new TimeCheckerManager();
            if (mContractsModelData.current != null) {
                // The "select again" hint appears only when a saved region exists, with a
                // non-empty code and a nonzero group, and the server's current region code or
                // group differs from it.
                if (!TextUtils.isEmpty(lastRegionCode) && lastRegionGroupId != 0) {
                    if (!lastRegionCode.equals(mContractsModelData.current.regionCode) || mContractsModelData.current.regionGroupId != lastRegionGroupId) {
                        gsTvCountrySelectAgain.setVisibility(View.VISIBLE);//区域与上次不同时显示
                    }
                }
                ContractsModel.AvailabilityRegion defaultRegion = getRealAvailabilityRegion(mContractsModelData.current.regionCode, mContractsModelData.availabilityRegionList);
                if (defaultRegion != null) {
                    mCountryZoneTv.setText(defaultRegion.getName());
                    mCurrentAvailabilityRegion = defaultRegion.regionCode;
                    mCurrentRegionGroupId = defaultRegion.regionGroupId;
                    mAgeChecker.setUnderLimitedAgeAndUnderAge(defaultRegion.underAgeLimited, defaultRegion.underAge);
                    mAgeChecker.setAgeRangeList(defaultRegion.ageVerificationType);
                    mAgeChecker.setAgeVerificationStrategy(defaultRegion.authStrategy, defaultRegion.regionCode);
                    updateDataSelect(mAgeChecker);
                } else {
                    mCurrentAvailabilityRegion = mContractsModelData.current.regionCode;
                    mCurrentRegionGroupId = mContractsModelData.current.regionGroupId;
                }
                ContractsModel.AgreementConfig defaultAgreement = getRealAgreementConfig(mContractsModelData.current.regionGroupId,
                        mContractsModelData.agreementConfigList);
                showAgreement(defaultAgreement);
                if (defaultAgreement != null) {
                    mCurrentAgreementVersion = defaultAgreement.version;
                } else {
                    mCurrentAgreementVersion = mContractsModelData.current.version;
                }
            }

            // Mode 0 shows the layout with the agree-all button and hides the all-agree checkbox.
            // Any other value shows the layout with the cancel button and the checkbox, so the
            // "select" tracking value in syncData is only sent in that mode.
            if (mContractsModelData.agreementAcceptanceMode == 0) { //all select
                mAgreeButtonModelWithAgreeAllParent.setVisibility(View.VISIBLE);
                mAgreeButtonModelWithCancelParent.setVisibility(View.GONE);
                allAgreeCheckBox.setVisibility(View.GONE);
            } else {
                mAgreeButtonModelWithAgreeAllParent.setVisibility(View.GONE);
                mAgreeButtonModelWithCancelParent.setVisibility(View.VISIBLE);
                allAgreeCheckBox.setVisibility(View.VISIBLE);
                FeatureFlagsManager.getInstance().updateCheckBox(allAgreeCheckBox);
            }
            // The region dropdown is filled only when there is a region list and a current region
            // code. Otherwise the region and age sections are hidden, which also undoes what
            // updateDataSelect showed above.
            if (mContractsModelData.availabilityRegionList != null && mContractsModelData.availabilityRegionList.size() > 0 &&
                    !TextUtils.isEmpty(mContractsModelData.current.regionCode)) {
                if (gsCountryPopupWindow != null) {
                    gsCountryPopupWindow.setData(stream(mContractsModelData.availabilityRegionList), Gravity.CENTER_VERTICAL);
                }
            } else {
                mCountryZoneTitleTv.setVisibility(View.GONE);
                mCountryZoneFl.setVisibility(View.GONE);
                gsTvCountrySelectAgain.setVisibility(View.GONE);
                mDataSelectLl.setVisibility(View.GONE);
                mAgeRangeRl.setVisibility(View.GONE);
                mDataCollectIntroduce.setVisibility(View.GONE);
            }
        }
        TrackDataApi.pageViewEvent("game_terms", "show");
    }

    /**
     * Maps regions to display names in list order; a null or empty list gives an empty list.
     */
    private ArrayList<String> stream(ArrayList<ContractsModel.AvailabilityRegion> list) {
        ArrayList<String> strings = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ContractsModel.AvailabilityRegion availabilityRegion : list
            ) {
                strings.add(availabilityRegion.getName());
            }
        }
        return strings;
    }

    /**
     * Returns the first agreement config whose group id matches, or null when the list is null or
     * nothing matches.
     */
    private ContractsModel.AgreementConfig getRealAgreementConfig(int regionGroupId, ArrayList<ContractsModel.AgreementConfig> mList) {
        if (mList == null) {
            return null;
        }
        //匹配正确的展示协议
        for (ContractsModel.AgreementConfig agreementConfig : mList
        ) {
            if (agreementConfig.regionGroupId == regionGroupId) {
                return agreementConfig;
            }
        }
        return null;
    }

    /**
     * Returns the first region whose code exactly equals the given one, or null for a null list,
     * an empty code or no match.
     */
    private ContractsModel.AvailabilityRegion getRealAvailabilityRegion(String regionCode, ArrayList<ContractsModel.AvailabilityRegion> mList) {
        if (mList == null || TextUtils.isEmpty(regionCode)) {
            return null;
        }
        //匹配正确的展示区域
        for (ContractsModel.AvailabilityRegion availabilityRegion : mList
        ) {
            if (regionCode.equals(availabilityRegion.regionCode)) {
                return availabilityRegion;
            }
        }
        return null;
    }


    /**
     * Rebuilds the agreement checkboxes for one config. The sets are cleared before unchecking the
     * all-agree box, so its listener loops over nothing instead of touching removed boxes. The
     * button states are only re-evaluated when at least one item was added.
     */
    private void showAgreement(ContractsModel.AgreementConfig agreementConfig) {
        requiredCheckBoxSet.clear();
        optionalCheckBoxSet.clear();
        gsIdTermsContainer.removeAllViews();
        allAgreeCheckBox.setChecked(false);
        nightPushTip = "";
        if (agreementConfig == null) {
            return;
        }
        List<ContractsModel.AgreementItem> agreementItems = agreementConfig.agreementItems;
        if (agreementItems != null && agreementItems.size() > 0) {
            for (int i = 0; i < agreementItems.size(); i++) {
                ContractsModel.AgreementItem viewObject = agreementItems.get(i);
                try {
                    // The last item hides its bottom divider. An item that throws while building
                    // is skipped, and the loop goes on with the rest.
                    addTermsView(viewObject, i == agreementItems.size() - 1);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            onCheckStateChanged();
        }
    }

    /**
     * Recreates all five dropdowns, sized in dp by orientation: in portrait the country and
     * age-range lists are 288 dp wide and the date lists 94 dp; in landscape 448 dp and 147 dp.
     * Any other orientation leaves every size at zero.
     */
    private void initPopWindow() {

        int screenWidth = 0;
        int screenWidthThird = 0;
        int screenHeightHalf = 0;
        int screenHeightHalfThird = 0;
        int orientationType = getResources().getConfiguration().orientation;

        if (orientationType == Configuration.ORIENTATION_PORTRAIT) {
            screenWidthThird = DensityUtil.dip2px(this, 94);
            screenHeightHalf = DensityUtil.dip2px(this, 202);
            screenHeightHalfThird = DensityUtil.dip2px(this, 165);
            screenWidth = DensityUtil.dip2px(this, 288);
        } else if (orientationType == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = DensityUtil.dip2px(this, 448);
            screenWidthThird = DensityUtil.dip2px(this, 147);
            screenHeightHalf = DensityUtil.dip2px(this, 184);
            screenHeightHalfThird = DensityUtil.dip2px(this, 147);
        }

        // Dismisses and drops the old dropdowns first, so a rotation does not leave an earlier
        // popup showing.
        resetPopWindow();

        // Choosing a country writes the name into the text view and then reapplies the region's
        // age rules and agreements by position.
        gsCountryPopupWindow = new GSContractsDrowdownWindow(this, screenWidth, screenHeightHalf, new ArrayList<String>(), Gravity.CENTER_VERTICAL, (item, position) -> {
            itemSelect(mCountryZoneTv, mCountryZoneIconArrowImg, item, gsCountryPopupWindow);
            availabilityRegionReselect(position);
        });

        gsDayPopupWindow = new GSContractsDrowdownWindow(this, screenWidthThird, screenHeightHalfThird, TimeManager.getDefaultDayList(), Gravity.CENTER, (item, position) -> {
            itemSelect(mDayTv, mDayIconArrowImg, item, gsDayPopupWindow);
        });

        gsMonthPopupWindow = new GSContractsDrowdownWindow(this, screenWidthThird, screenHeightHalfThird, TimeManager.getDefaultMonthList(), Gravity.CENTER, (item, position) -> {
            itemSelect(mMonthTv, mMonthIconArrowImg, item, gsMonthPopupWindow);
            if (mTimeManager != null) {
                mTimeManager.monthSelect(position);
            }
        });
        //主要获取天数的变化
        gsYearPopupWindow = new GSContractsDrowdownWindow(this, screenWidthThird, screenHeightHalfThird, TimeManager.getDefaultYearsList(), Gravity.CENTER, (item, position) -> {
            itemSelect(mYearTv, mYearIconArrowImg, item, gsYearPopupWindow);
            if (mTimeManager != null) {
                mTimeManager.yearSelect(position);
            }
        });
        gsAgeRangePopupWindow = new GSContractsDrowdownWindow(this, screenWidth, screenHeightHalfThird, new ArrayList<String>(), Gravity.CENTER_VERTICAL, (item, position) -> itemSelect(mAgeRangeTv, mAgeRangeImg, item, gsAgeRangePopupWindow));

        //绑定日期选择器
        mTimeManager = new TimeManager(mDayTv, mMonthTv, gsDayPopupWindow, gsMonthPopupWindow);
    }

    /**
     * Dismisses and nulls every dropdown and forgets the open one, so the click and scroll
     * handlers do not act on stale popups.
     */
    private void resetPopWindow() {
        if (gsYearPopupWindow != null) {
            gsYearPopupWindow.dismiss();
            gsYearPopupWindow = null;
        }
        if (gsMonthPopupWindow != null) {
            gsMonthPopupWindow.dismiss();
            gsMonthPopupWindow = null;
        }
        if (gsDayPopupWindow != null) {
            gsDayPopupWindow.dismiss();
            gsDayPopupWindow = null;
        }
        if (gsCountryPopupWindow != null) {
            gsCountryPopupWindow.dismiss();
            gsCountryPopupWindow = null;
        }

        if (gsAgeRangePopupWindow != null) {
            gsAgeRangePopupWindow.dismiss();
            gsAgeRangePopupWindow = null;
        }
        lastSelectTv = null;
        lastShowingPopWindow = null;
    }


    /**
     * Writes the picked item into its text view, resets the arrow, and dismisses the popup
     * directly instead of through the anchor's click toggle.
     */
    private void itemSelect(TextView btn, ImageView img, String item, GSContractsDrowdownWindow popWidow) {
        btn.setText(item);
        if (btn.isSelected()) {
            btn.setSelected(false);
            img.setImageResource(ResourceUtil.getDrawableId(PreLoginContractsActivity.this, "gs_arrow_down"));
        }
        if (popWidow != null) {
            popWidow.dismiss();
            lastShowingPopWindow = null;
        }
    }

    private Button gsIdBtnAllAgree;

    /**
     * Time of the last accepted click on the accept buttons, used for the one-second debounce in
     * onClick.
     */
    private long firstClicked;

    /**
     * Decides whether the terms screen is needed. Offline, it decides from saved state alone;
     * online, it requests the config from /gapi/client/configV2 and handles the answer in the
     * callback. The error dialog's retry calls this method again.
     */
    private void loadData() {
        boolean currentConnected = CommonUtils.isConnectingToInternet(this);

        // Offline with a stored legacy terms result: a read result skips the screen. Otherwise the
        // error dialog is shown up to three times. With the counter at 0, calls one to three each
        // show the dialog, and the fourth call, seeing 3, resets the counter and ignores the
        // terms.
        if (!currentConnected) {
            SimpleDataModel simpleDataModel = new SimpleDataModel(this);
            String agreeTermsResult = simpleDataModel.getAgreeTermsResult();
            if (!TextUtils.isEmpty(agreeTermsResult)) {
                TermsReadModel termsReadModel = JsonUtils.fromJson(agreeTermsResult, TermsReadModel.class);
                if (termsReadModel != null && termsReadModel.isRead()) {
                    LogUtils.d(TAG, "old user hava read is agree terms");
                    setAfContentDataAndStart();
                    AnnouncementService.INSTANCE.getAnnouncementData(this, 2);
                    OperationsTrackDataApi.apiEvent("agreement", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "4"));
                    TrackDataApi.contractResult("game_terms", "result", "2", 5);
                    finish();
                } else {
                    LogUtils.d(TAG, "older hava not read is agree terms,show error dialog");
                    if (currentContractsNetNotConnectRequestCount < 3) {
                        currentContractsNetNotConnectRequestCount++;
                        LogUtils.d(TAG, "load data fail, new  user request count " + currentContractsNetNotConnectRequestCount);
                        showErrorDialog();
                    } else {
                        LogUtils.d(TAG, "load data fail, new user ignore");
                        currentContractsNetNotConnectRequestCount = 0;
                        setAfContentDataAndStart();
                        GSCallbackHelper.onGameTermsIgnore();
                        TrackDataApi.contractResult("game_terms", "result", "2", 4);
                        OperationsTrackDataApi.apiEvent("agreement", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "4"));
                        finish();
                    }
                }
                return;
            } else {
                // Offline without a legacy result, the user counts as new when any of the saved
                // code, group or version is missing; with all three saved, the screen is skipped.
                if (TextUtils.isEmpty(lastRegionCode) || lastRegionGroupId == 0 || TextUtils.isEmpty(lastRegionVersion)) {//新用户
                    LogUtils.d(TAG, "new user hava not read is agree terms,show error dialog");
                    if (currentContractsNetNotConnectRequestCount < 3) {
                        currentContractsNetNotConnectRequestCount++;
                        LogUtils.d(TAG, "load data fail, new  user request count " + currentContractsNetNotConnectRequestCount);
                        showErrorDialog();
                    } else {
                        LogUtils.d(TAG, "load data fail, new user ignore");
                        currentContractsNetNotConnectRequestCount = 0;
                        setAfContentDataAndStart();
                        GSCallbackHelper.onGameTermsIgnore();
                        TrackDataApi.contractResult("game_terms", "result", "2", 4);
                        OperationsTrackDataApi.apiEvent("agreement", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "4"));
                        finish();
                    }
                } else {
                    LogUtils.d(TAG, "new user hava read is agree terms");
                    //已保存上次选择的区域及版本,忽略协议
                    setAfContentDataAndStart();
                    AnnouncementService.INSTANCE.getAnnouncementData(this, 2);
                    TrackDataApi.contractResult("game_terms", "result", "2", 5);
                    OperationsTrackDataApi.apiEvent("agreement", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "4"));
                    finish();
                }
                return;
            }
        }


        // The saved region code is sent only when one exists, along with the install id.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(lastRegionCode)) {
            params.put("region_code", lastRegionCode);
        }
        params.put("sdk_install_id", GameModel.getInsTallId());
        //服务器配置链接
        NetworkUtil.execute(Host.contractsConfigHostV2, "/gapi/client/configV2", params, new SimpleHttpCallback<ContractsModel>(ContractsModel.class, this) {
            @Override
            public void onRequestSuccess(ContractsModel resultObj) {
                // A null result is passed to onRequestFailed with type -1, so it follows the same
                // fallback and retry rules as a network failure.
                if (resultObj == null) {
                    LogUtils.e(TAG, "data is null");
                    onRequestFailed(-1, "", null);
                    return;
                }
                TrackDataApi.contractConfigResult("game_terms", "config", true, 0, "");
                // A config without agreements, current region, version or group id cannot drive
                // the screen, so the terms are skipped.
                if (resultObj.agreementConfigList == null || resultObj.agreementConfigList.isEmpty() || resultObj.current == null
                        || TextUtils.isEmpty(resultObj.current.version) || resultObj.current.regionGroupId == 0) {
                    setAfContentDataAndStart();
                    AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, 2);
                    TrackDataApi.contractResult("game_terms", "result", "2", 3);
                    OperationsTrackDataApi.apiEvent("agreement", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "2"));
                    LogUtils.e(TAG, "data is error");
                    finish();
                    return;
                }

                // With nothing saved under the new keys but a legacy terms result present, the
                // user is marked as status 2 with the refusal count reset. If that result was read
                // and its version equals the server's current version, the region is saved under
                // the new keys, the legacy result is cleared, and the screen is skipped.
                if (TextUtils.isEmpty(lastRegionCode)
                        && lastRegionGroupId == 0
                        && TextUtils.isEmpty(lastRegionVersion)) {//全为空为新用户
                    SimpleDataModel simpleDataModel = new SimpleDataModel(PreLoginContractsActivity.this);
                    String agreeTermsResult = simpleDataModel.getAgreeTermsResult();
                    if (!TextUtils.isEmpty(agreeTermsResult)) {//老用户
                        LogUtils.d(TAG, "agreementResult is not empty,is a older user");
                        GameSpUtils.getInstance().putInt("current_underage_status", 2);
                        clearShowRefuseTipCount();
                        lastUnderageStatus = 2;
                        TermsReadModel termsReadModel = JsonUtils.fromJson(agreeTermsResult, TermsReadModel.class);
                        if (termsReadModel != null && termsReadModel
                                .isRead()) {
                            LogUtils.d(TAG, "older user have agree contracts");
                            if (resultObj.current.version.equals(termsReadModel
                                    .getTermsVersion())) {
                                LogUtils.d(TAG, "older user have agree contracts, version is not changed");
                                //获取该 region code 所属区域
                                if (!TextUtils.isEmpty(resultObj.current.version) && resultObj.current.regionGroupId != 0) {
                                    GameSpUtils.getInstance().putString("current_region_code", resultObj.current.regionCode);
                                    GameSpUtils.getInstance().putInt("current_region_group_id", resultObj.current.regionGroupId);
                                    GameSpUtils.getInstance().putString("current_region_version", resultObj.current.version);
                                    // Clearing the legacy result sends later launches down the
                                    // saved-region path instead of this branch.
                                    simpleDataModel.saveTermsAgreeResult("");
                                }
                                //忽略协议
                                setAfContentDataAndStart();
                                OperationsTrackDataApi.apiEvent("agreement", "finish",
                                        OperationsTrackDataApi.createStringHashMap("result", "3"));
                                AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, 2);
                                TrackDataApi.contractResult("game_terms", "result", "2", 2);
                                finish();
                                return;
                            }
                        }
                    }
                }
                // The server's guardian verdict is applied only when the status is not already 1
                // or 2: authorized sets 2, denied sets 3, waiting sets 4, and each resets the
                // refusal count.
                if (resultObj.authInfo != null && (lastUnderageStatus != 2
                        && lastUnderageStatus != 1)) {
                    if (resultObj.authInfo.isAuthorized()) {
                        lastUnderageStatus = 2;
                        GameSpUtils.getInstance().putInt("current_underage_status", 2);
                        clearShowRefuseTipCount();
                    } else if (resultObj.authInfo.isDenied()) {
                        lastUnderageStatus = 3;
                        GameSpUtils.getInstance().putInt("current_underage_status", 3);
                        TimeCheckerManager timeCheckerManager = new TimeCheckerManager();
                        // The denial time is passed with 6 to a separate TimeCheckerManager
                        // instance that is not kept afterwards.
                        timeCheckerManager.setSixDayAfterTimeStamp(resultObj.authInfo.time, 6L);
                        clearShowRefuseTipCount();
                    } else if (resultObj.authInfo.isWaiting()) {
                        lastUnderageStatus = 4;
                        GameSpUtils.getInstance().putInt("current_underage_status", 4);
                        clearShowRefuseTipCount();
                    }
                }
                mUnderAgeSwitchOn = resultObj.underAgeSwitch;
                if (!TextUtils.isEmpty(resultObj.defaultBirthYear)) {
                    year = resultObj.defaultBirthYear;
                }
                if (resultObj.forbiddenAgeConfirmCountLimit > 0) {
                    mAgeLimitCount = resultObj.forbiddenAgeConfirmCountLimit;
                }
                boolean isUserRefuseToolMuchTimes = false;
                // Status 1 compares the stored refusal count with the limit. With a limit of 3, a
                // count of 3 jumps to the refuse screen and finishes, while a count of 2 forces
                // the terms screen to show again.
                if (lastUnderageStatus == 1) {//未成年弹过多次的时候,则进行拦截
                    int lastUnderageStatusCount = GameSpUtils.getInstance().getInt("current_underage_show_refuse_tip_count", 0);
                    if (lastUnderageStatusCount >= mAgeLimitCount) {//跳转至禁用界面
                        setAfContentDataAndStart();//初始af
                        Router.getInstance().build("/loginMenu/GuardianCertificationRefuseActivity").navigation();
                        finish();
                        return;
                    } else {
                        isUserRefuseToolMuchTimes = true;
                    }
                }

                //区域、版本与上次相同且未被拒绝时,不需要弹出协议
                if (lastRegionCode.equals(resultObj.current.regionCode) && lastRegionVersion.equals(resultObj.current.version)
                        && lastRegionGroupId == resultObj.current.regionGroupId && !isUserRefuseToolMuchTimes) {
                    LogUtils.d(TAG, "agree contracts not hanged,ignore");
                    setAfContentDataAndStart();
                    checkUnderage(2, false);
                    TrackDataApi.contractResult("game_terms", "result", "2", 2);
                } else {
                    try {
                        gsIdTermsRoot.setVisibility(View.VISIBLE);
                        LogUtils.d(TAG, "agree contracts changed show view");
                        // The config must be assigned before showView, which reads it. Any
                        // exception while building the screen hides it again and skips the terms.
                        mContractsModelData = resultObj;
                        showView();
                    } catch (Exception e) {
                        if (gsIdTermsRoot != null) {
                            gsIdTermsRoot.setVisibility(View.INVISIBLE);
                        }
                        setAfContentDataAndStart();//初始af
                        AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, 2);
                        OperationsTrackDataApi.apiEvent("agreement", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "2"));
                        TrackDataApi.contractResult("game_terms", "result", "2", 30000);
                        finish();
                        return;
                    }
                    OperationsTrackDataApi.pageViewEvent("agreement", "0");
                }
                // A handled success resets the online retry counter, so a later failure starts
                // again from three dialogs.
                currentContractsRequestCount = 0;
            }

            @Override
            public void onRequestFailed(int errorType, String message, Map<String, Object> error) {
                LogUtils.e(TAG, "request error, code is " + errorType + ", message is " + message);
                TrackDataApi.contractConfigResult("game_terms", "config", false, errorType, message);
                SimpleDataModel simpleDataModel = new SimpleDataModel(PreLoginContractsActivity.this);
                String agreeTermsResultStatic = simpleDataModel.getAgreeTermsResult();
                if (!TextUtils.isEmpty(agreeTermsResultStatic)) {//老用户
                    TermsReadModel termsReadModel = JsonUtils.fromJson(agreeTermsResultStatic, TermsReadModel.class);
                    if (termsReadModel != null && termsReadModel
                            .isRead()) {
                        LogUtils.d(TAG, "load data fail, old user hava read is agree terms");
                        setAfContentDataAndStart();
                        AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, 2);
                        OperationsTrackDataApi.apiEvent("agreement", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "4"));
                        TrackDataApi.contractResult("game_terms", "result", "2", 4);
                        finish();
                    } else {//重试次数未满时弹出错误框
                        if (currentContractsRequestCount < 3) {
                            currentContractsRequestCount++;
                            LogUtils.d(TAG, "load data fail, old user request count " + currentContractsRequestCount);
                            showErrorDialog();
                        } else {
                            LogUtils.d(TAG, "load data fail, old user ignore");
                            currentContractsRequestCount = 0;
                            setAfContentDataAndStart();
                            AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, 2);
                            OperationsTrackDataApi.apiEvent("agreement", "finish",
                                    OperationsTrackDataApi.createStringHashMap("result", "4"));
                            TrackDataApi.contractResult("game_terms", "result", "2", 4);
                            finish();
                        }
                    }
                } else {
                    //已保存上次选择的区域及版本,忽略协议
                    if (!TextUtils.isEmpty(lastRegionCode) && lastRegionGroupId != 0 && !TextUtils.isEmpty(lastRegionVersion)) {
                        //新用户选国家后断网
                        LogUtils.d(TAG, "load data fail, new user hava read is agree terms");
                        setAfContentDataAndStart();
                        AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, 2);
                        OperationsTrackDataApi.apiEvent("agreement", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "4"));
                        TrackDataApi.contractResult("game_terms", "result", "2", 4);
                        finish();
                    } else {//重试次数未满时弹出错误框
                        if (currentContractsRequestCount < 3) {
                            currentContractsRequestCount++;
                            LogUtils.d(TAG, "load data fail, new  user request count " + currentContractsRequestCount);
                            showErrorDialog();
                        } else {
                            LogUtils.d(TAG, "load data fail, new user ignore");
                            currentContractsRequestCount = 0;
                            setAfContentDataAndStart();
                            AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, 2);
                            OperationsTrackDataApi.apiEvent("agreement", "finish",
                                    OperationsTrackDataApi.createStringHashMap("result", "4"));
                            TrackDataApi.contractResult("game_terms", "result", "2", 4);
                            finish();
                        }
                    }
                }
            }
        });

    }

    /**
     * Inflates one agreement row: a checkbox with the item's HTML text, a detail link, and a
     * divider. The checkbox joins the required or optional set and is tagged so syncData and the
     * listeners can tell its type.
     */
    private void addTermsView(ContractsModel.AgreementItem viewObject, boolean isLast) {
        View checkboxView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this,
                "gs_game_terms_item_layout"), null);
        CheckBox checkBox = checkboxView.findViewById(ResourceUtil.getId(this,
                "gs_id_terms_name_checkbox"));
        FeatureFlagsManager.getInstance().updateCheckBox(checkBox);
        TextView checkButton = checkboxView.findViewById(ResourceUtil.getId(this,
                "gs_id_terms_btn_detail"));
        View bottomLine = checkboxView.findViewById(ResourceUtil.getId(this, "gs_id_terms_view_line"));

        bottomLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        RelativeLayout btnLayout = checkboxView.findViewById(ResourceUtil.getId(this, "rl_gs_id_terms_btn_detail"));
        ImageView btnArrow = checkboxView.findViewById(ResourceUtil.getId(this, "gs_id_terms_usage_btn_detail_arrow"));
        //set checkbox color
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !TextUtils.isEmpty(viewObject.getShowContent())) {
            String showContent = viewObject.getShowContent();
            int startIndex = showContent.indexOf("color:");
            // Expects the inline style "color:" followed by one separator character and a
            // 7-character value such as "#1A2B3C". The substring from index +7 to +14 takes
            // exactly those 7 characters. Without "color:" the default colour stays. A malformed
            // value throws here, and showAgreement's catch skips that item.
            if (startIndex >= 0) {
                String color = showContent.substring(startIndex + 7, startIndex + 14);
                checkBox.setTextColor(Color.parseColor(color));
            }
        }
        //set content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果版本是7.0以上，里面是新api，否则是老的api
            checkBox.setText(Html.fromHtml(viewObject.getShowContent(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            checkBox.setText(Html.fromHtml(viewObject.getShowContent()));
        }
        // The shared listener is attached after the text is set, so building the row does not fire
        // onCheckedChanged.
        checkBox.setOnCheckedChangeListener(this);
        gsIdTermsContainer.addView(checkboxView);
        // Tapping the detail area tracks the agreement id and opens the item's detail URL in the
        // web agreement screen.
        btnLayout.setOnClickListener(v -> {
            OperationsTrackDataApi.clickEvent("agreement", "detail",
                    OperationsTrackDataApi.createStringHashMap("agreement_id",
                            String.valueOf(viewObject.agreementId)));
            Router.getInstance().build("/web/AgreementFullActivity").withString("url", viewObject.getAgreementDetailUrl()).navigation();
        });
        // A mustSelect of 1 makes the box required; any other value makes it optional.
        if (viewObject.getMustSelect() == 1) {
            requiredCheckBoxSet.add(checkBox);
        } else {
            optionalCheckBoxSet.add(checkBox);
        }
        // The tag has the form "type-id", for example "6-12" for a night-push item with id 12.
        // syncData uses it as the JSON key, and isPushButton and isAfButton read the part before
        // the first dash.
        checkBox.setTag(String.format("%s-%s",
                viewObject.getAgreementType(), viewObject.agreementId));
        // The night-push row loses its detail link, and its tip text is kept for showTips.
        if (viewObject.getAgreementType() == TERMS_NIGHT_PUSH) {
            //夜间推送协议隐藏详情入口
            btnLayout.setOnClickListener(null);
            checkButton.setVisibility(View.GONE);
            btnArrow.setVisibility(View.GONE);
            nightPushTip = viewObject.getNightAgreementTips();
        }
    }


    /**
     * Records the refusal, tells the game through onGameTermsRefuse with -101, and finishes
     * without starting AppsFlyer or saving any region.
     */
    public void close(View v) {
        //type 1 x; 2 cancel; 3 exit
        OperationsTrackDataApi.clickEvent("agreement", "close",
                OperationsTrackDataApi.createStringHashMap("type", v == null ? "3" :
                        (!isFinishing() && v.getId() == ResourceUtil.getId(this, "gs_id_btn_cancel") ? "2" : "1")));
        TrackDataApi.contractResult("game_terms", "result", "3", 0);
        OperationsTrackDataApi.apiEvent("agreement", "finish",
                OperationsTrackDataApi.createStringHashMap("result", "0"));
        GSCallbackHelper.onGameTermsRefuse(-101, "user refuse");
        finish();
    }

    /**
     * Ignores a click that comes less than 1000 ms after the last accepted one. For example,
     * clicks at t and t+500 ms run once, and a click at t+1200 ms runs again, since only accepted
     * clicks move the timestamp.
     */
    @Override
    public void onClick(View v) {
        if (firstClicked != 0) {
            if (System.currentTimeMillis() - firstClicked < 1000) {
                return;
            }
        }
        LogUtils.d(TAG, "clicked");
        firstClicked = System.currentTimeMillis();
        // Agree-all checks every box before syncing, so the posted data shows all items as
        // accepted.
        if (v.equals(gsIdBtnAllAgree)) {
            for (CheckBox checkBox : requiredCheckBoxSet
            ) {
                checkBox.setChecked(true);
            }
            for (CheckBox checkBox : optionalCheckBoxSet
            ) {
                checkBox.setChecked(true);
            }
            syncData("1");
        } else if (v.equals(gsIdBtnStart)) {
            syncData("2");
        } else if (v.equals(gsAcceptAgreementBtn)) {
            syncData("3");
        }
    }

    /**
     * 必选中状态改变时，有未勾选的，禁止开始游戏
     */
    private void onCheckStateChanged() {
        boolean required = true;
        for (CheckBox checkBox : requiredCheckBoxSet
        ) {
            LogUtils.e("sys", "++++++" + checkBox.isChecked() + "+++++" + checkBox.getTag());
            if (!checkBox.isChecked()) {
                required = false;
                break;
            }
        }
        if (required) {
            gsIdBtnStart.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_outline_bg"));
            gsIdBtnStart.setTextColor(ResourceUtil.getColor(this, ResourceUtil.getColorId(this, "gs_color_main")));
            FeatureFlagsManager.getInstance().updateNegativeButtonStyle(gsIdBtnStart);
            gsIdBtnStart.setEnabled(true);
            gsAcceptAgreementBtn.setEnabled(true);
            gsAcceptAgreementBtn.setAlpha(1f);
        } else {
            gsIdBtnStart.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_gray_bg"));
            gsIdBtnStart.setTextColor(ResourceUtil.getColor(this, ResourceUtil.getColorId(this, "gs_color_C0C0C0")));
            gsIdBtnStart.setEnabled(false);
            gsAcceptAgreementBtn.setEnabled(false);
            gsAcceptAgreementBtn.setAlpha(0.4f);
        }
    }

    /**
     * Every agreement checkbox lands here. Checking the night-push box shows its toast at once,
     * and every change re-evaluates the buttons.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        String switchConfigTag = (String) compoundButton.getTag();
        if (isPushButton(switchConfigTag)) {
            showTips(b);
        }
        onCheckStateChanged();
    }

    /**
     * Parses the number before the first dash of a tag. "6-12" gives true, while "1001-3", an
     * empty tag or a non-numeric prefix gives false.
     */
    private boolean isPushButton(String switchConfigTag) {
        try {
            if (!TextUtils.isEmpty(switchConfigTag)) {
                String[] config = switchConfigTag.split("-");
                if (config.length > 0) {
                    int i = Integer.parseInt(config[0]);
                    return i == TERMS_NIGHT_PUSH;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same parsing as isPushButton but against TERMS_AF_CONFIG. "1001-3" gives true, and a
     * non-numeric prefix is caught and gives false.
     */
    private boolean isAfButton(String switchConfigTag) {
        try {
            if (!TextUtils.isEmpty(switchConfigTag)) {
                String[] config = switchConfigTag.split("-");
                if (config.length > 0) {
                    int i = Integer.parseInt(config[0]);
                    return i == TERMS_AF_CONFIG;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }




    /**
     * Passes the stored consent flags to AppsFlyer, starts it, and initializes the Firebase
     * instance id. syncData writes the flags just before calling this, so they reflect the user's
     * choice there. Exceptions are printed and ignored.
     */
    private void setAfContentDataAndStart() {
        //af追踪自动初始化
        try {
            boolean gdprNeedApply = GameSpUtils.getInstance().getBoolean("gdpr_need_apply");
            boolean hasConsentForDataUsage = GameSpUtils.getInstance().getBoolean("has_consent_for_data_usage");
            AppsFlyerService.INSTANCE.afSetConsentData(gdprNeedApply, hasConsentForDataUsage);
            AppsFlyerService.INSTANCE.afStart(getApplicationContext());
            FireBaseService.INSTANCE.initFireBaseInstantID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the user's choices and continues. Every box becomes a tag-to-0/1 property, for example
     * {"6-12":1,"1001-3":0,"region_code":...,"region_group_id":...,"version":...}, posted as
     * agreement_data with a timestamp. Without an AF item the consent flags default to not needed
     * and consented. The last night-push box decides pushType, which is stored and passed on to
     * checkUnderage.
     */
    private void syncData(String type) {
        Set<CheckBox> allCheckBox = new HashSet<>();
        allCheckBox.addAll(requiredCheckBoxSet);
        allCheckBox.addAll(optionalCheckBoxSet);
        String dma = "";
        GameSpUtils.getInstance().putBoolean("gdpr_need_apply", false);
        GameSpUtils.getInstance().putBoolean("has_consent_for_data_usage", true);
        JsonObject jsonObject = new JsonObject();
        int pushType = 0;
        //check
        for (CheckBox checkBox : allCheckBox
        ) {
            String switchConfigTag = (String) checkBox.getTag();
            jsonObject.addProperty(switchConfigTag, checkBox.isChecked() ? 1 : 0);
            if (isPushButton(switchConfigTag)) {
                pushType = checkBox.isChecked() ? 1 : 0;
            }
            if (isAfButton(switchConfigTag)) {
                GameSpUtils.getInstance().putBoolean("gdpr_need_apply", true);
                GameSpUtils.getInstance().putBoolean("has_consent_for_data_usage", checkBox.isChecked());
                // The tracking value is "1" when the AF box is checked and "2" when it is not. It
                // stays empty without that box, and then the dma key is left out.
                dma = checkBox.isChecked() ? "1" : "2";
            }
        }
        Map<String, String> params = new HashMap<>(2);
        GameSpUtils.getInstance().putInt("night_agreement_status", pushType);
        jsonObject.addProperty("region_code", mCurrentAvailabilityRegion);
        jsonObject.addProperty("region_group_id", mCurrentRegionGroupId);
        jsonObject.addProperty("version", mCurrentAgreementVersion);
        params.put("agreement_data", jsonObject.toString());
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        NetworkUtil.execute(Host.contractsConfigHostV2, "/gapi/client/sync_agreement_status", params, new StringCallback());
        setAfContentDataAndStart();
        // checkUnderage runs with type 1, the path for newly accepted terms, which checks the age
        // input and may stop without finishing.
        checkUnderage(1, pushType != 0);
        allCheckBox.clear();
        HashMap<String, String> extra = OperationsTrackDataApi.createStringHashMap("type", type);
        if (!TextUtils.isEmpty(dma)) {
            extra.put("dma", dma);
        }
        // The all-agree state is reported only when that checkbox is visible, that is, when the
        // acceptance mode is not 0.
        if (allAgreeCheckBox != null && allAgreeCheckBox.getVisibility() == View.VISIBLE) {
            extra.put("select", allAgreeCheckBox.isChecked() ? "1" : "2");
        }
        OperationsTrackDataApi.clickEvent("agreement", "start",
                extra);
    }

    /**
     * Only type 1 records a result, and the region is stored only when the version is not empty
     * and the group is nonzero. Type 2 leaves the saved values as they are.
     */
    private void saveAgreementData(int contractsType) {
        //新同意协议时保存当前区域及版本
        if (contractsType == 1) {
            if (!TextUtils.isEmpty(mCurrentAgreementVersion) && mCurrentRegionGroupId != 0) {
                GameSpUtils.getInstance().putString("current_region_code", mCurrentAvailabilityRegion);
                GameSpUtils.getInstance().putInt("current_region_group_id", mCurrentRegionGroupId);
                GameSpUtils.getInstance().putString("current_region_version", mCurrentAgreementVersion);
            }
            TrackDataApi.contractResult("game_terms", "result", "1", 0);
        }
        return;
    }

    /**
     * 是否为未成年
     */
    private void checkUnderage(int contractsType, boolean isShowPushType) {
        try {
            if (lastUnderageStatus == 2) {//成年用户忽略处理
                OperationsTrackDataApi.apiEvent("agreement", "finish",
                        OperationsTrackDataApi.createStringHashMap("result", "3"));
                AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, contractsType, isShowPushType);
            } else {
                if (contractsType == 2) {//协议未变化的忽略分支
                    // Status 1 goes to the refuse screen; 4 goes to guardian email input when the
                    // switch is on; 3 shows the fail screen while days remain and otherwise moves
                    // to 4 and email input. Any other value, and any of these with the switch off,
                    // goes to announcements.
                    switch (lastUnderageStatus) {
                        case 1:
                            //直接拒绝进入
                            Router.getInstance().build("/loginMenu/GuardianCertificationRefuseActivity").navigation();
                            break;
                        case 4:
                            if (mUnderAgeSwitchOn) {
                                //等待家长邮箱输入
                                Router.getInstance().build("/loginMenu/GuardianCertificationEmailInputActivity").withInt("contracts_type", contractsType)
                                        .withBoolean("night_push_type", isShowPushType).withInt("region_group_id", lastRegionGroupId)
                                        .navigation();
                            } else {
                                OperationsTrackDataApi.apiEvent("agreement", "finish",
                                        OperationsTrackDataApi.createStringHashMap("result", "3"));
                                AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, contractsType, isShowPushType);
                            }
                            break;
                        case 3:
                            if (mUnderAgeSwitchOn) {
                                // This reads the remaining days from the activity's own checker,
                                // not from the one used when the denial was recorded.
                                if (mAgeChecker != null && mAgeChecker.getRemainingDays() > 0) {
                                    //禁用时间未迄,弹邮箱验证失败提示框
                                    Router.getInstance().build("/loginMenu/GuardianCertificationEmailVerifyFailActivity")
                                            .withLong("remain_days", mAgeChecker.getRemainingDays()).navigation();
                                } else {
                                    //禁用时间过了进行邮箱验证
                                    GameSpUtils.getInstance().putInt("current_underage_status", 4);
                                    clearShowRefuseTipCount();
                                    Router.getInstance().build("/loginMenu/GuardianCertificationEmailInputActivity").withInt("contracts_type", contractsType)
                                            .withBoolean("night_push_type", isShowPushType).withInt("region_group_id", lastRegionGroupId)
                                            .navigation();
                                    TrackDataApi.pageViewEvent("underage", "show");
                                }
                            } else {
                                //不弹提示框
                                OperationsTrackDataApi.apiEvent("agreement", "finish",
                                        OperationsTrackDataApi.createStringHashMap("result", "3"));
                                AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this,
                                        contractsType, isShowPushType);
                            }
                            break;
                        default:
                            OperationsTrackDataApi.apiEvent("agreement", "finish",
                                    OperationsTrackDataApi.createStringHashMap("result", "3"));
                            AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this, contractsType, isShowPushType);
                            break;
                    }
                } else {//验证新区间的合法性 用于弹出家长邮箱验证框
                    // A region with neither age switch open has no underage check, so the user is
                    // stored as status 2.
                    if (mAgeChecker == null || (!mAgeChecker.isAgeCheckSwitchOpen() && !mAgeChecker.isAgeRangeSwitchOpen())) {
                        //说明该地区无年龄验证设置,不存在未成年问题
                        GameSpUtils.getInstance().putInt("current_underage_status", 2);
                        clearShowRefuseTipCount();
                        OperationsTrackDataApi.apiEvent("agreement", "finish",
                                OperationsTrackDataApi.createStringHashMap("result", "1"));
                        AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this,
                                contractsType, isShowPushType);
                    } else {
                        // Range mode requires a picked range; without one a toast is shown and the
                        // method returns before finish, leaving the screen open.
                        if (mAgeChecker.isAgeRangeSwitchOpen()) {//成年范围选择校验
                            if (mAgeRangeTv == null || mAgeRangeTv.getText() == null
                                    || TextUtils.isEmpty(mAgeRangeTv.getText().toString())) {
                                ToastUtils.showToast(getString(ResourceUtil.getStringId(this,
                                        "gs_string_please_select_your_age")));
                                return;
                            }
                            String currentAgeRangeStr = mAgeRangeTv.getText().toString();
                            mAgeChecker.setUserCurrentAgeRange(currentAgeRangeStr);
                        } else {//出生日子选择校验
                            // The date is applied only when all three fields are filled, and a
                            // parse error is just printed; in both cases isBirthDayDataLegal then
                            // decides whether to stop with a toast.
                            try {
                                String dayVal = mDayTv.getText().toString();
                                String monthVal = mMonthTv.getText().toString();
                                String yearVal = mYearTv.getText().toString();
                                if (!TextUtils.isEmpty(dayVal) && !TextUtils.isEmpty(monthVal) && !TextUtils.isEmpty(yearVal)) {
                                    mAgeChecker.setBirthDay(Integer.parseInt(dayVal));
                                    mAgeChecker.setBirthMonth(Integer.parseInt(monthVal));
                                    mAgeChecker.setBirthYear(Integer.parseInt(yearVal));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!mAgeChecker.isBirthDayDataLegal()) {
                                ToastUtils.showToast(getString(ResourceUtil.getStringId(this,
                                        "gs_string_login_please_select_your_birthday")));
                                return;
                            }
                        }

                        //目标值内
                        if (mAgeChecker.isUnderTargetYear()) {
                            //弹错误提示框,禁用进入游戏
                            OperationsTrackDataApi.clickEvent("agreement", "rule_value",
                                    OperationsTrackDataApi.createStringHashMap("age_value", "1",
                                            "region_code", mAgeChecker.CurrentRegionCode));
                            // When cheekAgeLimitCount shows the tip dialog it returns true, and
                            // this return keeps the terms screen open. Otherwise the limit is
                            // reached and the refuse screen opens.
                            if (cheekAgeLimitCount(contractsType)) return;
                            Router.getInstance().build("/loginMenu/GuardianCertificationRefuseActivity").navigation();
                            reportUnderage();
                        } else if (mAgeChecker.isBetweenTargetYear()) { //目标值区间
                            OperationsTrackDataApi.clickEvent("agreement", "rule_value",
                                    OperationsTrackDataApi.createStringHashMap("age_value", "2",
                                            "region_code", mAgeChecker.CurrentRegionCode));
                            // For ages inside the target range the strategy decides: 1 refuses
                            // like the under-target case, 2 lets the user in as status 2, and any
                            // other value sets status 4 and asks for a guardian email when the
                            // switch is on.
                            if (mAgeChecker.currentVerificationStrategy == 1) {
                                //弹错误提示框,禁用进入游戏
                                if (cheekAgeLimitCount(contractsType)) return;
                                Router.getInstance().build("/loginMenu/GuardianCertificationRefuseActivity").navigation();

                                reportUnderage();
                            } else if (mAgeChecker.currentVerificationStrategy == 2) {
                                GameSpUtils.getInstance().putInt("current_underage_status", 2);
                                clearShowRefuseTipCount();
                                //不弹提示框,直接登陆游戏
                                OperationsTrackDataApi.apiEvent("agreement", "finish",
                                        OperationsTrackDataApi.createStringHashMap("result", "1"));
                                AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this,
                                        contractsType, isShowPushType);
                            } else {
                                GameSpUtils.getInstance().putInt("current_underage_status", 4);
                                clearShowRefuseTipCount();
                                if (mUnderAgeSwitchOn) {//弹出家长邮箱输入界面
                                    Router.getInstance().build("/loginMenu/GuardianCertificationEmailInputActivity")
                                            .withInt("contracts_type", contractsType).withBoolean("night_push_type", isShowPushType)
                                            .withInt("region_group_id", mCurrentRegionGroupId).navigation();
                                    TrackDataApi.pageViewEvent("underage", "show");
                                } else {
                                    //登陆游戏
                                    OperationsTrackDataApi.apiEvent("agreement", "finish",
                                            OperationsTrackDataApi.createStringHashMap("result", "1"));
                                    AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this,
                                            contractsType, isShowPushType);
                                }
                            }
                        } else {//大于目标区间即成年
                            OperationsTrackDataApi.clickEvent("agreement", "rule_value",
                                    OperationsTrackDataApi.createStringHashMap("age_value", "3",
                                            "region_code", mAgeChecker.CurrentRegionCode));
                            OperationsTrackDataApi.apiEvent("agreement", "finish",
                                    OperationsTrackDataApi.createStringHashMap("result", "1"));
                            GameSpUtils.getInstance().putInt("current_underage_status", 2);
                            clearShowRefuseTipCount();
                            AnnouncementService.INSTANCE.getAnnouncementData(PreLoginContractsActivity.this,
                                    contractsType, isShowPushType);
                        }
                    }
                }
            }
            // The toast is posted to the main looper so it runs after this method has finished the
            // activity.
            new Handler(Looper.getMainLooper()).post(() -> showTips(isShowPushType));
            saveAgreementData(contractsType);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks status 1 and increments the stored refusal count. With a limit of 3, the first and
     * second refusals (counts 1 and 2) show the tip dialog, save the agreement and return true;
     * the third (count 3) returns false, so the caller opens the refuse screen.
     */
    private boolean cheekAgeLimitCount(int contractsType) {
        GameSpUtils.getInstance().putInt("current_underage_status", 1);
        int lastUnderageStatusCount = GameSpUtils.getInstance().getInt("current_underage_show_refuse_tip_count", 0);
        lastUnderageStatusCount++;
        GameSpUtils.getInstance().putInt("current_underage_show_refuse_tip_count", lastUnderageStatusCount);
        if (lastUnderageStatusCount < mAgeLimitCount) {//少于规定次数,弹出错误框
            showUserRefuseTipsDialog();
            saveAgreementData(contractsType);
            return true;
        }
        return false;
    }

    /**
     * Sends the underage result event with code "2" after a refusal.
     */
    private void reportUnderage() {
        Map<String, String> extra = new HashMap<>();
        extra.put("code", String.valueOf(2));
        TrackDataApi.pageViewEvent("underage", "result", extra);
    }

    /**
     * Static so other screens can reset the stored refusal count that onRequestSuccess compares
     * with mAgeLimitCount.
     */
    public static void clearShowRefuseTipCount() {
        GameSpUtils.getInstance().putInt("current_underage_show_refuse_tip_count", 0);
    }

    /**
     * Back is treated as a refusal; a null view makes close report the exit type.
     */
    @Override
    public void onBackPressed() {
        close(null);
    }

    /**
     * The tip is used as a format string with today's date as yyyy-MM-dd in the device's default
     * time zone. It shows only when push was chosen and the current agreement had a night-push
     * item.
     */
    private void showTips(boolean isShowPushType) {
        if (isShowPushType && !TextUtils.isEmpty(nightPushTip)) {
            String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            ToastUtils.showToast(String.format(nightPushTip, nowDate));
        }
    }

    /**
     * Dismisses the error dialog and every dropdown so none outlives the window they are attached
     * to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (gsCountryPopupWindow != null) {
            gsCountryPopupWindow.dismiss();
            gsCountryPopupWindow = null;
        }
        if (gsDayPopupWindow != null) {
            gsDayPopupWindow.dismiss();
            gsDayPopupWindow = null;
        }
        if (gsMonthPopupWindow != null) {
            gsMonthPopupWindow.dismiss();
            gsMonthPopupWindow = null;
        }
        if (gsYearPopupWindow != null) {
            gsYearPopupWindow.dismiss();
            gsYearPopupWindow = null;
        }
        if (lastShowingPopWindow != null) {
            lastShowingPopWindow.dismiss();
            lastShowingPopWindow = null;
        }
        if (gsAgeRangePopupWindow != null) {
            gsAgeRangePopupWindow.dismiss();
            gsAgeRangePopupWindow = null;
        }
    }

    /**
     * Shows a non-cancelable network error dialog whose action runs loadData again, which
     * re-checks connectivity and moves the matching retry counter.
     */
    private void showErrorDialog() {
        if (isFinishing()) {
            return;
        }
        errorDialog = new BSNetErrorDialog(this).setCanCancelEnable(false)
                .setOnLabelCheckedListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        loadData();
                        return null;
                    }
                });
        errorDialog.show();
    }


    /**
     * Warns the user about an underage refusal while the terms screen stays open; its cancel
     * action only logs.
     */
    private void showUserRefuseTipsDialog() {
        if (isFinishing()) {
            return;
        }
        GuardianCertificationRefuseTipDialog dialog = new GuardianCertificationRefuseTipDialog(this);
        dialog.setCancelListener(new GuardianCertificationRefuseTipDialog.GuardianCertificationRefuseCancelLister() {
            @Override
            public void onCancelClick() {
                LogUtils.d(TAG, "user refuse dialog cancel click");
            }
        });
        dialog.show();
    }
}
