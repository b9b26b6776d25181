/*
 * Ties the container's size and the screen orientation to the attach state of the web view. The
 * fragment first gives the size, then the web view and the URL. Once both the view and the URL are
 * set, the helper registers as the view's attach listener; if the URL asks for portrait or
 * landscape, it switches the activity's requested orientation and saves the previous one in a
 * static weak map. On attach it posts itself, and run resizes the container. On detach it finishes
 * a WebContainerActivity host, or restores the saved orientation in any other host, and then
 * unregisters.
 */
package com.gs.webcontainer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class WebViewOrientationHelper implements Runnable, View.OnAttachStateChangeListener {
    private static final String ORIENTATION = "device_orientation";
    private static final String LANDSCAPE = "landscape";
    private static final String PORTRAIT = "portrait";
    /**
     * The map is shared by all helpers and holds activities weakly. Only the first rotation per
     * activity is saved; for example, an activity at -1 that rotates twice keeps -1, and restore
     * removes that entry and applies it.
     */
    private static final WeakHashMap<Activity, Integer> orientationWeakHashMap = new WeakHashMap<>();

    /**
     * Held weakly so the helper does not keep a destroyed fragment alive.
     */
    private WeakReference<WebContainerFragment> fragment;
    private String url;
    private CommonWebView commonWebView;
    private Integer size;
    private String width;
    private String height;


    public void setWindowSize(WebContainerFragment fragment, int size, String width, String height) {
        this.fragment = new WeakReference<>(fragment);
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public void setCommonWebView(CommonWebView commonWebView) {
        this.commonWebView = commonWebView;

        // Both setters run the same check, so registration and rotation happen in whichever call
        // completes the pair of view and URL.
        if (commonWebView != null && !TextUtils.isEmpty(url)) {
            try {
                commonWebView.addOnAttachStateChangeListener(this);
                final String orientation = Uri.parse(url).getQueryParameter(ORIENTATION);
                if (!TextUtils.isEmpty(orientation)) {
                    rotate(getCurrentActivity(), url);
                }
            } catch (Exception e) {
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;

        if (commonWebView != null && !TextUtils.isEmpty(url)) {
            try {
                commonWebView.addOnAttachStateChangeListener(this);
                final String orientation = Uri.parse(url).getQueryParameter(ORIENTATION);
                if (!TextUtils.isEmpty(orientation)) {
                    rotate(getCurrentActivity(), url);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Only the exact lowercase values portrait and landscape trigger a change; any other value
     * leaves the orientation unchanged.
     */
    public void rotate(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Integer originalOrientation = null;
        final int currentOrientation = activity.getRequestedOrientation();
        try {
            final String orientation = Uri.parse(url).getQueryParameter(ORIENTATION);
            if (!TextUtils.isEmpty(orientation)) {
                if (orientation.equals(PORTRAIT)) {
                    originalOrientation = currentOrientation;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    if (!orientationWeakHashMap.containsKey(activity)) {
                        orientationWeakHashMap.put(activity, originalOrientation);
                    }
                } else if (orientation.equals(LANDSCAPE)) {
                    originalOrientation = currentOrientation;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    if (!orientationWeakHashMap.containsKey(activity)) {
                        orientationWeakHashMap.put(activity, originalOrientation);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public void restore(Activity activity) {
        if (activity == null) {
            return;
        }
        // remove returns null when nothing was saved for the activity, and then the orientation is
        // left as it is.
        Integer originalOrientation = orientationWeakHashMap.remove(activity);
        if(originalOrientation != null){
            try {
                activity.setRequestedOrientation(originalOrientation);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void run() {
        if (commonWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // The fragment may already have been collected. Exceptions from adjustContainerSize,
            // such as bad width strings, are swallowed.
            if (null != size && null != this.fragment && this.fragment.get() != null) {
                this.fragment.get().adjustContainerSize(size, this.width, this.height);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (commonWebView != null && getCurrentActivity() != null) {
            // Posting runs the resize from the view's message queue after it has been attached,
            // rather than inside this callback.
            commonWebView.post(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (commonWebView == null) {
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The exact class names are compared, so a subclass of WebContainerActivity is not
            // finished and has its orientation restored instead.
            if (WebContainerActivity.class.getName().equals(activity.getClass().getName())) {
                activity.finish();
            } else {
                restore(activity);
            }
        }
        // Unregistering keeps a later reattach from resizing again through this helper.
        commonWebView.removeOnAttachStateChangeListener(this);
    }

    private Activity getCurrentActivity() {
        // Returns null when the fragment is gone or is not attached to an activity.
        return null != fragment && fragment.get() != null && fragment.get().getActivity() != null ? fragment.get().getActivity() : null;
    }
}
