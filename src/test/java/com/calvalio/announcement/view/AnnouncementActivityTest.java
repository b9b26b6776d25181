/*
 * Checks the notice screen shown after the terms are accepted and before SDK init ends, using
 * TermsFlow helpers and notices served by the Backend "notices" config. tearDown sets that config
 * back to an empty list so later tests get no notices. The test goes through a first init where
 * all three notices show, then a second init where only one shows, and checks the messages sent to
 * Unity on the way.
 */
package com.calvalio.announcement.view;

import static com.gs.android.menu.contracts.TermsFlow.destroyWhenFinished;
import static com.gs.android.menu.contracts.TermsFlow.opened;
import static com.gs.android.menu.contracts.TermsFlow.started;
import static com.gs.android.menu.contracts.TermsFlow.termsShown;
import static com.gs.android.menu.contracts.TermsFlow.unity;
import static com.gs.android.menu.contracts.TermsFlow.untilInitEnds;
import static com.gs.android.menu.contracts.TermsFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gs.android.menu.contracts.PreLoginContractsActivity;
import com.gs.android.menu.contracts.TermsFlow;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The stand-in's notices between the accepted terms and the end of SDKInit. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    /**
     * Two notices carry show_rule 2 and one carries show_rule 1; the test expects three pages on
     * the first init and one on the second, so the rule decides which notices come back.
     */
    private static final String NOTICES = "[{\"notice_id\":\"n1\",\"title\":\"Maintenance\",\"show_rule\":2,\"template_code\":\"2\","
            + "\"template_src\":{\"text\":\"Servers rest at noon.\"}},"
            + "{\"notice_id\":\"n2\",\"title\":\"Event\",\"show_rule\":1,\"template_code\":\"1\",\"template_src\":{\"redirect_view_by\":\"0\"}},"
            + "{\"notice_id\":\"n3\",\"title\":\"News\",\"show_rule\":2,\"template_code\":\"3\",\"template_src\":{\"redirect_url\":\"https://example.com/news\"}}]";

    @Before
    public void setUp() {
        TermsFlow.startGame();
        Backend.setConfig("notices", NOTICES);
    }

    @After
    public void tearDown() {
        Backend.setConfig("notices", "[]");
    }

    /**
     * Finds the pager by its resource name in whichever activity instance the controller currently
     * holds, so it still works after recreate.
     */
    private static ViewPager pager(ActivityController<AnnouncementActivity> notices) {
        return (ViewPager) view(notices.get(), "vp_gs_announcement");
    }

    @Test
    public void noticesShowBeforeInitEndsAndAgainByTheirRuleOnTheNextInit() {
        view(termsShown(), "gs_id_btn_all_agree").performClick();
        ActivityController<AnnouncementActivity> first = started(AnnouncementActivity.class);
        assertEquals(3, pager(first).getAdapter().getCount());
        assertEquals("Maintenance", ((TextView) view(first.get(), "gsc_announcement_text_title")).getText().toString());
        // the pages keep their notices when the system makes the screen again
        first.recreate();
        assertEquals("Maintenance", ((TextView) view(first.get(), "gsc_announcement_text_title")).getText().toString());
        // Moving to the third page and recreating must reload the third notice's redirect_url into
        // the web view, so the current page survives recreation as well.
        pager(first).setCurrentItem(2);
        first.recreate();
        assertEquals("https://example.com/news", shadowOf((WebView) view(first.get(), "gsc_announcement_web")).getLastLoadedUrl());
        // Nothing reaches Unity while the notices are open; init success waits for the screen to
        // close.
        assertTrue(unity().isEmpty());
        view(first.get(), "iv_gs_announcement_close").performClick();
        destroyWhenFinished(first);
        // The first init ends only after the notice screen is closed and destroyed.
        untilInitEnds(1);

        OneSDKManager.getInstance().SDKInit();
        // The second init passes through the pre-login terms screen again before its notices show.
        opened(PreLoginContractsActivity.class);
        ActivityController<AnnouncementActivity> next = started(AnnouncementActivity.class);
        assertEquals(1, pager(next).getAdapter().getCount());
        assertEquals(1, unity().size());
        // Back closes the notice screen the same way the close button did.
        next.get().onBackPressed();
        destroyWhenFinished(next);
        untilInitEnds(2);
        // One OnSDKInitSuccess per init, and nothing else, reaches Unity.
        assertEquals(Arrays.asList("OnSDKInitSuccess", "OnSDKInitSuccess"), unity());
    }
}
