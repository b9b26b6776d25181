package com.quavenor.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.quavenor.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

/** Drives the login screens as a user would: follows the screens that open, types and taps views by id name. */
public final class GuestScreens {
    private GuestScreens() {
    }

    /**
     * Readies the SDK's network (with the common params, so the backend sees the device's udid), router
     * and stores as GameSDK.init does, against the backend stand-in. Returns the login bundles that
     * reach the game's callback from now on.
     */
    public static List<Bundle> startSdk(String udid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app).apply();
        Backend.start();
        Host.init(app);
        HttpClientUtils.getInstance().init(app).config().setHttpClient(new HttpConfig.Builder(app)
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());
        Router.init(app);
        FreshStores.use(app);
        SDKLoader.init(app);
        GameModel.setAppId("2001");
        GameModel.setUdid(udid);
        List<Bundle> logins = new CopyOnWriteArrayList<>();
        GSCallbackHelper.addCallback((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
                new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "onLoginSuccess":
                            logins.add((Bundle) args[0]);
                            return null;
                        default:
                            return null;
                    }
                }));
        return logins;
    }

    /** Waits for the next screen that was started and shows it. */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The class name of the next screen started, without showing it. */
    public static String nextName() {
        Application app = RuntimeEnvironment.getApplication();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    public static <T extends View> T view(Activity screen, String id) {
        T view = screen.findViewById(ResourceUtil.getId(screen, id));
        assertNotNull(id, view);
        return view;
    }

    public static void type(Activity screen, String id, String text) {
        GuestScreens.<TextView>view(screen, id).setText(text);
    }

    public static void tap(Activity screen, String id) {
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing dialog of this type and returns the latest one. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<T> found = new ArrayList<>();
        Wait.until(() -> {
            found.clear();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(shown) && shown.isShowing()) {
                    found.add(type.cast(shown));
                }
            }
            return !found.isEmpty();
        }, 5000);
        return found.get(found.size() - 1);
    }

    public static void type(Dialog dialog, String id, String text) {
        ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id))).setText(text);
    }

    public static void tap(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast shows text. */
    public static void toastSays(String text) {
        Wait.until(() -> ShadowToast.getLatestToast() != null
                && text.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 5000);
    }

    /** Shows the welcome screen and lets its three seconds pass, after which it reports the login to the game. */
    public static void passWelcome() throws Exception {
        Class<? extends Activity> welcome = Class.forName("com.gs.android.menu.WelcomeActivity").asSubclass(Activity.class);
        next(welcome);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
