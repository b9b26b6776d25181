/*
 * Routes a RedirectModel by its type. Scheme and browser links both go out as a browsable VIEW
 * intent, and web-container links open through WebContainerEntrance. Every outcome, success or
 * failure, goes to the callback, which must not be null. Navigation lets a model be built first
 * and sent later through the singleton.
 */
package com.base.redirect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gs.webcontainer.WebContainerConfig;
import com.gs.webcontainer.WebContainerEntrance;

import java.util.Map;

/**
 * Opens a link the way its model asks: in the app that handles its scheme, in the browser, or in
 * the SDK's web container.
 */
public class Redirect {

    public static final int TYPE_SCHEME = 1;
    public static final int TYPE_BROWSER = 2;
    public static final int TYPE_WEB_CONTAINER = 3;

    public static final String CODE_ILLEGAL_PARAMS = "1001";
    public static final String CODE_CANNOT_OPEN = "1002";

    private static final Redirect INSTANCE = new Redirect();

    private Redirect() {
    }

    public static Redirect getInstance() {
        return INSTANCE;
    }

    public Navigation build(int type, String url, Map<String, Object> extra) {
        return new Navigation(new RedirectModel(type, url, extra));
    }

    public void redirect(Context context, final RedirectModel model, RedirectCallback callback) {
        // A null url counts as empty, so a missing context, model or link each end as
        // CODE_ILLEGAL_PARAMS.
        if (context == null || model == null || TextUtils.isEmpty(model.url)) {
            callback.redirectFailure(CODE_ILLEGAL_PARAMS, "no link to open");
            return;
        }
        switch (model.type) {
            case TYPE_SCHEME:
            case TYPE_BROWSER:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it the platform throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles the link's scheme as a browsable view.
                    callback.redirectFailure(CODE_CANNOT_OPEN, "no app can open " + model.url);
                    return;
                }
                callback.onSuccess(false, model);
                break;
            case TYPE_WEB_CONTAINER:
                // Only a Boolean true under "isFullScreen" selects full screen; a string "true", a
                // missing key or a null extra map select the other size.
                final boolean fullScreen = model.extra != null && Boolean.TRUE.equals(model.extra.get("isFullScreen"));
                WebContainerEntrance.open(context, model.url, new WebContainerConfig() {
                    @Override
                    public int sizeModel() {
                        return fullScreen ? 1 : 5;
                    }

                    @Override
                    public boolean enableClose() {
                        return true;
                    }
                });
                // Success is reported as soon as open returns.
                callback.onSuccess(true, model);
                break;
            default:
                // Any type other than 1, 2 or 3 is treated as an illegal parameter.
                callback.redirectFailure(CODE_ILLEGAL_PARAMS, "unknown redirect type " + model.type);
                break;
        }
    }

    /**
     * A built redirect, started by {@link #navigation(Activity, RedirectCallback)}.
     */
    public static class Navigation {
        private final RedirectModel model;

        Navigation(RedirectModel model) {
            this.model = model;
        }

        public void navigation(Activity activity, RedirectCallback callback) {
            // The activity serves as the context, so a null activity fails with
            // CODE_ILLEGAL_PARAMS.
            INSTANCE.redirect(activity, model, callback);
        }
    }
}
