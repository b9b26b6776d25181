/*
 * Drives the user-centre inbox for two backend accounts. It checks the unread flag the game gets
 * from fetchUserMessages, the read-ratio label, read-all, a message's detail page, and that each
 * account sees only its own messages. inbox opens the activity by router path and waits for its
 * list. unread turns the callback into true, false or the failure message. At the end the test
 * wraps the backend's message-list route so that first_content is removed from the answer, checks
 * that one item is still listed, and then restores the route.
 */
package com.gs.android.usercenterlib.useremail;

import static com.gs.android.usercenterlib.UserScreens.*;
import static com.quavenor.testing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.router.launcher.Router;
import com.gs.android.GameSDK;
import com.gs.android.base.interfaces.IUserMessagesCallback;
import com.quavenor.backend.Backend;
import com.quavenor.testing.Screens;
import com.quavenor.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The message inbox of the user centre, driven as a player would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterMessageTest {

    private static String ratio(Activity inbox) {
        return Screens.<TextView>view(inbox, "gs_tv_reading_ratio").getText().toString();
    }

    /** What the game hears from fetchUserMessages: whether there is unread mail. */
    private static Object unread() {
        Object[] answer = new Object[1];
        GameSDK.getInstance().fetchUserMessages(new IUserMessagesCallback() {
            @Override
            public void onSuccess(boolean hasUnread) {
                // A single slot holding either a Boolean or the message lets the wait stop on
                // either answer and lets the caller tell the two apart.
                answer[0] = hasUnread;
            }

            @Override
            public void onFailure(int code, String message) {
                answer[0] = message;
            }
        });
        Wait.until(() -> answer[0] != null, 5000);
        return answer[0];
    }

    private static Activity inbox() throws Exception {
        Router.getInstance().build("/userCenter/UserCenterMessageActivity").navigation();
        Activity inbox = next(UserCenterMessageActivity.class);
        Wait.until(() -> view(inbox, "gs_rl_message_list").getVisibility() == View.VISIBLE, 5000);
        return inbox;
    }

    @Test
    public void theInboxListsReadsAllAndOpensTheMessagesOfEachAccountOnly() throws Exception {
        startGame();
        Backend.addAccount("kim@example.com", null, "secret-kim-1");
        Backend.addAccount("lou@example.com", null, "secret-lou-1");
        login("kim@example.com", "secret-kim-1");
        assertEquals(true, unread());
        Activity inbox = inbox();
        RecyclerView list = view(inbox, "gs_rv_message_list");
        assertEquals(1, list.getAdapter().getItemCount());
        // The ratio is formatted from the string resource with 0 and 1 before read-all and with 1
        // and 0 after, in the resource's argument order.
        assertEquals(String.format(string("gs_string_reading_ratio"), 0, 1), ratio(inbox));

        tap(inbox, "gs_tv_read_all");
        Wait.until(() -> string("gs_string_all_marked_as_read").equals(toast()), 5000);
        assertEquals(String.format(string("gs_string_reading_ratio"), 1, 0), ratio(inbox));
        assertEquals(false, unread());

        // The RecyclerView is measured and laid out by hand so that a view holder exists at
        // position 0 to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = next(UserCenterMessageDetailActivity.class);
        Wait.until(() -> "Welcome".equals(Screens.<TextView>view(detail, "gs_tv_content_title").getText().toString()), 5000);
        WebView content = view(detail, "gs_wbv_email_content");
        // The detail puts its body into the WebView through loadDataWithBaseURL, so the shadow's
        // last load holds the message text.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Welcome to the game"));

        // The second account must still have its own unread message after the first account's
        // read-all.
        login("lou@example.com", "secret-lou-1");
        assertEquals(true, unread());
        assertEquals(String.format(string("gs_string_reading_ratio"), 0, 1), ratio(inbox()));

        // an answer without a default message still lists the messages
        String path = "/sdk/message/query_message_list";
        // The handler already registered for the path is read from Backend's static ROUTES map by
        // reflection, so the new route can wrap it.
        Backend.Handler messageList = ReflectionHelpers.<Map<String, Backend.Handler>>getStaticField(Backend.class, "ROUTES").get(path);
        Backend.route(path, call -> {
            Map<?, ?> answer = (Map<?, ?>) messageList.handle(call);
            answer.remove("first_content");
            return answer;
        });
        // finally puts the original handler back even when the assert fails.
        try {
            assertEquals(1, Screens.<RecyclerView>view(inbox(), "gs_rv_message_list").getAdapter().getItemCount());
        } finally {
            Backend.route(path, messageList);
        }
    }
}
