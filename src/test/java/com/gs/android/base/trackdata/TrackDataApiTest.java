/*
 * Checks that tracking events reach the report host of an in-process test backend. setUp starts
 * the backend, then initialises the host table and the tracker. Each test triggers an event and
 * then polls the backend's list of reported events until one with the expected page and event ids
 * appears. Both tests poll through the shared reported lookup, which returns null until a match
 * arrives, so their wait conditions stay false instead of throwing.
 */
package com.gs.android.base.trackdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.base.apm.Skynet;
import com.gs.android.base.net.Host;
import com.quavenor.backend.Backend;
import com.quavenor.backend.TrackApi;
import com.quavenor.testing.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackDataApiTest {

    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Host.init(app);
        TrackDataApi.initTrack(app);
    }

    /**
     * Scans the reported events in order and returns the first whose page_id and event_id both
     * match. equals is called on the argument, so an event that lacks either key simply fails to
     * match.
     */
    private static Map<String, String> reported(String pageId, String eventId) {
        for (Map<String, String> event : TrackApi.reportedEvents()) {
            if (pageId.equals(event.get("page_id")) && eventId.equals(event.get("event_id"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void aTrackedEventReachesTheReportHostWithItsFields() throws Exception {
        TrackDataApi.loginResult("email", true, 0, "ok");
        Wait.until(() -> reported("login", "login_result") != null, 5000);

        Map<String, String> event = reported("login", "login_result");
        assertEquals("page_view", event.get("event_type"));
        assertEquals("2", event.get("level"));
        assertEquals("global_9626_official", event.get("sdk_type"));
        JSONObject extra = new JSONObject(event.get("extra"));
        assertEquals("email", extra.getString("type"));
        // The boolean true is reported as the string "1" and the cache-login value as "2", so the
        // tracker maps these arguments rather than copying them into extra.
        assertEquals("1", extra.getString("result"));
        assertEquals("2", extra.getString("is_cache_login"));
    }

    @Test
    public void skynetSendsACrashToTheReportHost() throws Exception {
        TrackDataApi.initSkynet(app);
        try {
            // Calls the default handler directly, which initSkynet must have installed, with a
            // thread object named worker, so a crash is captured without any real thread dying.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        } finally {
            // The plugins are stopped in finally so the installed handler does not stay active for
            // later tests, even if the call throws.
            Skynet.with().stopAllPlugins();
        }
        Wait.until(() -> reported("apm", "JCrash") != null, 5000);

        JSONObject extra = new JSONObject(reported("apm", "JCrash").get("extra"));
        assertEquals("worker", extra.getString("thread"));
        assertEquals("boom", extra.getString("message"));
        assertTrue(extra.getString("stack").contains("IllegalStateException"));
    }
}
