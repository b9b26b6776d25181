/*
 * Drives SDK initialization in a Robolectric app with notifications switched off, and checks the
 * push prompt that appears near the end of init. setUp starts the game through TermsFlow and
 * disables notifications before each test. Both tests accept the terms and then follow the prompt
 * to one of two exits: its close button or the system notification settings. Each test then counts
 * the OnSDKInitSuccess messages the game receives. initAgain re-runs SDKInit and expects the
 * pre-login contracts activity to open again.
 */
package com.gs.android.pushauthlib;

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

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gs.android.menu.contracts.PreLoginContractsActivity;
import com.gs.android.menu.contracts.TermsFlow;
import com.quavenor.sirius.OneSDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The push prompt at the end of SDKInit when the app may not show notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushAuthActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TermsFlow.startGame();
        // These tests expect the prompt only under this condition, so notifications must be off
        // before any init runs.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
    }

    private static void initAgain() {
        OneSDKManager.getInstance().SDKInit();
        opened(PreLoginContractsActivity.class);
    }

    @Test
    public void closingThePromptGoesOnAndLaterChecksStillAnswer() {
        view(termsShown(), "gs_id_btn_all_agree").performClick();
        opened(PushPermissionActivity.class);
        // The argument tracks the running count of finished inits, as the final list of three
        // success messages shows.
        untilInitEnds(1);

        initAgain();
        ActivityController<PushAuthActivity> prompt = started(PushAuthActivity.class);
        // While the prompt is up, the game has heard only the first init, so the second one waits
        // on the prompt.
        assertEquals(1, unity().size());
        view(prompt.get(), "img_close").performClick();
        destroyWhenFinished(prompt);
        untilInitEnds(2);

        initAgain();
        // The third init is awaited without touching any prompt, and all three inits must each
        // answer the game once.
        untilInitEnds(3);
        assertEquals(Arrays.asList("OnSDKInitSuccess", "OnSDKInitSuccess", "OnSDKInitSuccess"), unity());
    }

    @Test
    public void openingTheSettingsFromThePromptGoesOnOnReturn() {
        // Setting the first-install flag in the prompt's preferences sends this init straight to
        // the prompt after the terms, instead of to PushPermissionActivity as in the other test.
        app.getSharedPreferences(PushAuthDialogUtils.TAG_POP_AUTH, Context.MODE_PRIVATE).edit()
                .putInt(PushAuthDialogUtils.TAG_POP_FIRST_INSTALLED, 1).commit();
        view(termsShown(), "gs_id_btn_all_agree").performClick();
        ActivityController<PushAuthActivity> prompt = started(PushAuthActivity.class);
        view(prompt.get(), "tv_submit").performClick();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        // Opening the settings alone must not report init success to the game.
        assertTrue(unity().isEmpty());
        // Pausing and resuming the activity acts as the return from the settings screen, which
        // lets init finish with a single success.
        prompt.pause().resume();
        destroyWhenFinished(prompt);
        untilInitEnds(1);
        assertEquals(Arrays.asList("OnSDKInitSuccess"), unity());
    }
}
