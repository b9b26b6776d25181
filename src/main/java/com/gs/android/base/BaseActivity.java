/*
 * Base class for the SDK's screens. It registers each activity with ActivityManager, owns a
 * loading dialog, and switches between a logo image and a title text according to
 * GameModel.isHideLogo. It also removes open and close animations, forces default resource
 * configuration, and re-applies translations on every resume. onCreate must run before the dialog
 * helpers, which rely on the dialog it builds.
 */
package com.gs.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.android.base.bussnessUtils.DialogUtils;
import com.gs.android.base.bussnessUtils.LanguageUtils;
import com.gs.android.base.bussnessUtils.LoadProgressDialog;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.CustomClickListener;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.GsDialogUtil;
import com.gs.android.base.utils.ResourceUtil;

public class BaseActivity extends Activity {

    private TextView tvTitleLogo;

    public Context mContext;
    private LoadProgressDialog mLoadProgressDialog;
    /**
     * Stays true until finish() is called on this activity, so it tells whether the activity
     * closed itself.
     */
    public boolean isPassiveKill = true;
    /**
     * Routes clicks to onCustomClicks, which subclasses override; the default does nothing.
     */
    public CustomClickListener clickListener = new CustomClickListener(){
        @Override
        public void onCustomClick(View v) {
            onCustomClicks( v );
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration lets finishAll close this activity; onDestroy removes it again.
        ActivityManager.getInstance().addActivity(this);
        // Touches outside a dialog-styled window do not close the activity.
        setFinishOnTouchOutside(false);
        mLoadProgressDialog = GsDialogUtil.getInstance().getProgress(mContext);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        //通用logo是否需要显示
        ImageView ivLogo = findViewById(ResourceUtil.getId(this,"gs_id_iv_logo"));
        tvTitleLogo = findViewById(ResourceUtil.getId(this,"gs_id_tv_title"));
        boolean isHideLogo = GameModel.isHideLogo();
        int logoVisibility = isHideLogo ? View.GONE : View.VISIBLE;
        // The logo and the title are mutually exclusive: a hidden logo shows the title text in its
        // place.
        int tvTitleVisibility = GameModel.isHideLogo() ? View.VISIBLE : View.GONE;
        if (ivLogo != null) {
            ivLogo.setVisibility(logoVisibility);
            // Feature flags may replace the logo image.
            FeatureFlagsManager.getInstance().updateImageSource(ivLogo, "logoIcon");
        }
        if (tvTitleLogo != null) {
            tvTitleLogo.setVisibility(tvTitleVisibility);
        }
    }

    protected void setLogoTitle(String title) {
        if (tvTitleLogo != null) {
            tvTitleLogo.setText(title);
        }
    }

    protected void initLogoTitleView(String title, View logoView) {
        initLogoTitleView(title, logoView, View.GONE);
    }

    /**
     * hideVisibility lets a caller pass View.INVISIBLE so a hidden logo still keeps its space in
     * the layout.
     */
    protected void initLogoTitleView(String title, View logoView, int hideVisibility) {
        setLogoTitle(title);
        if (logoView != null) {
            boolean isHideLogo = GameModel.isHideLogo();
            int logoVisibility = isHideLogo ? hideVisibility : View.VISIBLE;
            logoView.setVisibility(logoVisibility);
        }
    }

    /**
     * E.g. sizes 18 and 14 give 18sp when the logo is hidden and 14sp when it is shown.
     */
    protected void updateTextSizeByLogoState(TextView textView,
                                             float hiddenLogoSize,
                                             float visibleLogoSize) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    GameModel.isHideLogo() ? hiddenLogoSize : visibleLogoSize);
        }
    }

    public Context getContext(){
        return this;
    }


    public void showDialog(){
        DialogUtils.getInstance().createProgress(this);
    }

    public void hideDialog(){
        DialogUtils.getInstance().closeProgressDialog();
    }

    public void showLoadingDialog() {
        try {
            runOnUiThread(() -> {
                // Checked inside the posted runnable because the activity may finish between
                // posting and running, and showing a dialog on a finished activity fails.
                if(!isFinishing() && !isDestroyed() && mLoadProgressDialog != null && !mLoadProgressDialog.isShowing()) {
                    mLoadProgressDialog.show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideLoadingDialog() {
        try {
            runOnUiThread(() -> {
                // isFinishing is not checked here, so the dialog can still be dismissed while the
                // activity finishes.
                if(!isDestroyed() && mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                    mLoadProgressDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before this activity is unregistered.
        hideDialog();
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        DialogUtils.destroyDialogUtils();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }


    @Override
    public void finish(){
        isPassiveKill = false;

        // On API 29 and above the window dim is removed before closing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            flagDimBehind();
        }

        super.finish();

        // Must come after finish; passing 0, 0 turns off the close animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity( intent );

        // Turns off the open animation for every activity started from here.
        overridePendingTransition(0, 0);
    }

    public void finishAll(){
        ActivityManager.getInstance().finishAllActivity();
    }

    protected void flagDimBehind() {
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null && layoutParams.dimAmount > 0) {
                window.setDimAmount(0);
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception ignore) {
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Updates the resources with default configuration values on every call, for example a
        // font scale of 1, instead of the device settings.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Width in pixels of the default display.
     */
    protected int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    protected void onResume() {
        super.onResume();
        // Translations are applied again on each resume, so a language change shows on return.
        LanguageUtils.translateLang(this);
    }

    public void onCustomClicks(View mView) {
    }
}
