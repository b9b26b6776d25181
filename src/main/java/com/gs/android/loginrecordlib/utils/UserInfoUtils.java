package com.gs.android.loginrecordlib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Chooses the account avatar from the stored login type.
 */
public class UserInfoUtils {
    /**
     * Set the image on the ImageView based on the user's login type.
     *
     * @param imageView The ImageView on which the image is set.
     * @param mUser     The User object containing user information.
     * @param context   The application context.
     */
    public static void setImage(ImageView imageView, User mUser, Context context) {
        // Returns without changing the view if either the view or the user is null.
        if (imageView == null || mUser == null)
            return;
        try {
            // Determine the login type and set the corresponding image.
            int loginType = mUser.getLoginType();
            // Login types 0 to 6 each map to an icon. Unknown values fall back to the same icon as
            // type 3.
            if (loginType == 3) {
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_tourists"));
            } else if (loginType == 5) {
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_apple"));
            } else if (loginType == 1) {
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_google"));
            } else if (loginType == 2) {
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_facebook"));
            } else if (loginType == 0) {
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_email"));
                // The default icon is set first so the feature-flag override can replace it. When
                // no override applies, the default stays.
                FeatureFlagsManager.getInstance().updateImageSource(imageView, "recordEmail");
            } else if (loginType == 6) {
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_phone"));
                FeatureFlagsManager.getInstance().updateImageSource(imageView, "recordTel");
            } else if (loginType == 4) {
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_x"));
            } else {
                // Default image for unknown login types
                imageView.setImageResource(ResourceUtil.getDrawableId(context, "gs_ic_tourists"));
            }
        } catch (Throwable e) {
        }
    }
}
