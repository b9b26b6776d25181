/*
 * Opens the web container page through the router and hands it a lifecycle object. The URL first
 * gets the config's extra parameters appended, then every config value is turned into a string
 * extra under the keys that WebContainerFragment$$Router$$Autowired reads back. If the object
 * returned by navigation provides a lifecycle hook, a WebLifeCycle is attached to it.
 */
package com.gs.webcontainer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.gs.webcontainer.util.WebContainerUtil;

public class WebContainerEntrance {
    public static final String CALLBACK_WEB_CONTAINER_CLOSE = "callback_web_container_close";


    public static void open(Context context, String url, WebContainerConfig config) {
        // A null config is rejected up front. The url itself is not checked here.
        if (config == null) {
            throw new IllegalArgumentException("WebContainerConfig should not be null");
        }
        String routeUrl = url;
        // A null or empty extra-parameter map leaves the URL as given.
        if (config.extraParams() != null && !config.extraParams().isEmpty()) {
            routeUrl = WebContainerUtil.urlAddParams(routeUrl, config.extraParams());
        }

        // Booleans and ints are sent as strings because the fragment's fields are Strings, parsed
        // again with Boolean.valueOf and Integer.valueOf.
        Object target = Router.getInstance().build("/gs_web/ContainerActivity").withString("url", routeUrl).withString("auto_params", Boolean.toString(config.autoCarryExtraParams()))
                .withString("enable_close", Boolean.toString(config.enableClose()))
                .withString("toolbar", Boolean.toString(config.showToolbar()))
                .withString("web_size", Integer.toString(config.sizeModel()))
                .withString("container_width", Integer.toString(config.containerWidth()))
                .withString("container_height", Integer.toString(config.containerHeight()))
                .withString("container_matching_url", Boolean.toString(config.matchingWhiteUrlList()))
                .navigation();
        // The navigation result may be null or any object; only an ILifeCycleProvide gets a
        // lifecycle attached.
        ILifeCycleProvide lifeCycleProvide = null;
        if (target instanceof ILifeCycleProvide) {
            lifeCycleProvide = (ILifeCycleProvide) target;
        }
        if (lifeCycleProvide != null) {
            lifeCycleProvide.attachLifeCycle(new WebLifeCycle());
        }
    }


    /**
     * Returns true only when the URL has a non-empty device_orientation query parameter. Any
     * throwable while parsing gives false.
     */
    private static boolean shouldOpenInActivity(String url) {
        try {
            String orientation = Uri.parse(url).getQueryParameter("device_orientation");
            return !TextUtils.isEmpty(orientation);
        } catch (Throwable tr) {
            return false;
        }
    }

    /**
     * Each callback has an empty body, so the attached lifecycle reacts to no event.
     */
    static class WebLifeCycle implements ILifeCycle {
        @Override
        public void created(Bundle bundle) {}

        @Override
        public void resumed(Bundle bundle) {}

        @Override
        public void paused(Bundle bundle) {}

        @Override
        public void destroyed(Bundle bundle) {}
    }
}
