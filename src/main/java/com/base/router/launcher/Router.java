/*
 * Resolves route paths and provider interfaces to classes through tables generated into
 * com.base.router.routes. init loads each module's root table (group name to group-table class)
 * and its providers table (interface name to provider route). A group's table is made only when
 * find first meets that group. navigation then starts an activity, returns a new fragment, or
 * returns a provider made and initialised once per class. init must run first, because providers
 * and the activity fallback use the application.
 */
package com.base.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.facade.template.IProvider;
import com.base.router.facade.template.IProviderGroup;
import com.base.router.facade.template.IRouteGroup;
import com.base.router.facade.template.IRouteRoot;
import com.base.router.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds activities, fragments and providers by path through the generated tables in
 * com.base.router.routes. A path's group is its first segment; a group's table is loaded the
 * first time one of its paths is asked for.
 */
public final class Router {
    private static final String TAG = "Router";
    /**
     * Generated class names are this prefix followed by "Root$$" or "Providers$$" and a module
     * name, e.g. com.base.router.routes.Router$$Root$$announcement.
     */
    private static final String ROUTES = "com.base.router.routes.Router$$";
    /**
     * A module with no generated tables is skipped, because newInstance returns null for a missing
     * class.
     */
    private static final String[] MODULES = {"accountLoginLib", "accountLoginNoPhoneLib", "announcement",
            "appsflyerLib", "emailLoginLib", "emailRegistrationLib", "emailRegistrationWithCodeLib",
            "facebookLoginLib", "firebaseLib", "forgetPwdLib", "googleLoginLib", "loginMenuLib", "loginRecordLib",
            "pushAuthLib", "twitterLoginLib", "userCenterLib", "userInformationBindLib", "webContainerSdk",
            "webLib", "webPayLib", "cloudStorageLib"};
    private static final Router INSTANCE = new Router();

    /**
     * Maps a group name to the meta of its group-table class; the entry is removed once that group
     * is tried.
     */
    private final Map<String, RouteMeta> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providersIndex = new HashMap<>();
    /**
     * Provider instances keyed by implementation class, so two interfaces routed to one class
     * share one instance.
     */
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private Application application;
    /**
     * The last activity created or resumed; cleared only when that same activity is destroyed.
     */
    private Activity currentActivity;

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    /**
     * Registers every module's root and providers table, and follows the activities so that a
     * route can be started from the one in front. Providers are made anew for a new application.
     */
    public static synchronized void init(Application application) {
        // Calling init again with the same application does nothing. A different application
        // resets the front activity and the provider cache, keeps the loaded routes, and loads the
        // tables over them again.
        if (INSTANCE.application == application) {
            return;
        }
        INSTANCE.application = application;
        INSTANCE.currentActivity = null;
        INSTANCE.providers.clear();
        for (String module : MODULES) {
            Object root = newInstance(ROUTES + "Root$$" + module);
            if (root instanceof IRouteRoot) {
                ((IRouteRoot) root).loadInto(INSTANCE.groups);
            }
            Object providers = newInstance(ROUTES + "Providers$$" + module);
            if (providers instanceof IProviderGroup) {
                ((IProviderGroup) providers).loadInto(INSTANCE.providersIndex);
            }
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                INSTANCE.currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                INSTANCE.currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (INSTANCE.currentActivity == activity) {
                    INSTANCE.currentActivity = null;
                }
            }
        });
    }

    private static Object newInstance(String className) {
        try {
            // Any failure, such as a missing class or no public no-argument constructor, gives
            // null, which the callers' instanceof checks skip.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Fills the target's fields from its extras through its generated injector, when it has one.
     */
    public void inject(Object target) {
        // The target must not be null; its injector is looked up as its class name followed by
        // "$$Router$$Autowired".
        Object syringe = newInstance(target.getClass().getName() + "$$Router$$Autowired");
        if (syringe instanceof ISyringe) {
            ((ISyringe) syringe).inject(target);
        }
    }

    /**
     * The provider registered for the interface, or null when no table names one.
     */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<T> service) {
        RouteMeta meta;
        synchronized (this) {
            meta = providersIndex.get(service.getName());
        }
        try {
            // A failure to make or init the provider is logged and gives null, the same as an
            // unknown interface.
            return meta == null ? null : (T) provider(meta);
        } catch (Exception e) {
            Log.w(TAG, "no provider for " + service.getName(), e);
            return null;
        }
    }

    public Object navigation(Context context, Postcard postcard, int requestCode, NavCallback callback) {
        // The callback gets onLost when the path resolves to nothing or to a class that cannot be
        // loaded, and onFound otherwise. onArrival comes only after the destination was reached
        // without an exception.
        RouteMeta meta = find(postcard.getPath());
        Class<?> destination = null;
        try {
            destination = meta == null ? null : meta.getDestination();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "route " + postcard.getPath() + " names a missing class", e);
        }
        if (destination == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Object result = null;
        try {
            // Activities return null; a route type other than the three handled here also returns
            // null, yet still reaches onArrival.
            if (meta.getType() == RouteType.ACTIVITY) {
                start(context, destination, postcard, requestCode);
            } else if (meta.getType() == RouteType.FRAGMENT) {
                android.app.Fragment fragment = (android.app.Fragment) destination.newInstance();
                // The fragment needs a public no-argument constructor; otherwise newInstance
                // throws and the callback gets onLost.
                fragment.setArguments(postcard.getExtras());
                result = fragment;
            } else if (meta.getType() == RouteType.PROVIDER) {
                result = provider(meta);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot go to " + postcard.getPath(), e);
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return result;
    }

    private void start(Context context, Class<?> activity, Postcard postcard, int requestCode) {
        // The start comes from the given context, else the front activity. The application is used
        // when neither exists or the chosen activity is finishing.
        Context from = context != null ? context : currentActivity;
        if (from == null || (from instanceof Activity && ((Activity) from).isFinishing())) {
            from = application;
        }
        Intent intent = new Intent(from, activity);
        intent.putExtras(postcard.getExtras());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A request code is honoured only from an activity; from the application it is ignored and
        // a plain start is made.
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }

    private synchronized RouteMeta find(String path) {
        // A path needs a leading slash and a second one, so "/a" or "a/b" give null.
        if (path == null || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            return null;
        }
        RouteMeta meta = routes.get(path);
        if (meta == null) {
            // For "/emailRegistration/EmailRegistrationActivity" the second slash is at index 18,
            // so the group is "emailRegistration". The group is removed before its table loads, so
            // a table that fails to load is not retried and its paths stay unresolved. Paths match
            // only the exact, case-sensitive keys the table wrote.
            RouteMeta group = groups.remove(path.substring(1, path.indexOf('/', 1)));
            if (group != null) {
                try {
                    ((IRouteGroup) group.getDestination().newInstance()).loadInto(routes);
                } catch (Exception e) {
                    Log.w(TAG, "cannot load the group of " + path, e);
                }
                meta = routes.get(path);
            }
        }
        return meta;
    }

    private synchronized IProvider provider(RouteMeta meta) throws Exception {
        Class<?> type = meta.getDestination();
        IProvider provider = providers.get(type);
        if (provider == null) {
            // The provider is cached only after init returns, so an init that throws is tried
            // again on the next request.
            provider = (IProvider) type.newInstance();
            provider.init(application);
            providers.put(type, provider);
        }
        return provider;
    }
}
