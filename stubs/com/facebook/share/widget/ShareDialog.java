// Stand-in for the Facebook SDK's ShareDialog (outside SDK, not rebuilt): records and prints what it is asked to share, refuses a link that is not a web address or a photo without one, and otherwise answers with the post id from the setting stub.facebook.share, or cancelled when none is set.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class ShareDialog {
    private static final int REQUEST_CODE = 0xface + 1;
    private static final String EXTRA_POST_ID = "stub.facebook.post_id";
    private static final List<ShareContent> sShown = new CopyOnWriteArrayList<>();

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_POST_ID) != null) {
                callback.onSuccess(new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * The mode is ignored here, while the SDK picks a native, web or feed dialog from it.
     */
    public void show(ShareContent content, Mode mode) {
        sShown.add(content);
        System.out.println("[facebook] share " + (content instanceof SharePhotoContent
                ? ((SharePhotoContent) content).getPhotos().stream().map(SharePhoto::getImageUrl).collect(Collectors.toList())
                : ((ShareLinkContent) content).getContentUrl()));
        String error = validate(content);
        if (error != null) {
            if (callback != null) {
                callback.onError(new FacebookException(error));
            }
            return;
        }
        Intent intent = new Intent(activity, FacebookActivity.class);
        String postId = System.getProperty("stub.facebook.share");
        if (postId != null) {
            intent.putExtra(EXTRA_POST_ID, postId);
            intent.putExtra(FacebookActivity.EXTRA_OK, true);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static String validate(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            return isWebUri(((ShareLinkContent) content).getContentUrl()) ? null : "Content Url must be an http:// or https:// url";
        }
        if (content instanceof SharePhotoContent) {
            List<SharePhoto> photos = ((SharePhotoContent) content).getPhotos();
            if (photos.isEmpty()) {
                return "Must specify at least one Photo in SharePhotoContent";
            }
            for (SharePhoto photo : photos) {
                if (photo.getImageUrl() == null || photo.getImageUrl().toString().isEmpty()) {
                    return "SharePhoto does not have an image";
                }
            }
            return null;
        }
        return "Unsupported content";
    }

    private static boolean isWebUri(Uri uri) {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    /**
     * The contents shown so far, oldest first.
     */
    public static List<ShareContent> getShownContents() {
        // Not in the SDK: show keeps every content passed to it, even content that then fails
        // validation, until clearShownContents.
        return new ArrayList<>(sShown);
    }

    public static void clearShownContents() {
        sShown.clear();
    }
}
