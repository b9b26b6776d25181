/*
 * Invisible bridge activity that runs one Facebook share. startShare stores the content and
 * listener in static fields and launches the activity with no animation. onCreate logs in with
 * public_profile when there is no unexpired token and profile, and share() then shows a
 * ShareDialog. The login and share callbacks both run through one CallbackManager, which
 * onActivityResult feeds. Every outcome finishes the activity, and takeListener hands the listener
 * out once and clears the shared state.
 */
package com.base.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FaceBookShareActivity extends Activity {
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Static so that startShare can pass them to the instance that startActivity creates; onCreate
     * reads both and takeListener clears both.
     */
    private static ShareContent shareContent;
    private static IShare mIShare;

    public static void startShare(Activity activity, Uri imageUri, IShare share) {
        Intent intent = new Intent();
        intent.setClass(activity, FaceBookShareActivity.class);
        // The fields are set after startActivity. On the main thread, as FaceBookShare calls it,
        // this works because onCreate runs only after the current message returns.
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(imageUri).build();
        shareContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        mIShare = share;
    }

    public static void startShare(Activity activity, String content, IShare share) {
        Intent intent = new Intent();
        intent.setClass(activity, FaceBookShareActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        // The text is parsed as a URI and shared as a link.
        shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(content)).build();
        mIShare = share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch with no pending request closes at once, for example after takeListener has
        // already cleared the state.
        if (shareContent == null||mIShare==null) {
            finish();
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        final LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After login, the share starts in this same activity.
                share();
            }

            @Override
            public void onCancel() {
                finish();
                IShare share = takeListener();
                if (share != null) {
                    share.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                finish();
                IShare share = takeListener();
                if (share != null) {
                    share.onCancel();
                }
            }
        });
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        if (accessToken != null && !accessToken.isExpired() && profile != null) {
            share();
        } else {
            // The login result returns through onActivityResult into callbackManager, which fires
            // the login callback registered above.
            loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the closing animation to match the zero transition used on launch.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null) {
            // callbackManager is null when onCreate returned early; otherwise it routes both login
            // and share dialog results.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void share() {
        if (shareContent == null) {
            finish();
            return;
        }
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
                IShare share = takeListener();
                if (share != null) {
                    share.onSuccess(result);
                }
            }

            @Override
            public void onCancel() {
                finish();
                IShare share = takeListener();
                if (share != null) {
                    share.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                finish();
                IShare share = takeListener();
                if (share != null) {
                    share.onError(error);
                }
            }
        });
        shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Returns the listener and clears both statics, so a later callback for the same request gets
     * null and notifies no one.
     */
    private static IShare takeListener() {
        IShare share = mIShare;
        mIShare = null;
        shareContent = null;
        return share;
    }


}
