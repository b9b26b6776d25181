/*
 * Drives Router, initialised with the test Application before each test, through its uses:
 * starting an activity by path with extras, answering a provider by path or by interface,
 * reporting a path with no target to a NavCallback, and injecting intent extras into an activity's
 * fields. The field helper reads private fields by reflection so results can be checked without
 * getters.
 */
package com.base.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.gs.android.base.service.IPushAuthService;
import com.gs.webcontainer.WebContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Router.init(app);
    }

    @Test
    public void activityRouteStartsItsActivityWithTheExtras() {
        // loginMenu has no root of its own in the first commit: found through the added one
        Router.getInstance().build("/loginMenu/WelcomeActivity").withString("uid", "7").withBoolean("flag", true).navigation();
        // Robolectric records started intents on the application's shadow, so the next one is the
        // intent this navigation produced.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gs.android.menu.WelcomeActivity", started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("uid"));
        assertTrue(started.getBooleanExtra("flag", false));
    }

    @Test
    public void providerRouteAnswersOneInitialisedInstance() throws Exception {
        Object byPath = Router.getInstance().build("/pushauthlib/PushAuthServiceImpl").navigation();
        IPushAuthService byInterface = Router.getInstance().navigation(IPushAuthService.class);
        // Both lookups must answer the same object, so a provider is created once and reused
        // whichever way it is asked for.
        assertSame(byPath, byInterface);
        // mContext holding the Application shows the provider was initialised with the context
        // given to Router.init.
        assertSame(app, field(byPath, "mContext"));
    }

    @Test
    public void unknownOrMissingTargetAnswersNullAndIsLost() {
        // Slot 0 marks an arrival and slot 1 keeps the lost path; an array lets the anonymous
        // callback write them.
        final String[] lost = new String[2];
        NavCallback callback = new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                lost[0] = "arrived";
            }

            @Override
            public void onLost(Postcard postcard) {
                lost[1] = postcard.getPath();
            }
        };
        // An unknown path answers null and goes to onLost with its postcard, while onArrival is
        // never called.
        assertNull(Router.getInstance().build("/nowhere/Nothing").navigation(app, callback));
        assertEquals("/nowhere/Nothing", lost[1]);
        assertNull(lost[0]);
        // No provider is registered for SerializationService, so lookup by interface also answers
        // null.
        assertNull(Router.getInstance().navigation(com.base.router.facade.service.SerializationService.class));
    }

    @Test
    public void injectFillsFieldsFromExtras() throws Exception {
        // The extra key "web_size" ends up in the field windowSize, so inject follows a
        // key-to-field mapping and not the field names alone.
        Intent intent = new Intent(app, WebContainerActivity.class).putExtra("url", "http://127.0.0.1:18080/page")
                .putExtra("web_size", "5");
        // get without setup makes the activity without running its lifecycle, so only inject fills
        // the fields read below.
        WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class, intent).get();
        Router.getInstance().inject(activity);
        assertEquals("http://127.0.0.1:18080/page", field(activity, "url"));
        assertEquals("5", field(activity, "windowSize"));
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses; a missing name
     * throws and fails the test.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
