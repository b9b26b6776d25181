/*
 * Tests Track's event numbering and its holding of events that are not sent at once, against the
 * Backend report collector. Before each test Track is initialised with a proxy delegate and
 * "login.start.api" is made the only stage start event. reported finds an event among those the
 * collector received by its event_id. One test checks track_id and sn around a stage start; the
 * other checks that a held event is sent on the next init and only once.
 */
package com.base.trackingdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.quavenor.backend.Backend;
import com.quavenor.backend.TrackApi;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    private Application app;
    private TrackBaseInfoDelegate delegate;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The proxy answers the collector URL for getReportUrl, true for enableReport and an empty
        // string for every other delegate method.
        delegate = (TrackBaseInfoDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TrackBaseInfoDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getReportUrl":
                            return Backend.URL + "/log/collector/api/report";
                        case "enableReport":
                            return true;
                        default:
                            return "";
                    }
                });
        Track.getInstance().init(app, delegate);
        Track.getInstance().setStageStartEvents(Collections.singletonList("login.start.api"));
    }

    /**
     * Scans the received events in order and answers the first with this event_id, or null when
     * none has arrived yet.
     */
    private static Map<String, String> reported(String eventId) {
        for (Map<String, String> event : TrackApi.reportedEvents()) {
            if (eventId.equals(event.get("event_id"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void aStageStartEventBeginsANewTrackIdAndNumbering() {
        Track.getInstance().reportClickEvent(true, "login", "stage.before.click", "", "2", null);
        Track.getInstance().reportPageViewEvent(true, "product", "login.start.api", "", "2", null);
        Track.getInstance().reportClickEvent(true, "login", "stage.next.click", "", "2", null);
        // Only the last of the three events is waited for; the other two are then read as already
        // received.
        Wait.until(() -> reported("stage.next.click") != null, 5000);

        Map<String, String> before = reported("stage.before.click");
        Map<String, String> start = reported("login.start.api");
        Map<String, String> next = reported("stage.next.click");
        // The stage start opens a new track_id that the following event keeps, and sn restarts: 1
        // for the start event, 2 for the next one.
        assertNotEquals(before.get("track_id"), start.get("track_id"));
        assertEquals(start.get("track_id"), next.get("track_id"));
        assertEquals("1", start.get("sn"));
        assertEquals("2", next.get("sn"));
    }

    @Test
    public void anEventNotSentInRealTimeWaitsForTheNextStart() {
        // The first argument false holds this event instead of sending it; the real-time marker
        // after it shows the collector was reached while the held event still was not.
        Track.getInstance().reportCustomEvent(false, "login", "stored.custom", "", "2", null);
        Track.getInstance().reportCustomEvent(true, "login", "marker.custom", "", "2", null);
        Wait.until(() -> reported("marker.custom") != null, 5000);
        assertEquals(null, reported("stored.custom"));

        // A new init sends the events held so far.
        Track.getInstance().init(app, delegate);
        Wait.until(() -> reported("stored.custom") != null, 5000);

        Track.getInstance().reportCustomEvent(true, "login", "marker2.custom", "", "2", null);
        Wait.until(() -> reported("marker2.custom") != null, 5000);
        // A further init after the held event was sent must not send it again, which the count of
        // exactly 1 below checks.
        Track.getInstance().init(app, delegate);
        Track.getInstance().reportCustomEvent(true, "login", "marker3.custom", "", "2", null);
        Wait.until(() -> reported("marker3.custom") != null, 5000);
        int sent = 0;
        for (Map<String, String> event : TrackApi.reportedEvents()) {
            if ("stored.custom".equals(event.get("event_id"))) sent++;
        }
        assertEquals(1, sent);
    }
}
