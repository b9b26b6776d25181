package com.quavenor.sirius;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quavenor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start, run in Robolectric as on an online device: the backend stand-in, the
 * manifest's application and launcher, every screen that opens after it, and the game's part.
 * The property start.calls lists, comma separated, the game's calls on OneSDKManager (default
 * {@code SDKInit,SDKLogin}; arguments as JSON values, e.g. {@code SDKShowUserProtocol(0)} or
 * {@code SDKPay({"productId":"p1","outTradeNo":"o1"})}) and the player's steps on the top popup,
 * dialog or screen: {@code click:ID} (a view id name, or a text on screen), {@code type:ID=TEXT},
 * {@code back}. Prints each screen with its texts and the ids to click, and saves it as
 * target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {
    private static final File SCREENS = new File("target/screens");

    private final List<Screen> stack = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private Application app;
    private int shots;
    private int toasts;
    private String shown = "";
    private String seen = "";
    private long seenAt;

    /** Screens that draw between two looks (the splash plays within its own start) are seen as they draw. */
    private interface Lifecycle extends Application.ActivityLifecycleCallbacks {
        default void onActivityStarted(Activity activity) {
        }

        default void onActivityResumed(Activity activity) {
        }

        default void onActivityPaused(Activity activity) {
        }

        default void onActivityStopped(Activity activity) {
        }

        default void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        default void onActivityDestroyed(Activity activity) {
        }
    }

    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        boolean resumed;
    }

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        for (File old : SCREENS.listFiles()) {
            old.delete();
        }
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        System.out.println("app " + app.getClass().getName() + ", backend " + Backend.URL);
        for (ServiceInfo declared : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Intent intent = new Intent().setClassName(app, declared.name);
            Service service = Robolectric.buildService(Class.forName(declared.name).asSubclass(Service.class), intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
        app.registerActivityLifecycleCallbacks(new Lifecycle() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
                    try {
                        if (activity == top()) {
                            look(true);
                        }
                    } catch (Exception e) {
                        fail(e);
                    }
                    return true;
                });
            }
        });
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        settle();
        for (String item : split(System.getProperty("start.calls", "SDKInit,SDKLogin"))) {
            System.out.println("> " + item);
            try {
                act(item);
            } catch (InvocationTargetException e) {
                fail(e.getCause());
            } catch (Throwable e) {
                fail(e);
            }
            settle();
        }
        if (!errors.isEmpty()) {
            throw new AssertionError("the start ran into " + errors.size() + " error(s): " + errors);
        }
    }

    private void act(String item) throws Exception {
        if (item.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (item.startsWith("click:")) {
            View view = find(item.substring(6));
            while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (item.startsWith("type:")) {
            int eq = item.indexOf('=');
            ((TextView) find(item.substring(5, eq))).setText(item.substring(eq + 1));
        } else {
            int paren = item.indexOf('(');
            String name = paren < 0 ? item : item.substring(0, paren);
            JsonArray args = paren < 0 ? new JsonArray()
                    : JsonParser.parseString("[" + item.substring(paren + 1, item.lastIndexOf(')')) + "]").getAsJsonArray();
            for (Method method : OneSDKManager.class.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                    Object[] values = new Object[args.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = value(args.get(i), method.getParameterTypes()[i]);
                    }
                    method.invoke(OneSDKManager.getInstance(), values);
                    return;
                }
            }
            throw new IllegalArgumentException("OneSDKManager has no " + name + " with " + args.size() + " argument(s)");
        }
    }

    private static Object value(JsonElement arg, Class<?> type) {
        if (type == int.class) {
            return arg.getAsInt();
        } else if (type == boolean.class) {
            return arg.getAsBoolean();
        } else if (arg.isJsonNull()) {
            return null;
        }
        return arg.isJsonPrimitive() ? arg.getAsString() : arg.toString();
    }

    /** The view in the top popup, dialog or screen with the id name, else the shown text view with the text. */
    private View find(String key) {
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        View root = popup != null ? popup.getContentView()
                : dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            List<TextView> texts = new ArrayList<>();
            collect(root, texts);
            for (TextView text : texts) {
                if (text.getText().toString().equals(key)) {
                    return text;
                }
            }
            throw new IllegalArgumentException("no view " + key + " on " + top().getClass().getSimpleName());
        }
        return view;
    }

    /** Runs the app until nothing new happens for a second, following the screens it opens and closes. */
    private void settle() {
        long quiet = System.currentTimeMillis();
        long end = quiet + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 1000) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                if (follow()) {
                    quiet = System.currentTimeMillis();
                }
            } catch (Throwable e) {
                fail(e);
            }
        }
    }

    private boolean follow() throws Exception {
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        Map<Intent, Activity> callers = new IdentityHashMap<>();
        if (!stack.isEmpty()) {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                callers.put(r.intent, top());
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                stack.remove(i);
                close(screen);
                changed = true;
            }
        }
        for (Intent intent : started) {
            open(intent, callers.get(intent));
            changed = true;
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            View toast = ShadowToast.getLatestToast().getView();
            System.out.println("[toast] " + (toast instanceof TextView ? ((TextView) toast).getText() : ShadowToast.getTextOfLatestToast()));
            changed = true;
        }
        return look(false) || changed;
    }

    private void open(Intent intent, Activity caller) throws Exception {
        if (!stack.isEmpty() && stack.get(stack.size() - 1).resumed) {
            stack.get(stack.size() - 1).controller.pause();
            stack.get(stack.size() - 1).resumed = false;
        }
        Screen screen = new Screen();
        screen.caller = caller;
        screen.intent = intent;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screen.controller = Robolectric.buildActivity(type, intent);
        stack.add(screen);
        System.out.println("[open] " + type.getName());
        screen.controller.setup();
        screen.resumed = true;
    }

    private void close(Screen screen) {
        if (screen.resumed) {
            screen.controller.pause();
        }
        screen.controller.stop().destroy();
        System.out.println("[close] " + screen.controller.get().getClass().getName());
        if (screen.caller != null) {
            ShadowActivity closed = shadowOf(screen.controller.get());
            shadowOf(screen.caller).receiveResult(screen.intent, closed.getResultCode(), closed.getResultIntent());
        }
        if (!stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
            stack.get(stack.size() - 1).controller.resume();
            stack.get(stack.size() - 1).resumed = true;
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /**
     * Prints and saves the top screen once it has stayed the same for half a second of the app's
     * time, or as it draws something new.
     */
    private boolean look(boolean drawing) throws Exception {
        if (stack.isEmpty()) {
            return false;
        }
        Activity activity = top();
        Dialog dialog = dialog();
        StringBuilder texts = new StringBuilder();
        describe(activity.getWindow().getDecorView(), texts);
        if (dialog != null) {
            texts.append("  -- dialog --\n");
            describe(dialog.getWindow().getDecorView(), texts);
        }
        PopupWindow popup = popup();
        if (popup != null) {
            texts.append("  -- popup --\n");
            describe(popup.getContentView(), texts);
        }
        String now = activity + "\n" + texts;
        if (!now.equals(seen)) {
            seen = now;
            seenAt = SystemClock.uptimeMillis();
        }
        boolean ready = drawing ? texts.indexOf("    ") >= 0 : SystemClock.uptimeMillis() - seenAt >= 500;
        if (!ready || now.equals(shown)) {
            return false;
        }
        shown = now;
        File png = new File(SCREENS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        System.out.print("[screen] " + activity.getClass().getName() + "  (" + png.getPath() + ")\n" + texts);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.EXACTLY);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.AT_MOST);
        }
        if (popup != null) {
            draw(popup.getContentView(), canvas, w, h, View.MeasureSpec.AT_MOST);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return true;
    }

    private static void draw(View view, Canvas canvas, int w, int h, int mode) {
        canvas.drawColor(Color.TRANSPARENT);
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Map<View, Animation> running = new IdentityHashMap<>();
        still(view, running, true);
        int save = canvas.save();
        canvas.translate((w - view.getWidth()) / 2f, (h - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restoreToCount(save);
        still(view, running, false);
    }

    /** Takes the running view animations out for the picture (a fade shows the image it fades), or puts them back. */
    private static void still(View view, Map<View, Animation> running, boolean out) {
        try {
            Field current = View.class.getDeclaredField("mCurrentAnimation");
            current.setAccessible(true);
            if (out && view.getAnimation() != null) {
                running.put(view, view.getAnimation());
                current.set(view, null);
            } else if (!out && running.containsKey(view)) {
                current.set(view, running.get(view));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                still(((ViewGroup) view).getChildAt(i), running, out);
            }
        }
    }

    /** One line per shown text, image and web page, with the id name of the view or of the clickable view around it. */
    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String line = null;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                line = (view instanceof EditText ? "[" + shown + "]" : "\"" + shown + "\"");
            } else if (view instanceof EditText) {
                line = "[ ]";
            }
        } else if (view instanceof WebView) {
            line = "web " + ((WebView) view).getUrl();
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line = "image";
        } else if (view instanceof ProgressBar) {
            line = "(progress)";
        }
        if (line != null) {
            out.append("    ").append(line);
            View named = view;
            while (!named.isClickable() && !(named.getParent() instanceof AdapterView) && named.getParent() instanceof View) {
                named = (View) named.getParent();
            }
            named = named.isClickable() && named.getId() > 0 ? named : view;
            if (named.getId() > 0) {
                try {
                    out.append("  #").append(named.getResources().getResourceEntryName(named.getId()));
                } catch (Exception ignored) {
                }
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void fail(Throwable e) {
        System.out.println("! " + e);
        e.printStackTrace(System.out);
        errors.add(String.valueOf(e));
    }

    /** Splits at the commas that stand outside brackets and quotes. */
    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int from = 0;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '"' && (i == 0 || list.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == ')' || c == '}' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                items.add(list.substring(from, i).trim());
                from = i + 1;
            }
        }
        items.add(list.substring(from).trim());
        items.removeIf(String::isEmpty);
        return items;
    }
}
