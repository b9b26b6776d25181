/*
 * Wraps Google Sign-In for one activity. init builds a client asking for email and profile scopes
 * plus a server auth code for the client id in the server_client_id string resource. signOut
 * clears any signed-in account on a pool thread, doGoogleLogin checks Play Services and launches
 * the sign-in intent, and handleLoginResult turns the returned intent into a listener call. The
 * isNeedWait flag links signOut and doGoogleLogin: signOut raises it, its background task lowers
 * it, and doGoogleLogin polls it before starting the intent. Failures reach the listener as text
 * from string resources, narrowed by parseErrorMessage for the codes it knows.
 */
package com.gs.android.googlelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.gs.android.base.bussnessUtils.DialogUtils;
import com.gs.android.base.interfaces.IThirdLogin;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

public class GoogleLoginImp implements IThirdLogin {
    private String TAG = getClass().getSimpleName();
    private Activity mActivity;
    private GoogleSignInClient mGoogleApiClient;
    private final int channel_type = 1;
    private static final int GOOGLE_SIGN_IN_CODE = 10086;
    private static final int GOOGLE_SIGN_IN_ERROR_HANDLE = 10010;
    private GoogleLoginListener googleLoginListener;
    /**
     * Only read inside the sign-out loop, which sets it false before looping. handleSignInResult
     * also sets it false after a successful sign-in.
     */
    private boolean isSignOut = true;
    private boolean isInit = false;
    /**
     * Raised by signOut before its task is queued, and lowered once that task has called signOut
     * on the client, or when a sign-in task succeeds.
     */
    private boolean isNeedWait = false;

    public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
        this.googleLoginListener = googleLoginListener;
    }

    /**
     * Only the first call builds the client. Later calls just replace the stored activity, which
     * is used for resources, dialogs and startActivityForResult.
     */
    @Override
    public void init(Activity activity) {
        this.mActivity = activity;
        if (!isInit) {
            String gameServiceFileds = "server_client_id";
            String clientId = activity.getString(ResourceUtil.getStringId(activity, gameServiceFileds));
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope(Scopes.EMAIL), new Scope(Scopes.PROFILE))
                    .requestServerAuthCode(clientId)
                    .requestEmail()
                    .build();
            mGoogleApiClient = GoogleSignIn.getClient(activity, gso);
            isInit = true;
        }
    }

    public void doGoogleLogin() {
        // Does nothing until init has run. The progress dialog opened here is closed in
        // handleLoginResult, or right away when Play Services is unavailable.
        if (isInit) {
            DialogUtils.getInstance().createProgress(mActivity);
            //初始化之前先检测手机是否支持GooglePlay
            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
            if (errorCode == ConnectionResult.SUCCESS) {
                init(mActivity);
                // Runs on the caller's thread, which sleeps in 200 ms steps until the sign-out
                // task lowers isNeedWait. Past the limit, the sign-in intent starts anyway.
                needWait();
                Intent signInIntent = mGoogleApiClient.getSignInIntent();
                mActivity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_CODE);
            } else {
                DialogUtils.getInstance().closeProgressDialog();
                if (googleLoginListener != null) {
                    String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed"));
                    LogUtils.d(TAG, "start_auth_errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                    // A code with no case in parseErrorMessage leaves the auth-failed text
                    // followed by a colon and the code. A known code replaces the whole text.
                    errorMessage += ":" + errorCode;
                    errorMessage = parseErrorMessage(errorCode, errorMessage);
                    googleLoginListener.googleLoginFailed(errorCode, errorMessage);
                }
            }

        }
    }

    // Waits up to 3 seconds for the pending sign-out to finish.
    private void needWait() {
        long cur = System.currentTimeMillis();
        while (isNeedWait) {
            if (System.currentTimeMillis() - cur < 3000) {
                SystemClock.sleep(200);
            } else {
                break;
            }
        }
    }

    @Override
    public boolean handleLoginResult(int requestCode, int resultCode, Intent data, boolean isFinishApp) {
        // The dialog is closed for every result, including ones with a different request code.
        // Those return false so the caller can handle them.
        DialogUtils.getInstance().closeProgressDialog();
        if (requestCode == GOOGLE_SIGN_IN_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
            return true;
        }
        return false;
    }

    @Override
    public void signOut() {
        isNeedWait = true;
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // If init has not run yet, the task runs it. The loop then retries every 300 ms
                // until a client exists. isNeedWait is lowered right after signOut is called on
                // the client, without waiting for the returned Task to complete.
                if (!isInit) {
                    init(mActivity);
                }
                isSignOut = false;
                while (!isSignOut) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.signOut();
                        isSignOut = true;
                    }
                    if (!isSignOut) {
                        SystemClock.sleep(300);
                    }

                }
                isNeedWait = false;

            }
        });
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            isSignOut = false;
            isNeedWait = false;
            try {
                // getResult can still throw ApiException on a successful task. That case reaches
                // the listener with its status code and raw message, without parseErrorMessage.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (null == account) {
                    //设计不友好，没有account时，但是task是成功的,保险起见做一次防空处理
                    if (googleLoginListener != null) {
                        String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed"));
                        googleLoginListener.googleLoginFailed(-1, errorMessage);
                    }
                } else {
                    String google_id = account.getId();
                    // The server auth code goes first in googleLoginSucceed and the account id
                    // second. Only whether the code is present is logged.
                    String inServerAuthCode = account.getServerAuthCode();
                    LogUtils.d(TAG, "server_auth_code received=" + (inServerAuthCode != null));
                    LogUtils.d(TAG, "id=" + google_id);
                    if (googleLoginListener != null) {
                        googleLoginListener.googleLoginSucceed(inServerAuthCode, google_id);
                    }
                }
            } catch (ApiException e) {
                e.printStackTrace();
                // The ApiException status code indicates the detailed failure reason.
                if (googleLoginListener != null) {
                    googleLoginListener.googleLoginFailed(e.getStatusCode(), e.getMessage());
                }
            }
        } else {
            // On failure the listener always gets -1 as the code. The exception message is
            // appended to the auth-failed text. If the message is a number with colons, such as
            // "12345:", the colons are stripped and the parsed number is given to
            // parseErrorMessage, which replaces the text only when that code has a case. Any other
            // message fails to parse, and the appended text is kept.
            try {
                if (googleLoginListener != null) {
                    String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed"));
                    errorMessage += task.getException().getMessage();
                    LogUtils.d(TAG, "finish_auth_errorCode=" + -1 + ",errorMessage=" + task.getException().getMessage());
                    try {
                        int errorCode = Integer.parseInt(task.getException().getMessage().replace(":", "").trim());
                        errorMessage = parseErrorMessage(errorCode, errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    googleLoginListener.googleLoginFailed(-1, errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the given message unchanged for codes without a case. SERVICE_DISABLED and
     * SERVICE_INVALID share one text. ConnectionResult and GoogleSignInStatusCodes values go
     * through this one switch because both the Play Services check and the sign-in result use it.
     */
    private String parseErrorMessage(int errorCode, String errorMessage) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_upgrade_required"));
                break;
            case ConnectionResult.SERVICE_MISSING:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_required"));
                break;
            case ConnectionResult.SERVICE_DISABLED:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_unavailable"));
                break;
            case ConnectionResult.NETWORK_ERROR:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_network_error"));
                break;
            case ConnectionResult.DEVELOPER_ERROR:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_login_config_error"));
                break;
            case ConnectionResult.SERVICE_INVALID:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_unavailable"));
                break;
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_cancel_auth"));
                break;
            default:
                break;
        }
        return errorMessage;
    }

    /**
     * handleSignInResult passes the server auth code as the first argument of googleLoginSucceed
     * and the Google account id as the second.
     */
    public interface GoogleLoginListener {
        void googleLoginSucceed(String google_authcode, String user_access_key);

        void googleLoginFailed(int errorCode, String errMsg);
    }
}
