/*
 * Tests ToastUtils against Robolectric's ShadowToast. setUp configures it with the application,
 * and each test reads the text and duration of the latest shadowed toast. One test calls from the
 * test thread; the other calls from a worker thread and then waits for the toast to appear.
 */
package com.base.commonlib.toast;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenor.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test sees the same styling and queue setting.
        ToastUtils.init(RuntimeEnvironment.getApplication()).setBgColor(Color.BLACK)
                .setGravity(Gravity.CENTER_HORIZONTAL).setAllowQueue(false).apply();
    }

    private static String latestText() {
        Toast toast = ShadowToast.getLatestToast();
        // Casts the toast's view to TextView, so this relies on ToastUtils using a TextView as the
        // view; it gives null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void showsTheTextWithTheGivenDuration() {
        ToastUtils.showToast("Saved", Toast.LENGTH_LONG);

        assertEquals("Saved", latestText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void aToastAskedForOffTheMainThreadShowsOnIt() throws Exception {
        // The worker only asks for the toast; the test expects it to be shown on the main thread.
        Thread worker = new Thread(() -> ToastUtils.showToast("From a worker"));
        worker.start();
        // join waits only for the worker's request, not for the toast itself, so the check below
        // has to wait.
        worker.join();

        // Waits until the worker's text is the latest toast, using 2000 as the limit, rather than
        // asserting at once.
        Wait.until(() -> "From a worker".equals(latestText()), 2000);
    }
}
