/*
 * Plays the app's start in Robolectric from a script. The start method marks the device online,
 * binds each declared service, opens the launch intent, then runs each start.calls item through
 * act and settles after it. The run keeps its own back stack of Screen records: follow moves it
 * along the activities the app starts and finishes, passing results back to callers and printing
 * toasts and bridge replies. look describes the top screen with its texts and clickable id names,
 * and writes a PNG once the screen holds still or as it draws. Errors from any step are collected
 * by fail so the run goes on, and the test fails at the end listing them all.
 */
package com.quavenor.sirius;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.sdk.builder.Adapter;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gs.android.webPayLib.CashierPage;
import com.gs.webcontainer.jsbridge.BridgeWebView;
import com.quavenor.backend.Backend;
import com.unity3d.player.UnityPlayer;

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
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start, run in Robolectric as on an online device: the backend stand-in, the
 * manifest's application and launcher, every screen that opens after it, and the game's part.
 * The property start.calls lists, comma separated, the game's calls on OneSDKManager (default
 * {@code SDKInit,SDKLogin}; arguments as JSON values, e.g. {@code SDKShowUserProtocol(0)} or
 * {@code SDKPay({"productId":"p1","outTradeNo":"o1"})}) and the player's steps on the top popup,
 * dialog or screen: {@code click:ID} (a view id name, or a text on screen or in a list),
 * {@code type:ID=TEXT} (TEXT may hold {mail:ADDRESS}, {sms:NUMBER}, {captcha}), {@code back}, and
 * the other steps that the README lists. Prints each screen with its texts and the ids to click,
 * and saves it as target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {
    /**
     * Emptied at the start of each run, then filled with one PNG per screen shown.
     */
    private static final File SCREENS = new File("target/screens");
    /** The classes that start.calls may name besides OneSDKManager: the Unity plugins and the SDK's extensions. */
    private static final Map<String, String> CLASSES = Map.of("HapticFeedbacker", "jp.mellevio.HapticFeedbacker",
            "BluetoothAudioPlugin", "com.app.btaudio.BluetoothAudioPlugin",
            "BgRestrictionProbe", "com.app.battery.BgRestrictionProbe", "Ext", Adapter.adapterMain());

    /**
     * Screens opened by open, in order; the last one is the top. follow removes those whose
     * activity has finished.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Text of every error fail has recorded; a non-empty list fails the test at the end.
     */
    private final List<String> errors = new ArrayList<>();
    private Application app;
    /**
     * Number of the last saved PNG, used in its file name: 01, 02 and so on.
     */
    private int shots;
    /**
     * Toast count already printed, so follow reports each new toast once.
     */
    private int toasts;
    /**
     * Description of the last saved screen; look never saves the same one twice in a row.
     */
    private String shown = "";
    /**
     * Description of the screen at the last look, compared to decide whether it changed.
     */
    private String seen = "";
    /**
     * App-clock time at which seen last changed, used for the half-second hold-still rule.
     */
    private long seenAt;
    /**
     * Count of screens opened so far; a held settle stops as soon as it grows.
     */
    private int opened;
    /**
     * Set by the hold item and consumed by the next settle, which then stops once that step opens
     * one more screen.
     */
    private boolean hold;
    /**
     * Bridge web view used by the last js: item; follow watches the scripts evaluated in it.
     */
    private WebView page;
    /**
     * Last script seen in page, so only new replies are printed.
     */
    private String answered;
    /**
     * Instances of the CLASSES types other than OneSDKManager, built on first call and reused for
     * later calls.
     */
    private final Map<Class<?>, Object> instances = new HashMap<>();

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

    /**
     * caller is the activity that started this one for a result, or null; intent is the one it was
     * built from. resumed tracks whether the run has it resumed, so open and close pause or resume
     * it exactly once.
     */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        boolean resumed;
    }

    @Test
    public void start() throws Exception {
        // Old pictures are deleted so the numbering and the folder reflect this run only.
        SCREENS.mkdirs();
        for (File old : SCREENS.listFiles()) {
            old.delete();
        }
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the active network the internet capability, so code that checks connectivity sees
        // the device online.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        System.out.println("app " + app.getClass().getName() + ", backend " + Backend.URL);
        // Each service in the manifest is created, and its binder is registered for its intent, so
        // bindService to it connects.
        for (ServiceInfo declared : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Intent intent = new Intent().setClassName(app, declared.name);
            Service service = Robolectric.buildService(Class.forName(declared.name).asSubclass(Service.class), intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
        app.registerActivityLifecycleCallbacks(new Lifecycle() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                // A pre-draw listener on every created activity lets look catch screens that draw
                // and change within one idle step. Returning true never cancels the draw, and
                // exceptions go to fail instead of escaping into drawing.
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
        // The launcher screen has no caller; the settle after it plays the splash.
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
            // Skipping the settle keeps hold set for the next item's settle.
            if (!item.equals("hold")) {
                settle();
            }
        }
        if (!errors.isEmpty()) {
            throw new AssertionError("the start ran into " + errors.size() + " error(s): " + errors);
        }
    }

    private void act(String item) throws Exception {
        // back goes to the top showing dialog if there is one, else to the top activity; popups
        // are not considered here.
        if (item.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (item.startsWith("click:")) {
            View view = find(item.substring(6));
            // Climbs from the found view to the first clickable ancestor, stopping at a list row
            // or the root. A text inside a clickable layout is therefore clicked through that
            // layout.
            while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (!view.isEnabled()) {
                System.out.println("[disabled] " + item.substring(6));
            } else if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (item.startsWith("type:")) {
            // For type:ID=TEXT, the id is the text between "type:" and "=", and the rest goes
            // through expand before it is set.
            int eq = item.indexOf('=');
            ((TextView) find(item.substring(5, eq))).setText(expand(item.substring(eq + 1)));
        } else if (item.equals("hold")) {
            hold = true;
        } else if (item.startsWith("config:")) {
            int eq = item.indexOf('=');
            Backend.setConfig(item.substring(7, eq), item.substring(eq + 1));
        } else if (item.startsWith("open:")) {
            // open:URL fetches the address once. It prints the status and the body with tags
            // replaced by spaces and whitespace collapsed.
            HttpURLConnection get = (HttpURLConnection) new URL(expand(item.substring(5))).openConnection();
            String text = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("[browser] " + get.getResponseCode() + " " + text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (item.equals("page:pay")) {
            new CashierPage(top()).pay();
        } else if (item.startsWith("js:")) {
            // For js:HANDLER(DATA), the last evaluated script is recorded first so follow prints
            // only the reply. The message is then posted in the bridge's own shape with callbackId
            // start, and empty DATA is sent as null.
            int paren = item.indexOf('(');
            String data = item.substring(paren + 1, item.lastIndexOf(')')).trim();
            page = web(root());
            answered = shadowOf(page).getLastEvaluatedJavascript();
            ((BridgeWebView) page).postMessage("{\"handlerName\":\"" + item.substring(3, paren) + "\",\"callbackId\":\"start\",\"data\":"
                    + (data.isEmpty() ? "null" : data) + "}");
        } else if (item.startsWith("permission:")) {
            // Answers the top activity's last permission request. permission:grant also marks the
            // permissions granted in the app so later checks pass; any other permission: item
            // denies them all.
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            boolean grant = item.equals("permission:grant");
            if (grant) {
                shadowOf(app).grantPermissions(asked.requestedPermissions);
            }
            int[] results = new int[asked.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        } else if (item.equals("notifications:off")) {
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        } else {
            // Any item not matched above is taken as a game call.
            call(item);
        }
    }

    /**
     * A game's call: OneSDKManager's method, or Class.method of CLASSES, with arguments as JSON values
     * ({@code app} is the application); the game's activity and a printing listener go where the
     * method takes them.
     */
    private void call(String item) throws Exception {
        // SDKShowUserProtocol(0) gives name SDKShowUserProtocol and args [0]. The argument text is
        // wrapped in brackets and parsed as a JSON array, and an item without a parenthesis has no
        // arguments.
        int paren = item.indexOf('(');
        String name = paren < 0 ? item : item.substring(0, paren);
        JsonArray args = paren < 0 ? new JsonArray()
                : JsonParser.parseString("[" + item.substring(paren + 1, item.lastIndexOf(')')) + "]").getAsJsonArray();
        // With a dot, the part before it is a CLASSES key, as in HapticFeedbacker.x. Without one
        // the class is OneSDKManager, and substring(0) leaves the name whole.
        int dot = name.indexOf('.');
        Class<?> type = dot < 0 ? OneSDKManager.class : Class.forName(CLASSES.get(name.substring(0, dot)));
        name = name.substring(dot + 1);
        for (Method method : type.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The first public method with that name whose parameters, apart from those filled by
            // the run, number exactly as many as the JSON arguments. SDKLogin with only an
            // activity and a listener therefore matches a bare SDKLogin.
            if (!method.getName().equals(name) || Arrays.stream(types).filter(t -> !filled(t)).count() != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            // i walks the parameters and a walks the JSON arguments, which are used in order only
            // for parameters the run does not fill.
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = !filled(types[i]) ? value(args.get(a++), method.getGenericParameterTypes()[i])
                        : Activity.class.isAssignableFrom(types[i]) ? UnityPlayer.currentActivity : listener(types[i]);
            }
            // Static methods get no target, OneSDKManager methods use its singleton, and other
            // classes use a kept instance or one made with the no-argument constructor.
            Object target = Modifier.isStatic(method.getModifiers()) ? null
                    : type == OneSDKManager.class ? OneSDKManager.getInstance() : instances.get(type);
            if (target == null && !Modifier.isStatic(method.getModifiers())) {
                target = type.getDeclaredConstructor().newInstance();
                instances.put(type, target);
            }
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("[returns] " + result);
            }
            return;
        }
        throw new IllegalArgumentException(type.getSimpleName() + " has no " + name + " with " + args.size() + " argument(s)");
    }

    /** Whether the run puts the value in: the game's activity, or a listener. */
    private static boolean filled(Class<?> type) {
        // Interfaces from java.* packages are not filled, so a Runnable or Map parameter takes its
        // value from the item's arguments.
        return Activity.class.isAssignableFrom(type) || type.isInterface() && !type.getName().startsWith("java.");
    }

    private static Object listener(Class<?> type) {
        // Each call on the proxy is printed with its arguments and answered with null. equals and
        // hashCode work by identity and toString gives the interface's simple name, so the proxy
        // can serve as a map key.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            System.out.println("[" + type.getSimpleName() + "] " + method.getName() + (args == null ? "()" : Arrays.deepToString(args)));
            return null;
        });
    }

    private Object value(JsonElement arg, Type type) {
        // The JSON string app stands for the application wherever the parameter type can hold it,
        // such as Context.
        if (type instanceof Class && ((Class<?>) type).isInstance(app) && arg.isJsonPrimitive() && arg.getAsString().equals("app")) {
            return app;
        } else if (type == String.class && !arg.isJsonNull()) {
            // String parameters take primitives as their text and objects or arrays as their JSON
            // text, so {"a":1} arrives as that string. Other types, including a JSON null for a
            // String, go through Gson, with Uri read from its string form.
            return arg.isJsonPrimitive() ? arg.getAsString() : arg.toString();
        }
        return new GsonBuilder().registerTypeAdapter(Uri.class, (JsonDeserializer<Uri>) (json, t, c) -> Uri.parse(json.getAsString()))
                .create().fromJson(arg, type);
    }

    /** The text with {mail:ADDRESS}, {sms:NUMBER}, {link:ADDRESS} and {captcha} put in from the stand-in. */
    private static String expand(String text) {
        // Group 1 is mail, sms or link and group 2 the address or number; for {captcha} group 1 is
        // null. For example, a{sms:123}b becomes a, then lastSmsCode("123"), then b.
        Matcher m = Pattern.compile("\\{(mail|sms|link):([^}]*)}|\\{captcha}").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String value = m.group(1) == null ? Backend.lastCaptchaAnswer()
                    : m.group(1).equals("mail") ? Backend.lastMailCode(m.group(2))
                    : m.group(1).equals("sms") ? Backend.lastSmsCode(m.group(2)) : Backend.lastMailLink(m.group(2));
            // quoteReplacement keeps a $ or \ in a code from being read as a group reference, and
            // String.valueOf turns a missing code into the text null.
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(value)));
        }
        return m.appendTail(out).toString();
    }

    /**
     * Depth-first search for the first BridgeWebView, returning null when there is none; plain
     * WebViews are passed over.
     */
    private static WebView web(View view) {
        if (view instanceof BridgeWebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view in the top popup, dialog or screen with the id name, else the shown text view with the text. */
    private View find(String key) {
        View root = root();
        // getIdentifier returns 0 for an unknown id name; then, as when the id is not in this
        // tree, the key is looked up as text.
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            view = byText(root, key);
            // collect keeps only shown views, so only visible lists are searched row by row.
            List<View> lists = new ArrayList<>();
            collect(root, lists, View.class);
            lists.removeIf(list -> !(list instanceof RecyclerView || list instanceof AbsListView));
            for (View list : lists) {
                // Each row in turn is brought into view and the list re-laid out at its current
                // size, so rows not yet bound become views byText can search. The search stops at
                // the first match.
                int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AbsListView) list).getCount();
                for (int i = 0; view == null && i < count; i++) {
                    if (list instanceof RecyclerView) {
                        ((RecyclerView) list).scrollToPosition(i);
                    } else {
                        ((AbsListView) list).setSelection(i);
                    }
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    view = byText(list, key);
                }
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + key + " on " + top().getClass().getSimpleName());
            }
        }
        return view;
    }

    /**
     * Matches the whole text exactly, taking the first shown TextView in depth-first order;
     * buttons and edit fields count, being TextViews.
     */
    private static TextView byText(View root, String key) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts, TextView.class);
        for (TextView text : texts) {
            if (text.getText().toString().equals(key)) {
                return text;
            }
        }
        return null;
    }

    /** The top popup, dialog or screen. */
    private View root() {
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        // A showing popup wins over a dialog, and a dialog over the activity.
        return popup != null ? popup.getContentView()
                : dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Runs the app until nothing new happens for a second, following the screens it opens and closes. */
    private void settle() {
        // quiet marks the last change. The loop ends after one second with no change or after
        // twenty seconds overall; after hold, it also ends once one more screen has opened.
        long quiet = System.currentTimeMillis();
        long end = quiet + 20000;
        int screens = hold ? opened : Integer.MAX_VALUE;
        hold = false;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 1000 && opened <= screens) {
            try {
                // Advances the main looper by 100 ms of app time, then sleeps 20 ms of real time
                // so work on other threads can progress.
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
            // getNextStartedActivity hands intents out one at a time, and inserting each at the
            // front reverses the order it gives them.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            // For-result starts from the top activity are keyed by intent identity, so only the
            // very object among the started intents finds its caller.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                callers.put(r.intent, top());
            }
        }
        // Scans from the top down, so removing by index leaves the indices still to visit valid.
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
            // Intents without a component, such as a view action on a URL, are printed but not
            // opened.
            if (intent.getComponent() == null) {
                System.out.println("[system] " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData()));
            } else {
                open(intent, callers.get(intent));
            }
            changed = true;
        }
        String answer = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
        if (answer != null && !answer.equals(answered)) {
            answered = answer;
            // A reply of the form _handleMessageFromNative(...) carries a JSON string literal,
            // which is decoded to the message text; other scripts are printed as they are.
            Matcher sent = Pattern.compile("_handleMessageFromNative\\((.*)\\);$").matcher(answer);
            System.out.println("[to page] " + (sent.find() ? JsonParser.parseString(sent.group(1)).getAsString() : answer));
            changed = true;
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            View toast = ShadowToast.getLatestToast().getView();
            System.out.println("[toast] " + (toast instanceof TextView ? ((TextView) toast).getText() : ShadowToast.getTextOfLatestToast()));
            changed = true;
        }
        // look runs on every round, so a screen is saved once it has held still for 500 ms of app
        // time.
        return look(false) || changed;
    }

    private void open(Intent intent, Activity caller) throws Exception {
        // Pauses the current top first, so only one screen in the stack is resumed at a time.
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
        // Counted before setup, so a held settle sees the screen even if its setup starts further
        // screens.
        opened++;
        screen.controller.setup();
        screen.resumed = true;
    }

    private void close(Screen screen) {
        if (screen.resumed) {
            screen.controller.pause();
        }
        screen.controller.stop().destroy();
        System.out.println("[close] " + screen.controller.get().getClass().getName());
        // A screen started for a result hands its result code and data to the caller through
        // receiveResult, as an activity returning would.
        if (screen.caller != null) {
            ShadowActivity closed = shadowOf(screen.controller.get());
            shadowOf(screen.caller).receiveResult(screen.intent, closed.getResultCode(), closed.getResultIntent());
        }
        // Resumes the screen now on top if it was paused when the closed one opened.
        if (!stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
            stack.get(stack.size() - 1).controller.resume();
            stack.get(stack.size() - 1).resumed = true;
        }
    }

    private Activity top() {
        // Callers must have at least one screen on the stack; look checks this before calling.
        return stack.get(stack.size() - 1).controller.get();
    }

    /** The topmost dialog that is still showing. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog back to the first one still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private PopupWindow popup() {
        // Only the latest popup is considered, and only while it shows.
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
        // The activity's own identity is part of the text, so a new instance of a screen with the
        // same texts counts as new.
        String now = activity + "\n" + texts;
        if (!now.equals(seen)) {
            seen = now;
            seenAt = SystemClock.uptimeMillis();
        }
        // While drawing, a screen is ready as soon as it has any described line, since each line
        // starts with four spaces. Otherwise it must stay unchanged for 500 ms of app time, which
        // is five of settle's 100 ms steps.
        boolean ready = drawing ? texts.indexOf("    ") >= 0 : SystemClock.uptimeMillis() - seenAt >= 500;
        if (!ready || now.equals(shown)) {
            return false;
        }
        shown = now;
        // For example, the third saved screen of MainActivity becomes 03-MainActivity.png.
        File png = new File(SCREENS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        System.out.print("[screen] " + activity.getClass().getName() + "  (" + png.getPath() + ")\n" + texts);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The activity fills the screen. A dialog is drawn at most screen size over a translucent
        // black dim, and a popup is drawn on top of both.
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
        // A view never laid out, with width 0, is measured in the given mode and laid out at the
        // origin.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Map<View, Animation> running = new IdentityHashMap<>();
        still(view, running, true);
        int save = canvas.save();
        // Centres the view, so dialogs and popups smaller than the screen appear in its middle.
        canvas.translate((w - view.getWidth()) / 2f, (h - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restoreToCount(save);
        still(view, running, false);
    }

    /** Takes the running view animations out for the picture (a fade shows the image it fades), or puts them back. */
    private static void still(View view, Map<View, Animation> running, boolean out) {
        try {
            // The private field is set directly, so the running Animation object is only detached
            // for the picture and then put back.
            Field current = View.class.getDeclaredField("mCurrentAnimation");
            current.setAccessible(true);
            if (out && view.getAnimation() != null) {
                running.put(view, view.getAnimation());
                current.set(view, null);
            } else if (!out && running.containsKey(view)) {
                current.set(view, running.get(view));
            }
        } catch (ReflectiveOperationException e) {
            // A failed reflective access stops the run with an AssertionError.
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
        // Hidden views are skipped together with their whole subtree.
        if (!view.isShown()) {
            return;
        }
        String line = null;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint. Edit fields are shown in brackets, as [ ] when
            // they hold nothing, and other texts in quotes.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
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
            // The same climb as a click: the line takes the id name of the clickable ancestor when
            // that ancestor has an id, else the view's own id. This is the name a click: item
            // should use.
            while (!named.isClickable() && !(named.getParent() instanceof AdapterView) && named.getParent() instanceof View) {
                named = (View) named.getParent();
            }
            named = named.isClickable() && named.getId() > 0 ? named : view;
            if (named.getId() > 0) {
                // Ids with no resource entry, such as generated ones, throw here and get no name.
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

    private static <T extends View> void collect(View view, List<T> out, Class<T> type) {
        // Adds only shown views, in depth-first order.
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, type);
            }
        }
    }

    private void fail(Throwable e) {
        // Prints the error and records it, so the run goes on and start fails at the end.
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
            // A quote toggles quoted mode unless a backslash stands before it; brackets and commas
            // inside quotes are ignored.
            if (c == '"' && (i == 0 || list.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == ')' || c == '}' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                // Only a comma at depth 0 splits, so
                // SDKPay({"productId":"p1","outTradeNo":"o1"}),back yields two items.
                items.add(list.substring(from, i).trim());
                from = i + 1;
            }
        }
        // The last piece is added after the loop; empty pieces left by doubled or trailing commas
        // are dropped.
        items.add(list.substring(from).trim());
        items.removeIf(String::isEmpty);
        return items;
    }
}
