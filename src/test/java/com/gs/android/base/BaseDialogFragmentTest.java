/*
 * Checks how BaseDialogFragment routes the back key and what closing it does to its host. A
 * minimal Page subclass returns an empty FrameLayout as its root, records that initFragmentView
 * ran, and counts onKeyBackEvent calls. The test shows it on a plain Activity, sends one back
 * press, and then dismisses it.
 */
package com.gs.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    /**
     * Public and static so the fragment framework can create it without an outer instance.
     */
    public static class Page extends BaseDialogFragment {
        int backs;
        boolean viewReady;

        @Override
        public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        @Override
        public void initFragmentView() {
            viewReady = true;
        }

        @Override
        public void onKeyBackEvent() {
            backs++;
        }
    }

    @Test
    public void backGoesToThePageAndClosingThePageFinishesItsHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page();
        // This uses the platform FragmentManager; the show transaction and the view setup only run
        // once the main looper is idled.
        page.show(host.getFragmentManager(), "page");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.viewReady);

        // A full press is a down followed by an up. Exactly one counted back and a dialog still
        // showing mean the base class consumes back instead of cancelling.
        page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.backs);
        assertTrue(page.getDialog().isShowing());

        // Once dismissed, the host must be finishing, so closing the page ends its activity.
        page.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }
}
