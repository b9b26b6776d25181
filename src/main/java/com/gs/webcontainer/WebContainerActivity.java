/*
 * A full-screen activity that only hosts WebContainerFragment. In onCreate it makes the window
 * draw edge to edge, fills its string fields from intent extras through the router, registers
 * itself with ActivityManager, then builds the fragment with every field as a router argument and
 * shows it. Any exception in that sequence finishes the activity. An ILifeCycle attached through
 * attachLifeCycle is handed to the fragment, and only if it is attached before onCreate runs.
 */
package com.gs.webcontainer;

import static com.gs.webcontainer.Constants.KEY_ROUTE;
import static com.gs.webcontainer.Constants.KEY_URL;
import static com.gs.webcontainer.Constants.KEY_WEB_AUTO_PARAMS;
import static com.gs.webcontainer.Constants.KEY_WEB_CONTAINER_CLOSE_BTN;
import static com.gs.webcontainer.Constants.KEY_WEB_CONTAINER_EXTRA_OBJECT;
import static com.gs.webcontainer.Constants.KEY_WEB_CONTAINER_HEIGHT;
import static com.gs.webcontainer.Constants.KEY_WEB_CONTAINER_MATCHING_WHITE;
import static com.gs.webcontainer.Constants.KEY_WEB_CONTAINER_TOOLBAR;
import static com.gs.webcontainer.Constants.KEY_WEB_CONTAINER_WIDTH;
import static com.gs.webcontainer.Constants.KEY_WEB_SIZE;
import static com.gs.webcontainer.Constants.WEB_CONTAINER_FRAGMENT;
import static com.gs.webcontainer.Constants.WEB_CONTAINER_SIZE_3;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.router.launcher.Router;
import com.gs.android.base.utils.ActivityManager;

public class WebContainerActivity extends Activity implements ILifeCycleProvide {

    protected String url;
    protected String showCloseBtn;
    protected String showToolbar;
    protected String route;
    protected String container_width;
    protected String container_height;
    protected String matchingWhiteUrl;
    protected String urlWithExtraParams;
    protected String windowSize;
    protected String auto_params;

    private ILifeCycle lifeCycle;

    /**
     * These defaults are what the injector falls back to when the intent carries no value for a
     * key; url and the other fields start as null.
     */
    public WebContainerActivity() {
        windowSize = Integer.toString(WEB_CONTAINER_SIZE_3);
        container_width = "300";
        container_height = "300";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate, ahead of any content.
        setStatusT();
        super.onCreate(savedInstanceState);
        try {
            // Injection must come before toWebContainerFragment, since that method reads the
            // injected fields.
            Router.getInstance().inject(this);
            ActivityManager.getInstance().addActivity(this);
            toWebContainerFragment();
        } catch (Exception e) {
            // A failed cast or a null navigation result in toWebContainerFragment also ends here
            // and closes the activity.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();

    }

    private WebContainerFragment fragment;

    private void toWebContainerFragment() {
        // Each field is passed as a string under the same key it was injected from, so the
        // fragment receives the caller's options unchanged.
        fragment = (WebContainerFragment) Router.getInstance().build(WEB_CONTAINER_FRAGMENT)
                .withString(KEY_URL, url)
                .withString(KEY_ROUTE, route)
                .withString(KEY_WEB_AUTO_PARAMS, auto_params)
                .withString(KEY_WEB_CONTAINER_CLOSE_BTN, showCloseBtn)
                .withString(KEY_WEB_CONTAINER_TOOLBAR, showToolbar)
                .withString(KEY_WEB_SIZE, windowSize)
                .withString(KEY_WEB_CONTAINER_WIDTH, container_width)
                .withString(KEY_WEB_CONTAINER_HEIGHT, container_height)
                .withString(KEY_WEB_CONTAINER_MATCHING_WHITE, matchingWhiteUrl)
                .withString(KEY_WEB_CONTAINER_EXTRA_OBJECT, urlWithExtraParams)
                .navigation();
        // lifeCycle is whatever was attached before this point, possibly null.
        fragment.attachLifeCycle(lifeCycle);
        fragment.show(getFragmentManager(), "WebContainerFragment");
    }

    private void setStatusT() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Cutout mode only exists from API 28, so short-edges layout around a display notch is
        // applied only there.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

    }

    @Override
    public void attachLifeCycle(ILifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }
}
