package com.quavenor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountlogin.withphone.view.AccountLoginPwdActivity;
import com.gs.android.base.config.ABTestConfigTask;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LoginABConfigData;
import com.gs.android.base.config.SDKConfigTask;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.menu.WelcomeActivity;
import com.http.lib.config.HttpConfig;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.MainActivity;
import com.quavenor.sirius.OneSDKManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Dispatcher;

/** Plays the game's part and the system's: starts the SDK, opens each screen the SDK starts, taps and types by view id. */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts the backend stand-in and the game's activity online, calls SDKInit, agrees to the terms
     * screen when it opens and waits for init to answer. The router is set up on the first init of
     * the process only, so it is pointed at this test's application here, and the config and login
     * UI choice, fetched on that first init only, are fetched again for this test's stand-in
     * settings.
     */
    public static void startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Router.init(app);
        ToastUtils.init(app).apply();
        FreshStores.use(app);
        UnityPlayer.clearMessages();
        Robolectric.buildActivity(MainActivity.class).setup();
        OneSDKManager.getInstance().SDKInit();
        Wait.until(() -> unity("OnSDKInitSuccess") != null || shadowOf(app).peekNextStartedActivity() != null, 10000);
        if (unity("OnSDKInitSuccess") == null) {
            Activity terms = next(Activity.class);
            Wait.until(() -> terms.isFinishing() || view(terms, "gs_id_btn_all_agree").isShown(), 5000);
            if (!terms.isFinishing()) {
                tap(terms, "gs_id_btn_all_agree");
            }
        }
        Wait.until(() -> unity("OnSDKInitSuccess") != null && GameModel.sdkConfig != null, 10000);
        fetchConfig();
        shadowOf(app).clearNextStartedActivities();
        UnityPlayer.clearMessages();
    }

    /**
     * Fetches the SDK's config and login UI choice again, as the first init of a process does. It
     * waits until no earlier request is in flight and drops the cached copies first, so that only
     * these answers, of the stand-in's current settings, can end the wait or come after it.
     */
    private static void fetchConfig() {
        Application app = RuntimeEnvironment.getApplication();
        Wait.until(() -> {
            Dispatcher calls = HttpConfig.getInstance().getHttpClient().dispatcher();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        }, 10000);
        new SimpleDataModel(app).saveSDKConfig("");
        GameSpUtils.getInstance().putString(ABTestConfigTask.LOGIN_AB_TEST_CONFIG, "");
        GameModel.sdkConfig = null;
        LoginABConfigData ui = GameModel.loginABConfigData;
        new SDKConfigTask().doGetConfig(app);
        new ABTestConfigTask().doGetABConfig(app);
        Wait.until(() -> GameModel.sdkConfig != null && GameModel.loginABConfigData != ui, 20000);
    }

    /** Sets a value of the stand-in's config and has the SDK fetch it (also to give the usual value back for later tests). */
    public static void setConfig(String key, String value) {
        Backend.setConfig(key, value);
        fetchConfig();
    }

    /** Waits for the next screen that was started and opens it. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!type.isAssignableFrom(screen)) {
            throw new AssertionError("expected " + type.getName() + " but " + screen.getName() + " opened");
        }
        return type.cast(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /** The message of the last Unity callback of this name, or null. */
    public static String unity(String methodName) {
        String found = null;
        for (String[] sent : UnityPlayer.getMessages()) {
            try {
                JSONObject call = new JSONObject(sent[2]);
                if (methodName.equals(call.optString("methodName"))) {
                    found = call.optString("message");
                }
            } catch (Exception ignored) {
            }
        }
        return found;
    }

    /** Opens the welcome screen a login ends on, waits out its 3 seconds and returns the uid the game got. */
    public static String welcomed() throws Exception {
        next(WelcomeActivity.class);
        waitFor(3000);
        String user = unity("OnUserLoginSuccess");
        return user == null ? null : new JSONObject(user).getString("uid");
    }

    /** Sends a login from the password login screen. */
    public static void logIn(String email, String pwd) throws Exception {
        Router.getInstance().build("/accountLogin/AccountLoginPwdActivity").navigation();
        AccountLoginPwdActivity login = next(AccountLoginPwdActivity.class);
        type(login, "etEmail", email);
        type(login, "etPwd", pwd);
        tap(login, "btnLogin");
    }

    /** Picks the country whose row shows this text in a country dropdown. */
    public static void pickCountry(Activity activity, String dropdownId, String text) {
        View dropdown = view(activity, dropdownId);
        RecyclerView rows = dropdown.findViewById(ResourceUtil.getId(activity, "gs_id_ry_tel_list"));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(row, i);
            if (Screens.<TextView>view(row.itemView, "layout_tv_popupwindow_code").getText().toString().contains(text)) {
                view(row.itemView, "layout_tv_popupwindow_root").performClick();
                return;
            }
        }
        throw new AssertionError("no country " + text);
    }

    /** The view with this id in the dialog that shows it, once one does. */
    public static <V extends View> V inDialog(String id) {
        View[] found = new View[1];
        Wait.until(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(ResourceUtil.getId(shown.getContext(), id)) != null) {
                    found[0] = shown.findViewById(ResourceUtil.getId(shown.getContext(), id));
                }
            }
            return found[0] != null;
        }, 5000);
        @SuppressWarnings("unchecked")
        V view = (V) found[0];
        return view;
    }

    /**
     * Answers the picture captcha of the dialog that asks for one, once its picture shows; with null
     * (the right answer) waits until the code is sent and the dialog closes.
     */
    public static void answerCaptcha(String answer) {
        ImageView picture = inDialog("gs_id_img_captcha");
        Wait.until(() -> picture.getDrawable() != null, 5000);
        picture.setImageDrawable(null);
        Screens.<TextView>inDialog("gs_id_et_captcha").setText(answer == null ? Backend.lastCaptchaAnswer() : answer);
        inDialog("gs_id_bt_confirm_next").performClick();
        if (answer == null) {
            Wait.until(() -> !picture.isShown(), 5000);
        }
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** A user's pause between two taps, longer than the screens' one-second guard against double taps. */
    public static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Lets the main looper's clock run on, as a user waiting would. */
    public static void waitFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static <V extends View> V view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    public static <V extends View> V view(View root, String id) {
        V view = root.findViewById(ResourceUtil.getId(root.getContext(), id));
        if (view == null) {
            throw new AssertionError("no view " + id);
        }
        return view;
    }

    public static void type(Activity activity, String id, String text) {
        Screens.<TextView>view(activity, id).setText(text);
    }

    public static void tap(Activity activity, String id) {
        view(activity, id).performClick();
    }
}
