/*
 * Drives the dialogs that a BaseActivity screen uses and checks that each one shows and reports
 * its button taps. A single test builds the activity, shows and hides its loading dialog, and then
 * opens a message dialog, a revoke-role dialog and two agreement tip dialogs in turn. Buttons and
 * text views are found by resource name through ResourceUtil. Listener calls go into one shared
 * events list and one array, so the final assertions can check which callbacks fired and in what
 * order.
 */
package com.gs.android.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityDialogsTest {

    @Test
    public void dialogsOfABaseScreenShowTheirLayoutsAndHandOnTheirButtons() {
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to attach to.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        activity.showLoadingDialog();
        // Idling the main looper runs any posted show work before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.hideLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        // Every listener below writes here. The final check expects only "confirm" then "agree",
        // so no cancel callback may fire.
        List<String> events = new ArrayList<>();
        BSMessageDialog message = new BSMessageDialog(activity, "Leave?", true);
        message.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
            @Override
            public void onMessageConfirm() {
                events.add("confirm");
            }

            @Override
            public void onMessageCancel() {
                events.add("cancel");
            }
        });
        message.show();
        assertEquals("Leave?", ((TextView) message.findViewById(ResourceUtil.getId(activity, "gs_id_message_dialog_message"))).getText().toString());
        // Tapping OK must call onMessageConfirm and also dismiss the dialog.
        message.findViewById(ResourceUtil.getId(activity, "gs_id_message_dialog_ok")).performClick();
        assertFalse(message.isShowing());

        // Filled by the revoke listener, which must get back the three constructor values
        // unchanged, in uid, access key, id token order.
        String[] revoked = new String[3];
        BSRevokeRoleDialog revoke = new BSRevokeRoleDialog(activity, true, "7", "key7", "id7");
        revoke.setConfirmListener(new BSRevokeRoleDialog.DeleteRoleConfirmListener() {
            @Override
            public void onRevokeRoleConfirm(String uid, String accessKey, String idToken) {
                revoked[0] = uid;
                revoked[1] = accessKey;
                revoked[2] = idToken;
            }

            @Override
            public void onRevokeRoleCancel() {
                events.add("revoke cancel");
            }
        });
        revoke.show();
        // The button found under this id hands the constructor's uid, key and token to
        // onRevokeRoleConfirm.
        revoke.findViewById(ResourceUtil.getId(activity, "gs_id_under_delete_revoke")).performClick();
        assertArrayEquals(new String[]{"7", "key7", "id7"}, revoked);

        // A tip text without the link words shows as it is.
        LoginAgreementPrivacyPolicyTipDialog plain = new LoginAgreementPrivacyPolicyTipDialog(activity, "Please accept our terms to continue.", "0");
        plain.show();
        assertTrue(plain.isShowing());
        plain.dismiss();

        // The default tip holds both link words, which the dialog marks as links.
        LoginAgreementPrivacyPolicyTipDialog tip = new LoginAgreementPrivacyPolicyTipDialog(activity, null, "0");
        // The agree listener supplies the second and last entry expected in events.
        tip.setAgreeListener(() -> events.add("agree"));
        tip.show();
        assertTrue(tip.isShowing());
        tip.findViewById(ResourceUtil.getId(activity, "gs_id_bt_agree")).performClick();

        // The order is fixed: the message dialog's confirm comes before the tip dialog's agree.
        assertEquals(List.of("confirm", "agree"), events);
    }
}
