/*
 * Hosts a BridgeWebView inside a frame, together with a top toolbar (back, forward, refresh,
 * close), a spinning loading image and an error layout, and shows one of loading, page or error at
 * a time. loadUrl runs the address through assembleUrl, then hands it to the web view. Because
 * this view registers itself as the ClientCallback, page events come back here: onPageStarted
 * shows the spinner, onPageFinished shows the page, and the error callbacks show the error layout.
 * The shared loadingError flag keeps an error layout on screen when onPageFinished follows an
 * error, and the next page start clears it. After setWebViewCornerRadius, dispatchDraw clips all
 * children to a rounded rectangle.
 */
package com.gs.webcontainer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gs.android.base.service.LogService;
import com.gs.webcontainer.jsbridge.BridgeWebView;
import com.gs.webcontainer.jsbridge.ClientCallback;
import com.gs.webcontainer.jsbridge.UriIntercept;
import com.gs.android.base.utils.ResourceUtil;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebView extends FrameLayout implements View.OnClickListener,
                                                          ClientCallback {
    private View rootView;
    private Context mContext;
    private RelativeLayout webContainerTopLayout;
    private BridgeWebView webView;
    private LinearLayout loadErrorLayout;
    private CommonErrorView commonErrorView;
    private ImageView loadingView, ivBack, ivForward, ivRefresh, ivClose;
    private View.OnClickListener errorRefreshListener;
    private onErrorViewVisibleListener errorViewVisibleListener;
    /**
     * loadingError is set only by showErrorView and cleared by the other two state methods.
     * showErrorView gates error display through isInBlackList. showToolbar is kept so that state
     * switches can restore the toolbar's visibility. autoParams and matchingWhiteUrl let
     * assembleUrl replace the given URL.
     */
    private boolean loadingError, showErrorView, showToolbar,
            showLoadingUrlErrAlertDialog, autoParams, matchingWhiteUrl;
    private OnCommonWebViewCloseListener closeListener;
    /**
     * assembledUrl holds the last address passed to the web view and stays null until loadUrl
     * assembles one.
     */
    private String urlWithExtraParams, assembledUrl;

    /**
     * Matched by exact string equality against Uri.toString(), so both the slash and no-slash
     * forms are listed. Errors for these request URLs never raise the error layout.
     */
    private static List<String> ignoreBadRequestList = Arrays.asList("https://__bridge_loaded__/", "https://__bridge_loaded__");


    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    public CommonWebView(Context context) {
        super(context);
        mContext = context;
        initView(context);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void showCloseBtn(boolean show) {
        if (show) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }


    public void setErrorRefreshListener(View.OnClickListener listener) {
        errorRefreshListener = listener;
    }

    public void setErrorViewVisibleListener(onErrorViewVisibleListener errorViewVisibleListener) {
        this.errorViewVisibleListener = errorViewVisibleListener;
    }

    public void setAutoParams(boolean autoParams) {
        this.autoParams = autoParams;
    }

    public void setMatchingWhiteUrl(boolean match) {
        this.matchingWhiteUrl = match;
    }


    public void setCommonWebViewCloseListener(OnCommonWebViewCloseListener listener) {
        closeListener = listener;
    }

    public void setUrlWithExtraParams(String urlWithExtraParams) {
        this.urlWithExtraParams = urlWithExtraParams;
    }

    /**
     * Only forwards the route to BridgeHandlerController and does not change this view's state.
     */
    public void setRoute(String route) {
        BridgeHandlerController.registerNativeSchemeBridgeHandler(route);
    }

    public void showLoadUrlErrorAlertDialog(boolean showLoadUrlErrorAlertDialog) {
        this.showLoadingUrlErrAlertDialog = showLoadUrlErrorAlertDialog;
    }

    /**
     * Affects only onReceivedError and onReceivedHttpError; an SSL error shows the error layout
     * regardless of this flag.
     */
    public void showErrorView(boolean showErrorView) {
        this.showErrorView = showErrorView;
    }

    /**
     * View.inflate with this as root attaches the layout and returns this frame, so the
     * findViewById lookups search the inflated children. Any exception leaves the later fields
     * null and skips initWebView.
     */
    private void initView(Context context) {
        try {
            // Layout and child views are looked up by resource name through
            // ResourceUtil, so these names must match the layout resources.
            rootView = inflate(context, ResourceUtil.getLayoutId(context, "gs_common_web_view"), this);
            webView = rootView.findViewById(ResourceUtil.getId(context, "web_gs_web_view"));
            webContainerTopLayout = rootView.findViewById(ResourceUtil.getId(context, "rl_gs_web_container_top"));
            loadErrorLayout = rootView.findViewById(ResourceUtil.getId(context, "ll_gs_web_load_error"));
            loadingView = rootView.findViewById(ResourceUtil.getId(context, "iv_web_container_loading"));
            ivBack = rootView.findViewById(ResourceUtil.getId(context, "iv_gs_back"));
            ivForward = rootView.findViewById(ResourceUtil.getId(context, "iv_gs_forward"));
            ivClose = rootView.findViewById(ResourceUtil.getId(context, "iv_gs_close"));
            ivRefresh = rootView.findViewById(ResourceUtil.getId(context, "iv_gs_refresh"));
            commonErrorView = rootView.findViewById(ResourceUtil.getId(context, "gs_error_view"));

            // A custom errorRefreshListener replaces the default reload; the two never both run.
            commonErrorView.setRefreshClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorRefreshListener != null) {
                        errorRefreshListener.onClick(v);
                        return;
                    }
                    webView.reload();
                }
            });
            ivBack.setOnClickListener(this);
            ivClose.setOnClickListener(this);
            ivForward.setOnClickListener(this);
            ivRefresh.setOnClickListener(this);
            initWebView();
        } catch (Exception e) {
        }
    }

    /**
     * Buttons are told apart by comparing view ids. Back steps through history and falls through
     * to closeListener when there is none, while close always goes to closeListener. Forward does
     * nothing when there is no forward history.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        } else if (v.getId() == ivClose.getId()) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (v.getId() == ivForward.getId()) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v.getId() == ivRefresh.getId()) {
            webView.reload();
        }
    }

    /**
     * Registering this as the ClientCallback is what routes page start, finish and error events
     * into the state methods below.
     */
    private void initWebView() {
        webView.setClientCallback(this);
        webView.setUriIntercept(new UriIntercept(webView));
    }

    public void loadUrl(String url) {
        try {
            assembledUrl = assembleUrl(url);
            webView.loadUrl(assembledUrl);
        } catch (Exception ignored) {
        }
    }

    public String getAssembledUrl() {
        return assembledUrl;
    }

    private String assembleUrl(String input) {
        String url = input;
        if ((autoParams || matchingWhiteUrl) && !TextUtils.isEmpty(urlWithExtraParams)) {
            url = urlWithExtraParams;
        }
        try {
            URI u = new URI(url);
            String scheme = u.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return "https://" + url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns false for a null Uri and for an empty string, so those requests can still raise the
     * error layout.
     */
    private boolean ignoreBadRequest(Uri uri) {
        if (uri == null) return false;
        String url = uri.toString();
        if (!TextUtils.isEmpty(url)) {
            for (String ignoreBadRequest : ignoreBadRequestList) {
                if (ignoreBadRequest.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the showErrorView flag without consulting host, so the caller's view.getUrl() value
     * does not change the outcome.
     */
    private boolean isInBlackList(String host) {
        return showErrorView;
    }


    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        showLoading();
    }

    /**
     * When an error arrived during this load, loadingError is true, and skipping
     * showWebViewContent keeps the error layout visible.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (!loadingError) {
            showWebViewContent();
        }
    }

    /**
     * The error layout needs showErrorView(true) and a request URL outside ignoreBadRequestList,
     * but the log entry below is written for every error either way.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        if (isInBlackList(view.getUrl()) && !ignoreBadRequest(request.getUrl())) {
            showErrorView();
        }
        Map<String, String> errorParams = new HashMap<>();
        // The log carries the error's toString() and the failing request URL, sent at
        // LOG_LEVEL_IMPORTANT.
        errorParams.put("error", error.toString());
        errorParams.put("url", request.getUrl().toString());
        LogService.INSTANCE.logData("web_container", "", Constants.LOG_LEVEL_IMPORTANT, errorParams);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (isInBlackList(view.getUrl()) && !ignoreBadRequest(request.getUrl())) {
            showErrorView();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            // certificate errors are never bypassed
            handler.cancel();
            showErrorView();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides both the page and the spinner, and the toolbar follows showToolbar. Listeners receive
     * true.
     */
    private void showErrorView() {
        loadingError = true;
        loadErrorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        webContainerTopLayout.setVisibility(showToolbar ? VISIBLE : GONE);
        if (errorViewVisibleListener != null) {
            errorViewVisibleListener.errorVisibleChanged(loadingError);
        }
    }

    /**
     * The web view stays hidden while the page loads, so a half-rendered page is never shown.
     * Listeners receive false.
     */
    private void showLoading() {
        loadingError = false;
        loadErrorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // A new animation is built on each page start, so repeated starts never share one
        // animation instance.
        RotateAnimation ra = getRotateAnimation();
        loadingView.setAnimation(ra);
        ra.start();
        if (errorViewVisibleListener != null) {
            errorViewVisibleListener.errorVisibleChanged(loadingError);
        }
    }

    /**
     * The toolbar is only ever hidden here, never made visible. Its visible state comes from
     * showToolbar(true) or from showErrorView.
     */
    private void showWebViewContent() {
        loadingError = false;
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        loadErrorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (!showToolbar) {
            webContainerTopLayout.setVisibility(View.GONE);
        }
        if (errorViewVisibleListener != null) {
            errorViewVisibleListener.errorVisibleChanged(loadingError);
        }
    }

    /**
     * One full 0 to 360 degree turn per 1000 ms around the image centre, repeating without end at
     * a constant speed.
     */
    private RotateAnimation getRotateAnimation() {
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        return rotateAnim;
    }

    public void showToolbar(boolean show) {
        showToolbar = show;
        if (show) {
            webContainerTopLayout.setVisibility(VISIBLE);
        } else {
            webContainerTopLayout.setVisibility(GONE);
        }
    }

    /**
     * refresh turns on rounded clipping in dispatchDraw and is never cleared. vWidth and vHeight
     * come from onMeasure, and x and y from the scroll offset.
     */
    private boolean refresh;
    private float webViewCornerRadius;
    private int x, y, vWidth, vHeight;
    private float[] radiusArray;

    /**
     * 12dp converted to pixels, for example 36 px at a density of 3.0. The eight array values are
     * the x and y radii of the four corners, in the form Path.addRoundRect expects.
     */
    public void setWebViewCornerRadius() {
        refresh = true;
        webViewCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
        radiusArray = new float[]{webViewCornerRadius, webViewCornerRadius, webViewCornerRadius, webViewCornerRadius,
                webViewCornerRadius, webViewCornerRadius, webViewCornerRadius, webViewCornerRadius};
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The clip rectangle is offset by the scroll position so it covers the visible area. Clipping
     * before super.dispatchDraw makes every child draw inside the rounded shape.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (refresh) {
            x = getScrollX();
            y = getScrollY();
            Path path = new Path();
            path.addRoundRect(new RectF(x, y, x + vWidth, y + vHeight), radiusArray, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * onClose is called by the close button, and by the back button when the web view has no back
     * history.
     */
    public interface OnCommonWebViewCloseListener {
        void onClose();
    }

    /**
     * visible receives loadingError: true from showErrorView, false from showLoading and
     * showWebViewContent.
     */
    public interface onErrorViewVisibleListener {
        void errorVisibleChanged(boolean visible);
    }
}
