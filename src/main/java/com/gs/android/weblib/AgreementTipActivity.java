/*
 * Shows an agreement page and records whether the user accepts it. The address is the "url" extra
 * plus game_id and type parameters and whatever getLangParams returns; the header shows the
 * contract title resource when type is "1", otherwise the general one, and is then replaced by
 * each page title not containing "sdk-support". While the WebView has history a back button
 * replaces the menu layout, and the hardware back key does nothing. refuseContract removes the
 * current user and reports a failed login; agreeContract stores the accepted version for the user,
 * closes every activity and routes to the tourist upgrade or welcome screen.
 */
package com.gs.android.weblib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.agreement.AgreementReadModel;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户协议 游戏服务协议
 */
public class AgreementTipActivity extends BaseWebActivity {

    private WebView mWebView;
    private String type;
    private TextView tvTitle;
    private String url;
    private LinearLayout llWebView;
    private Button gsIdButtonBack;
    private View gsIdButtonMenuLayout;
    private String TAG=getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_agreement"));
        initView();
        initData();
        // Reported once per onCreate; the rebuild on a configuration change does not repeat it.
        TrackDataApi.pageViewEvent("user_agreement", "show");
    }

    private void initView() {
        llWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_agreement_view"));
        tvTitle = findViewById(ResourceUtil.getId(this, "gs_id_agreement_title"));
        gsIdButtonBack = findViewById(ResourceUtil.getId(this, "gs_id_button_back"));
        Button gs_id_button_cancel = findViewById(ResourceUtil.getId(this, "gs_id_button_cancel"));
        Button gs_id_button_ok = findViewById(ResourceUtil.getId(this, "gs_id_button_ok"));
        gsIdButtonMenuLayout = findViewById(ResourceUtil.getId(this, "gs_id_button_menu_layout"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsIdButtonBack);
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gs_id_button_ok);
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(gs_id_button_cancel);
        gsIdButtonBack.setVisibility(View.GONE);
        gsIdButtonMenuLayout.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            tvTitle.setText(ResourceUtil.getStringId(this, "gs_string_agreement_view_contract_title"));
        } else {
            tvTitle.setText(ResourceUtil.getStringId(this, "gs_string_agreement_view_title"));
        }
        mWebView = new CustomWebView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, layoutParams);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title, or one containing "sdk-support", keeps the previous header text.
                if (title!=null&&!title.contains("sdk-support")){
                    tvTitle.setText(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads each link in this same WebView and returns true, so navigation stays
                // inside the activity.
                webView.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After each load, a page with history shows the back button and hides the menu
                // layout; back on the first page the menu returns.
                if (webView.canGoBack()){
                    gsIdButtonBack.setVisibility(View.VISIBLE);
                    gsIdButtonMenuLayout.setVisibility(View.GONE);
                }else{
                    gsIdButtonBack.setVisibility(View.GONE);
                    gsIdButtonMenuLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initData() {
        // url is rebuilt from the intent on every call, so the repeated initData after a
        // configuration change does not stack parameters.
        url = getIntent().getStringExtra("url") + "?game_id=" + GameModel.getAppId() + "&type=" + type;
        url = url + getLangParams(url);
        mWebView.loadUrl(url);
    }

    //用户不同意游戏协议
    public void refuseContract(View view) {
        TrackDataApi.contractResult("user_agreement", "result", "3", 0);
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // Deletes the stored record for this uid, then clears the in-memory user, so neither
            // survives the refusal.
            DBUtils.getInstance().deleteUserByUid(user.getUid());
        }
        UserModel.getInstance().clearUser();
        GSCallbackHelper.onLoginFailed(4, getString(ResourceUtil.getStringId(this, "gs_string_refuse_agreement")));
        finishAll();
    }

    //用户同意协议
    public void agreeContract(View view) {
        TrackDataApi.contractResult("user_agreement", "result", "1", 0);
        User user = UserModel.getInstance().getUser();
        String agreementVersion = getIntent().getStringExtra("agreement_version");
        // With no agreement_version extra nothing is stored and the flow goes straight to routing.
        if (!TextUtils.isEmpty(agreementVersion)) {
            SimpleDataModel simpleDataModel = new SimpleDataModel(this);
            String agreementJson = simpleDataModel.getAgreementData();
            List<AgreementReadModel> agreementList;
            if (TextUtils.isEmpty(agreementJson)) {
                agreementList = new ArrayList<>();
            } else {
                // If parsing yields null nothing is saved, though all activities are still
                // finished below.
                agreementList = JsonUtils.jsonToList(agreementJson, AgreementReadModel.class);
            }
            if (agreementList != null) {
                boolean found = false;
                for (AgreementReadModel readModel : agreementList) {
                    // Matches by uid: e.g. saved [{uid u1}] with u1 accepting version 2 updates
                    // that entry in place; u2 instead appends a new entry, and a null user appends
                    // one without a uid.
                    if (user != null && user.getUid().equals(readModel.getUid())) {
                        readModel.setAgreementVersion(agreementVersion);
                        readModel.setRead(true);
                        found = true;
                        break;
                    }
                }
                // no record for this user yet: add one
                if (!found) {
                    AgreementReadModel readModel = new AgreementReadModel();
                    if (user != null) {
                        readModel.setUid(user.getUid());
                    }
                    readModel.setAgreementVersion(agreementVersion);
                    readModel.setRead(true);
                    agreementList.add(readModel);
                }
                // The whole list is written back as JSON, so entries of other users are kept.
                simpleDataModel.saveAgreementData(JsonUtils.toJson(agreementList));
            }
            ActivityManager.getInstance().finishAllActivity();
        }
        // The tourist upgrade screen is reached only for a present user of login type 3 whose
        // intent has no true "sdcard" extra (absent counts as false), and only when
        // TouristLoginModel says to show it; every other case goes to WelcomeActivity.
        if (user != null && user.getLoginType() == 3 && !getIntent().getBooleanExtra("sdcard", false)) {

            TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
            if (touristLoginModel.shouldShowTouristUpgrade()) {
                LogUtils.d(TAG,"shouldShowTouristUpgrade:true");
                // Each branch finishes all activities, this one included, before navigating.
                ActivityManager.getInstance().finishAllActivity();
                Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
            } else {
                ActivityManager.getInstance().finishAllActivity();
                Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
            }
        } else {
            ActivityManager.getInstance().finishAllActivity();
            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
        }
    }

    /**
     * When the activity handles a configuration change itself, the WebView is destroyed and the
     * layout inflated again, so the page reloads from the start and its history and back button
     * state reset.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWebView != null) {
            llWebView.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_agreement"));
        initView();
        initData();
    }

    /**
     * Empty, so the back key neither closes the screen nor steps back in the page; only the
     * on-screen buttons act.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Steps back one page, then sets the back button and menu layout from the remaining history,
     * as onPageFinished does.
     */
    public void webBack(View view) {
        if (mWebView != null) {
            mWebView.goBack();
            if (mWebView.canGoBack()){
                gsIdButtonBack.setVisibility(View.VISIBLE);
                gsIdButtonMenuLayout.setVisibility(View.GONE);
            }else{
                gsIdButtonBack.setVisibility(View.GONE);
                gsIdButtonMenuLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the web view by clearing the container's parent, destroys it and nulls the
        // field so webBack skips it afterwards.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

}
