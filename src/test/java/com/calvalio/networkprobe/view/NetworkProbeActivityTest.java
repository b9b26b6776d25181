/*
 * Runs NetworkProbeActivity against Backend. setUp starts Backend, initialises Host, requests the
 * probe config with the ids the welcome screen would use, waits until GscNetworkProbeHelper
 * reports it available, and only then builds the activity with a colour and a uid. One test runs a
 * probe that reaches an echo host and copies the result; the other turns the network off and
 * expects the unavailable message.
 */
package com.calvalio.networkprobe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.ResourceUtil;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkProbeActivityTest {

    private Application app;
    private NetworkProbeActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Host.init(app);
        // as the welcome screen does after login
        GscNetworkProbeHelper.requestConfig(app, Host.contractsConfigHost, "1001", "100001", "device-1");
        // Waiting here keeps the activity from opening before the config has been fetched.
        Wait.until(() -> GscNetworkProbeHelper.isAvailable(app), 5000);
        // as the user centre's network entry opens it
        activity = Robolectric.buildActivity(NetworkProbeActivity.class,
                NetworkProbeActivity.getIntent(app, "#ff2f80ed", "100001")).setup().get();
    }

    /**
     * Resolves a view by its resource name through ResourceUtil; the generic return type lets each
     * caller take the view type it expects.
     */
    private <T extends View> T view(String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    @Test
    public void theProbeReachesTheEchoHostShowsItAndCopiesTheResult() {
        Button action = view("gsc_network_probe_btn_action");
        action.performClick();
        Button copy = view("gsc_network_probe_btn_copy");
        // The copy button turns visible when the probe ends; the longer wait allows for the
        // network round trips.
        Wait.until(() -> copy.getVisibility() == View.VISIBLE, 15000);

        String content = ((TextView) view("gc_network_probe_tv_content")).getText().toString();
        assertTrue(content, content.contains("UID: 100001"));
        assertTrue(content, content.contains("ws://127.0.0.1:"));
        // A line holding only OK marks a host that was reached.
        assertTrue(content, content.contains("\nOK\n"));
        // After a run the action button reads the "start again" text.
        assertEquals(activity.getString(ResourceUtil.getStringId(activity, "gsc_start_network_probe_again")), action.getText().toString());

        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put the whole shown text on the clipboard as its first item.
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withTheNetworkOffItSaysSo() {
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((Button) view("gsc_network_probe_btn_action")).performClick();
        Wait.until(() -> ((View) view("gsc_network_probe_btn_copy")).getVisibility() == View.VISIBLE, 5000);

        String content = ((TextView) view("gc_network_probe_tv_content")).getText().toString();
        assertTrue(content, content.contains(activity.getString(ResourceUtil.getStringId(activity, "gsc_network_probe_network_unavailable"))));
        assertTrue(content, !content.contains("ws://"));
    }
}
