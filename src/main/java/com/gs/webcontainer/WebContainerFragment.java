/*
 * A dialog fragment that hosts a CommonWebView and reports every way of closing as
 * CALLBACK_WEB_CONTAINER_CLOSE. In onCreate, router injection fills the String option fields, and
 * bridge handlers and a container callback are registered by name. getRootView inflates the
 * layout, then initFragmentView parses those strings, configures and loads the web view, and gives
 * size and orientation to a WebViewOrientationHelper; that helper calls adjustContainerSize back
 * once the view is attached. onDestroy unregisters the handlers registered by name and destroys
 * the inner WebView.
 */
package com.gs.webcontainer;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseDialogFragment;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.webcontainer.bridgehandler.BridgeResultCallback;
import com.gs.webcontainer.bridgehandler.EventWhenCloseJSBridge;
import com.gs.webcontainer.bridgehandler.FinishWithJsonJSBridge;
import com.gs.webcontainer.jsbridge.BridgeWebView;
import com.gs.webcontainer.jsbridge.OnBridgeCallback;
import com.gs.webcontainer.util.WebContainerInputCoverWorkaround;

public class WebContainerFragment extends BaseDialogFragment implements OnBridgeCallback, CommonWebView.OnCommonWebViewCloseListener, ILifeCycleProvide {
    public static final String TAG = "WebContainerFragment";
    protected String url;
    protected String route;
    protected String showCloseBtn;
    protected String showToolbar;
    /**
     * windowSize is parsed with Integer.valueOf in several places. A non-numeric value throws,
     * which getRootView ignores and initFragmentView answers by closing.
     */
    protected String windowSize = Integer.toString(Constants.WEB_CONTAINER_SIZE_3);
    protected String auto_params;
    protected String matchingWhiteUrl;
    protected String urlWithExtraParams;
    /**
     * Width and height are in dp and are read only for size 4, where portrait swaps them.
     */
    protected String container_width = "300";
    protected String container_height = "300";
    //是否需要修复webview的输入框底部视角bug
    protected String inputMethodBugFix = "true";

    /**
     * Stays null until initFragmentView runs, which is why the bridge callback below checks it.
     */
    private CommonWebView webView;
    private LinearLayout webViewParentLayout;

    /* Screen orientation */
    private WebViewOrientationHelper webViewOrientationHelper;
    /* Life cycler */
    private ILifeCycle lifeCycle;

    private View rootView;


    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept because initFragmentView looks up its children in it.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gs_activity_web_container"), container, false);
        super.setNeedAttchBall(true);
        try {
            // Only the full-screen size 1 gets the keyboard layout listener. A parse failure is
            // ignored so that a view is still returned.
            if (Integer.valueOf(windowSize) == Constants.WEB_CONTAINER_SIZE_1) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyBoarderHelper(rootView));
            }
        } catch (Exception e) {
        }
        return rootView;
    }


    @Override
    public void initFragmentView() {
        try {
            webView = rootView.findViewById(ResourceUtil.getId(getActivity(), "gs_announcement_web"));
            webViewParentLayout = rootView.findViewById(ResourceUtil.getId(getActivity(), "gs_activity_web_container_parent"));
            webViewOrientationHelper = new WebViewOrientationHelper();
            // The helper holds the fragment weakly and later uses this size to call
            // adjustContainerSize.
            webViewOrientationHelper.setWindowSize(this, Integer.valueOf(windowSize), container_width, container_height);

            if (Integer.valueOf(windowSize) != Constants.WEB_CONTAINER_SIZE_1) {
                webView.setWebViewCornerRadius();
            }

            // Boolean.valueOf gives true only for "true" in any letter case, so an absent or null
            // option turns the feature off.
            webView.showCloseBtn(Boolean.valueOf(showCloseBtn));
            webView.showToolbar(Boolean.valueOf(showToolbar));
            webView.setAutoParams(Boolean.valueOf(auto_params));
            webView.setMatchingWhiteUrl(Boolean.valueOf(matchingWhiteUrl));
            webView.setUrlWithExtraParams(urlWithExtraParams);
            webView.setRoute(route);
            webView.setCommonWebViewCloseListener(this);
            webView.loadUrl(url);
            // setCommonWebView ran while the helper's url was still null and did nothing. setUrl,
            // called next with the assembled URL, is the call that registers the attach listener
            // and applies any requested rotation, so the order of these two calls matters.
            final String currentUrl = webView.getAssembledUrl();
            webViewOrientationHelper.setCommonWebView(webView);
            webViewOrientationHelper.setUrl(currentUrl);
            if (Boolean.valueOf(inputMethodBugFix)) {
                WebContainerInputCoverWorkaround.assistActivity(getActivity());
            }

            // created() is sent only when the inner WebView is a BridgeWebView that received the
            // lifecycle.
            if (null != lifeCycle) {
                WebView wb = webView.getWebView();
                if (wb instanceof BridgeWebView) {
                    ((BridgeWebView) wb).attachLifeCycle(lifeCycle);
                    lifeCycle.created(new Bundle());
                }
            }

        } catch (Exception e) {
            // Any setup failure closes the dialog, sends the close callback, and then finishes the
            // host activity if it is not already finishing.
            e.printStackTrace();
            onClose();
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }

    }

    @Override
    public void onKeyBackEvent() {
        // Back first steps through the page history. At the first page it closes only when the
        // close button is enabled, and otherwise does nothing.
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        } else {
            if (Boolean.valueOf(showCloseBtn)) {
                onClose();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subclass hooks run directly before and after the base onCreate.
        beforeActivityOnCreate();
        super.onCreate(savedInstanceState);
        afterActivityOnCreate();

        try {
            // Injection has to happen here, because getRootView and initFragmentView read the
            // injected fields.
            Router.getInstance().inject(this);
        } catch (Exception e) {
            try {
                onClose();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            } catch (Exception ex) {
            }
        }

        // Both paths dismiss the dialog and send the close event with an empty Bundle; onConfirm
        // does this through onClose.
        BridgeHandlerController.registerContainerCallback(new BridgeResultCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                WebContainerFragment.this.dismissAllowingStateLoss();

                CallbackManager.getInstance().getCallback().callback(WebContainerEntrance.CALLBACK_WEB_CONTAINER_CLOSE, new Bundle());
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                WebContainerFragment.this.onClose();
            }
        });

        // A finishWithJson call from the page closes the container and forwards its payload under
        // the key "data".
        BridgeHandlerController.registerBridgeHandler("finishWithJson", new FinishWithJsonJSBridge(new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebContainerFragment.this.dismissAllowingStateLoss();
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                CallbackManager.getInstance().getCallback().callback(WebContainerEntrance.CALLBACK_WEB_CONTAINER_CLOSE, bundle);

            }
        }));
        // eventWhenClose keeps the page's message for this view; BridgeWebView.destroy sends it on.
        BridgeHandlerController.registerBridgeHandler(EventWhenCloseJSBridge.NAME, new EventWhenCloseJSBridge(new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                // The page can call this before initFragmentView has set webView, hence the guard.
                if (webView != null && webView.getWebView() instanceof BridgeWebView) {
                    EventWhenCloseJSBridge.closeParameters.put((BridgeWebView) webView.getWebView(), data);
                }
            }
        }));
        BridgeHandlerController.registerGeneralHandler();
        BridgeHandlerController.registerBusinessHandler();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same names used in onCreate. Errors while destroying the WebView
        // are ignored.
        BridgeHandlerController.unregisterHandler("finishWithJson");
        BridgeHandlerController.unregisterHandler(EventWhenCloseJSBridge.NAME);
        BridgeHandlerController.unregisterContainerCallback();
        try {
            if (webView != null && webView.getWebView() != null) {
                webView.getWebView().destroy();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClose() {
        // The dismiss is allowed after state loss, and the close event is sent with an empty
        // Bundle.
        dismissAllowingStateLoss();
        CallbackManager.getInstance().getCallback().callback(WebContainerEntrance.CALLBACK_WEB_CONTAINER_CLOSE, new Bundle());

    }


    /**
     * Reads the platform status_bar_height dimension. If that fails it falls back to 48dp
     * converted for the app context, and if that also fails it returns 108 pixels.
     */
    private int getStatusBarHeight() {
        try {//从系统资源中读取状态栏高度
            Resources localClass = Resources.getSystem();
            int height = localClass.getDimensionPixelSize(localClass.getIdentifier("status_bar_height", "dimen", "android"));
            return height;
        } catch (Exception e1) {
            try {//读取失败后，设置默认值
                return DensityUtil.dip2px(GameModel.getApplicationContext(), 48.0F);
            } catch (Exception e) {
                return 108;
            }

        }
    }

    /**
     * 调整容器大小
     *
     * @param size
     * @param containerWidth
     * @param containerHeight
     */
    public void adjustContainerSize(int size, String containerWidth, String containerHeight) {

        /* Configure the container size. */
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewParentLayout.getLayoutParams();

        // size == 1 为全屏状态
        if (Constants.WEB_CONTAINER_SIZE_1 == size) {
            // Full screen keeps the existing layout params and only clears the decor background
            // and pads the top by the status bar height.
            getActivity().getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            webViewParentLayout.setPadding(0, getStatusBarHeight(),0,0);
        } else if (Constants.WEB_CONTAINER_SIZE_2 == size) {
            // Sizes are in dp, converted with the display density and truncated; at density 2.0,
            // 320dp gives 640 pixels.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, this.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, this.getResources().getDisplayMetrics());
        } else if (Constants.WEB_CONTAINER_SIZE_3 == size) {
            // Orientation is read at the moment this runs; portrait swaps the landscape width and
            // height.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, this.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, this.getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, this.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, this.getResources().getDisplayMetrics());
            }
        } else if (Constants.WEB_CONTAINER_SIZE_4 == size) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The strings must be integers; a bad value throws out of here, and
                // WebViewOrientationHelper.run catches it.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(containerWidth), this.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(containerHeight), this.getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(containerWidth), this.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(containerHeight), this.getResources().getDisplayMetrics());
            }
        } else if (Constants.WEB_CONTAINER_SIZE_5 == size) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, this.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, this.getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, this.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, this.getResources().getDisplayMetrics());
            }
        } else {
            // An unknown size leaves the layout untouched.
            return;
        }

        // Setting the params again triggers a new layout with the sizes changed above.
        webViewParentLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCallBack(String data) {

    }

    @Override
    public void attachLifeCycle(ILifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    /**
     * Empty hook that subclasses can override; it runs right after the base onCreate.
     */
    public void afterActivityOnCreate() {

    }

    /**
     * Empty hook that subclasses can override; it runs before the base onCreate and before
     * injection.
     */
    public void beforeActivityOnCreate() {

    }


}
