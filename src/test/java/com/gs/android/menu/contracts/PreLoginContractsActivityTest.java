/*
 * Walks SDKInit through PreLoginContractsActivity as a player answers it. TermsFlow starts the
 * game, opens screens, picks dropdown rows and reads the calls that reached the game. An accepted
 * run ends in one OnSDKInitSuccess and stores a region code and an underage status in GameSpUtils.
 * An under-age answer leads to guardian screens, where the guardian's answer to a mailed link
 * decides between success and a fail screen. Closing the terms ends in OnSDKInitFail, and a stored
 * acceptance of the same version skips the screen on the next init.
 */
package com.gs.android.menu.contracts;

import static com.gs.android.menu.contracts.TermsFlow.opened;
import static com.gs.android.menu.contracts.TermsFlow.pick;
import static com.gs.android.menu.contracts.TermsFlow.termsShown;
import static com.gs.android.menu.contracts.TermsFlow.unity;
import static com.gs.android.menu.contracts.TermsFlow.untilInitEnds;
import static com.gs.android.menu.contracts.TermsFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.menu.view.GuardianCertificationRefuseTipDialog;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Wait;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** SDKInit through the terms screen, as a player answers it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginContractsActivityTest {

    @Before
    public void setUp() {
        TermsFlow.startGame();
    }

    /** Ticks the agreement whose text starts so. */
    private static void tick(PreLoginContractsActivity terms, String text) {
        // Each child of the container is one agreement row, and its checkbox is looked up by
        // resource id name inside that row.
        ViewGroup items = (ViewGroup) view(terms, "gs_id_terms_container");
        for (int i = 0; i < items.getChildCount(); i++) {
            CheckBox box = items.getChildAt(i).findViewById(terms.getResources().getIdentifier("gs_id_terms_name_checkbox", "id", terms.getPackageName()));
            // Matching on the start of the text lets callers pass only the opening words of a
            // longer agreement.
            if (box.getText().toString().startsWith(text)) {
                box.performClick();
                return;
            }
        }
        // Throwing here keeps a changed agreement text from passing silently as a tick that did
        // nothing.
        throw new AssertionError("no agreement " + text);
    }

    @Test
    public void regionBirthDateAndAgreementsAcceptedEndInitWithSuccess() {
        PreLoginContractsActivity terms = termsShown();
        assertEquals("United States", ((TextView) view(terms, "gs_id_tv_country_zone")).getText().toString());
        // The date selection row is GONE at first, and the year, month and day picks below come
        // after France is chosen.
        assertEquals(View.GONE, view(terms, "gs_ll_data_select").getVisibility());

        pick(terms, "gs_id_tv_country_zone", "France");
        pick(terms, "gs_id_tv_year", "1990");
        pick(terms, "gs_id_tv_month", "5");
        pick(terms, "gs_id_tv_day", "20");
        View start = view(terms, "gs_id_btn_start");
        // With a region and a full date chosen, start stays disabled until the Terms of Service
        // box is ticked.
        assertFalse(start.isEnabled());
        tick(terms, "I agree to the Terms of Service");
        assertTrue(start.isEnabled());
        start.performClick();

        untilInitEnds(1);
        assertEquals(Collections.singletonList("OnSDKInitSuccess"), unity());
        // France is stored as "FR", and the 1990 birth date gives underage status 2, the same
        // value the guardian-consent test expects.
        assertEquals("FR", GameSpUtils.getInstance().getString("current_region_code"));
        assertEquals(2, GameSpUtils.getInstance().getInt("current_underage_status"));
    }

    @Test
    public void aStoredAcceptanceOfTheSameVersionSkipsTheScreen() {
        // All-agree accepts every agreement in one click and, in this run, ends the first init.
        view(termsShown(), "gs_id_btn_all_agree").performClick();
        untilInitEnds(1);

        OneSDKManager.getInstance().SDKInit();
        PreLoginContractsActivity again = opened(PreLoginContractsActivity.class);
        // The second init reaches a second OnSDKInitSuccess without any answer on the screen.
        untilInitEnds(2);

        assertTrue(again.isFinishing());
        // The root stays INVISIBLE, so termsShown, which waits for VISIBLE, cannot be used here;
        // opened is used instead.
        assertEquals(View.INVISIBLE, view(again, "gs_id_terms_root").getVisibility());
        assertEquals(Arrays.asList("OnSDKInitSuccess", "OnSDKInitSuccess"), unity());
    }

    @Test
    public void acceptingWithNoAgePickedAsksForTheAge() {
        PreLoginContractsActivity terms = termsShown();
        pick(terms, "gs_id_tv_country_zone", "Germany");
        tick(terms, "I agree to the Terms of Service");
        view(terms, "gs_id_btn_start").performClick();

        // With Germany chosen and no age range picked, start only shows this toast: the screen
        // stays and nothing reaches the game.
        assertEquals("Please select your age.", TermsFlow.lastToast());
        assertFalse(terms.isFinishing());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void anUnderAgeAnswerShowsTheTipThenPastTheLimitTheRefusal() throws Exception {
        PreLoginContractsActivity terms = termsShown();
        pick(terms, "gs_id_tv_country_zone", "Germany");
        pick(terms, "gs_id_tv_age_range", "Under 13");
        tick(terms, "I agree to the Terms of Service");
        // Attempts 1 and 2 each show GuardianCertificationRefuseTipDialog, and its next-step
        // button leaves the terms open. Each pass sleeps 1100 ms before the next click.
        for (int attempt = 1; attempt < 3; attempt++) {
            view(terms, "gs_id_btn_start").performClick();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip instanceof GuardianCertificationRefuseTipDialog && tip.isShowing());
            tip.findViewById(terms.getResources().getIdentifier("gs_id_btn_next_step", "id", terms.getPackageName())).performClick();
            assertFalse(terms.isFinishing());
            Thread.sleep(1100);
        }
        view(terms, "gs_id_btn_start").performClick();

        // The third click opens the refusal screen and finishes the terms, still with no call to
        // the game.
        opened(GuardianCertificationRefuseActivity.class);
        assertTrue(terms.isFinishing());
        assertTrue(unity().isEmpty());
    }

    /** Answers the terms as a 14-year-old of Germany, then gives the guardian's email (first a malformed one, if given). */
    private static void mailGuardian(String first, String email) throws Exception {
        PreLoginContractsActivity terms = termsShown();
        pick(terms, "gs_id_tv_country_zone", "Germany");
        pick(terms, "gs_id_tv_age_range", "13 to under 16");
        view(terms, "gs_id_btn_all_agree").performClick();
        GuardianCertificationEmailInputActivity input = opened(GuardianCertificationEmailInputActivity.class);
        // When a first email is given, it must raise the invalid-email toast before the real one
        // is entered. The 1100 ms sleep spaces the second click from the first.
        if (first != null) {
            ((EditText) view(input, "gs_id_et_email")).setText(first);
            view(input, "gs_id_btn_next_step").performClick();
            Wait.until(() -> "Please enter a valid email address.".equals(TermsFlow.lastToast()), 5000);
            Thread.sleep(1100);
        }
        ((EditText) view(input, "gs_id_et_email")).setText(email);
        view(input, "gs_id_btn_next_step").performClick();
    }

    /** The guardian opens the mailed link and answers; the player then taps Next. */
    private static void guardianAnswers(String email, String answer) throws Exception {
        GuardianCertificationEmailVerifyActivity verify = opened(GuardianCertificationEmailVerifyActivity.class);
        // The mailed link's "answer=1" is replaced by the given answer. Opening the stream sends
        // the request, and one byte is read before the stream closes.
        try (InputStream page = new URL(Backend.lastMailLink(email).replace("answer=1", "answer=" + answer)).openStream()) {
            page.read();
        }
        view(verify, "gs_id_btn_next_step").performClick();
    }

    @Test
    public void aGuardianWhoConsentsByEmailLetsInitSucceed() throws Exception {
        // "parent@example" has no top-level domain and must be refused before the full address is
        // accepted.
        mailGuardian("parent@example", "parent@example.com");
        guardianAnswers("parent@example.com", "1");

        untilInitEnds(1);
        assertEquals(Collections.singletonList("OnSDKInitSuccess"), unity());
        assertEquals(2, GameSpUtils.getInstance().getInt("current_underage_status"));
    }

    @Test
    public void aGuardianWhoRefusesLeavesTheWaitScreen() throws Exception {
        mailGuardian(null, "guardian@example.com");
        guardianAnswers("guardian@example.com", "2");

        GuardianCertificationEmailVerifyFailActivity fail = opened(GuardianCertificationEmailVerifyFailActivity.class);
        // A refusal shows a retry in 6 days, stores status 3, and sends nothing to the game.
        assertEquals("You can ask again in 6 days.", ((TextView) view(fail, "gs_id_tv_try_again")).getText().toString());
        assertEquals(3, GameSpUtils.getInstance().getInt("current_underage_status"));
        assertTrue(unity().isEmpty());
    }

    @Test
    public void closingTheTermsAnswersInitFail() throws Exception {
        PreLoginContractsActivity terms = termsShown();
        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its content description "Cancel".
        view(terms, "gs_id_terms_root").findViewsWithText(close, "Cancel", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();

        untilInitEnds(1);
        assertEquals(Collections.singletonList("OnSDKInitFail"), unity());
        // Element 2 of the first message is JSON whose "message" must contain -101; passing error
        // as the assertion text shows it if the check fails.
        String error = new JSONObject(UnityPlayer.getMessages().get(0)[2]).getString("message");
        assertTrue(error, error.contains("-101"));
    }
}
