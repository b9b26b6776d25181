/*
 * Shows a guest user the choice to bind the account, switch to another account, or skip. When the
 * intent's from_pay flag is set, the tourist block is hidden and a close button is shown, turning
 * the screen into a prompt before payment. onCreate records in TouristLoginModel that this screen
 * has been shown. In pay mode, leaving by close or by passive destruction reports a cancelled
 * payment with code 1. The back button does nothing, so the screen is left only through its own
 * actions.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

public class TouristSecondLoginActivity extends BaseActivity {

    private View gsIdIvClose;
    private TextView gsIdTvTouristId;
    private Button gsIdTouristBindNow;
    private TextView gsIdTvTouristSwitch;
    private TextView gsIdTvTouristSkip;
    private View gsIdLlTourist;
    private TextView gsIdTouristTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtil.getLayoutId(mContext, "layout_tourist_second_login");
        setContentView(layoutId);
        initView();
        // The flag is set on creation, so it is recorded whichever button later closes the screen.
        new TouristLoginModel(GameModel.getApplicationContext()).setHasShowSecondLogin();
        OperationsTrackDataApi.pageViewEventWithLogin("guest_bind", "0");
    }

    private void initView() {
        gsIdTvTouristId = findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_id"));
        gsIdTouristBindNow = findViewById(ResourceUtil.getId(this, "gs_id_tourist_bind_now"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsIdTouristBindNow);
        gsIdTvTouristSwitch = findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_switch"));
        gsIdTvTouristSkip = findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_skip"));
        // The platform text colour is applied to the switch and skip links only when the current
        // platform is not is9626PlatForm.
        if (!GameModel.getCurrentPlatform().is9626PlatForm()) {
            FeatureFlagsManager.getInstance().updateTextViewColor(gsIdTvTouristSwitch);
            FeatureFlagsManager.getInstance().updateTextViewColor(gsIdTvTouristSkip);
        }
        gsIdLlTourist = findViewById(ResourceUtil.getId(this, "gs_id_ll_tourist"));
        gsIdIvClose = findViewById(ResourceUtil.getId(this, "gs_id_iv_close"));
        gsIdTouristTip = findViewById(ResourceUtil.getId(this, "gs_id_tourist_tip"));

        // In pay mode the switch and skip block is hidden, leaving bind and close as the ways out.
        if (getIntent().getBooleanExtra("from_pay", false)) {
            gsIdLlTourist.setVisibility(View.GONE);
            gsIdIvClose.setVisibility(View.VISIBLE);
            gsIdTouristTip.setText(getString(ResourceUtil.getStringId(this, "gs_string_tourist_pay_tip")));
        }
        // With no saved user the id row is hidden rather than left empty.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            gsIdTvTouristId.setText(user.getuName());
        } else {
            gsIdTvTouristId.setVisibility(View.GONE);
        }
    }

    public void bindNow(View view) {
        OperationsTrackDataApi.clickEventWithLogin("guest_bind", "bind");
        // from_pay and payInfo are passed on unchanged; payInfo is null when the intent has none.
        Router.getInstance()
                .build("/userCenter/UserCenterTouristUpgradeActivity")
                .withBoolean("from_user_center", false)
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .navigation();
    }

    public void switchAccount(View view) {
        OperationsTrackDataApi.clickEventWithLogin("guest_bind", "switch");
        // All activities are finished before the login menu opens with record argument 2.
        finishAll();
        LoginService.INSTANCE.jumpToLoginMenuWithLoginRecord(2);
        TrackDataApi.clickEvent("guest", "switch");
    }

    public void skip(View view) {
        OperationsTrackDataApi.clickEventWithLogin("guest_bind", "skip");
        // All activities are finished before the welcome screen opens.
        finishAll();
        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
        TrackDataApi.clickEvent("guest", "skip");
    }

    public void close(View view) {
        // In pay mode only this activity is finished after the cancel is reported; otherwise close
        // behaves exactly as skip.
        if (getIntent().getBooleanExtra("from_pay", false)) {
            GSCallbackHelper.onPayFailed(1,
                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
            finish();
        } else {
            skip(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cancel is reported here only when the inherited isPassiveKill flag is set; the close
        // button reports its own cancel before calling finish.
        if (isPassiveKill && getIntent().getBooleanExtra("from_pay", false)) {
            GSCallbackHelper.onPayFailed(1,
                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
        }
    }

    // Back is disabled on this screen
    @Override
    public void onBackPressed() {

    }
}
