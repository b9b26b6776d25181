/*
 * Collects a route path and a Bundle of extras through chainable with-methods, each of which
 * overwrites an earlier value under the same key. The postcard then hands itself to the Router
 * singleton to resolve. The extras are put into the started intent, or the Bundle is set as a new
 * fragment's arguments.
 */
package com.base.router.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.callback.NavCallback;
import com.base.router.launcher.Router;

import java.util.ArrayList;

/**
 * A path and the extras to carry to it. navigation() goes there: an activity is started, a
 * fragment or a provider is answered.
 */
public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public Object navigation() {
        // With no context, Router starts from the activity in front, or from the application when
        // there is none.
        return navigation(null, null);
    }

    public Object navigation(Context context, NavCallback callback) {
        // A request code of -1 makes Router start the activity without asking for a result.
        return Router.getInstance().navigation(context, this, -1, callback);
    }

    public Object navigation(Activity activity, int requestCode) {
        return Router.getInstance().navigation(activity, this, requestCode, null);
    }
}
