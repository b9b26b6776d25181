package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.router.launcher.Router;
import com.gs.android.base.callbacklistener.CallbackListener;
import com.gs.android.base.callbacklistener.GsGameSdkError;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.weblib.NotificationActivity;
import com.gs.android.weblib.RecaptchaActivityMax;
import com.gs.webcontainer.WebContainerActivity;
import com.gs.webcontainer.jsbridge.JSBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The web jobs as the game starts them, through GameSDK. */
@RunWith(RobolectricTestRunner.class)
public class GameSDKWebTest {

    private static final String HOST = "http://127.0.0.1:18080";

    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameModel.setApplicationContext(app);
        Router.init(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void theGameHearsWhenItsWebContainerCloses() {
        final List<Bundle> closes = new ArrayList<>();
        GameSDK.getInstance().openWebContainer(app, HOST + "/web/container.html", false,
                Collections.singletonMap("from", "game"), true, new CallbackListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        closes.add(bundle);
                    }

                    @Override
                    public void onError(GsGameSdkError error) {
                    }

                    @Override
                    public void onFailed(GsGameSdkError error) {
                    }
                });
        WebContainerActivity activity = started(WebContainerActivity.class);

        JSBridge.INSTANCE.dispatch(activity, "{\"handlerName\":\"finishWithJson\",\"data\":{\"score\":1}}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closes.size());
        assertEquals("{\"score\":1}", closes.get(0).getString("data"));
    }

    @Test
    public void recaptchaAndNoticeOpenFromTheGame() {
        final String[] result = new String[1];
        GameSDK.getInstance().recaptcha(HOST + "/recaptcha.html", RecaptchaWindType.MAX, new RecaptchaResultCallBack() {
            @Override
            public void onSuccess(String token) {
                result[0] = token;
            }

            @Override
            public void onFail() {
                result[0] = "fail";
            }
        });
        RecaptchaActivityMax recaptcha = started(RecaptchaActivityMax.class);
        CustomerServiceJSBridge bridge = (CustomerServiceJSBridge) shadowOf(
                (android.webkit.WebView) ((android.widget.FrameLayout) recaptcha.findViewById(
                        app.getResources().getIdentifier("gs_layout_id_web_view", "id", app.getPackageName()))).getChildAt(0))
                .getJavascriptInterface("GSJSBridge");
        bridge.recaptchaSuccess("t-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t-1", result[0]);

        GameSDK.getInstance().showNotice(HOST + "/web/notice.html");
        started(NotificationActivity.class);

        UserModel.getInstance().clearUser();
        GameSDK.getInstance().questionnaire("r1", "s1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
