package com.gs.android.menu.contracts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.quavenor.backend.Backend;
import com.quavenor.sirius.MainActivity;
import com.quavenor.sirius.OneSDKManager;
import com.quavenor.testing.Wait;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Runs SDKInit from the game's activity and follows the screens of the terms flow as they open. */
public final class TermsFlow {
    private TermsFlow() {
    }

    /**
     * The game's activity, online, with the stand-in serving no notices. The SDK sets its router up
     * on the first init of the process only, so it is pointed at this test's application here.
     */
    public static MainActivity startGame() {
        Backend.start();
        Backend.setConfig("notices", "[]");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Router.init(app);
        ToastUtils.init(app).apply();
        UnityPlayer.clearMessages();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls SDKInit and returns the terms screen once it shows its terms. */
    public static PreLoginContractsActivity termsShown() {
        OneSDKManager.getInstance().SDKInit();
        PreLoginContractsActivity terms = opened(PreLoginContractsActivity.class);
        Wait.until(() -> view(terms, "gs_id_terms_root").getVisibility() == View.VISIBLE, 5000);
        return terms;
    }

    /** The next screen of this class that the SDK starts, created and resumed. */
    public static <T extends Activity> T opened(Class<T> screen) {
        return started(screen).get();
    }

    /** As opened, with the controller that plays the system's part for the screen. */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        Wait.until(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 5000);
        return Robolectric.buildActivity(screen, found[0]).setup();
    }

    /** Destroys the screen once it has finished itself, as the system would. */
    public static void destroyWhenFinished(ActivityController<?> screen) {
        if (!screen.get().isFinishing()) {
            throw new AssertionError(screen.get().getClass().getSimpleName() + " did not finish");
        }
        screen.pause().stop().destroy();
    }

    /** The names of the calls that reached the game, oldest first. */
    public static List<String> unity() {
        List<String> methods = new ArrayList<>();
        for (String[] message : UnityPlayer.getMessages()) {
            try {
                methods.add(new JSONObject(message[2]).getString("methodName"));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return methods;
    }

    public static void untilInitEnds(int calls) {
        Wait.until(() -> unity().size() >= calls, 5000);
    }

    public static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Taps the dropdown of the view with this id, then its row with this text. */
    @SuppressWarnings("unchecked")
    public static void pick(Activity activity, String id, String text) {
        view(activity, id).performClick();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = list.findViewById(activity.getResources().getIdentifier("gs_id_rcy_contract_list_content", "id", activity.getPackageName()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(row, i);
            TextView label = row.itemView.findViewById(activity.getResources().getIdentifier("gs_id_tv_popwindow_item", "id", activity.getPackageName()));
            if (text.equals(label.getText().toString())) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    public static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
