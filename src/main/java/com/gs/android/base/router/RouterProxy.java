/*
 * Wraps the router's Postcard builder so that no step lets a Throwable escape. A caller chains
 * build, the with-methods and a navigation call on one instance. build stores the Postcard in
 * mPostcard, and each later call acts on it only if it is non-null, so a failed build turns the
 * rest of the chain into no-ops.
 */
package com.gs.android.base.router;

import android.app.Activity;

import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;

import java.util.ArrayList;

public class RouterProxy {

    private Postcard mPostcard = null;

    /**
     * Returns a new instance on every call, so each chain holds its own Postcard and separate
     * chains never share state.
     */
    public static RouterProxy getInstance() {
        return new RouterProxy();
    }

    private Router getRouter() {
        return Router.getInstance();
    }

    public RouterProxy build(String path) {
        try {
            // If building throws, the assignment never happens and mPostcard keeps its previous
            // value, which is null on a fresh instance.
            mPostcard = getRouter().build(path);
            return this;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    public RouterProxy withBoolean(String key, boolean boolVar) {
        try {
            // Both paths return this, so the chain continues whether or not the value was
            // attached.
            if (mPostcard != null) {
                mPostcard.withBoolean(key, boolVar);
                return this;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    public RouterProxy withString(String key, String value) {
        try {
            if (mPostcard != null) {
                mPostcard.withString(key, value);
                return this;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }


    public RouterProxy withInt(String key, int value) {
        try {
            if (mPostcard != null) {
                mPostcard.withInt(key, value);
                return this;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    public RouterProxy withStringArrayList(String key, ArrayList<String> value) {
        try {
            if (mPostcard != null) {
                mPostcard.withStringArrayList(key, value);
                return this;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    public void navigation() {
        try {
            if (mPostcard != null) {
                // Without a successful build nothing is launched and no error reaches the caller.
                mPostcard.navigation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void navigation(Activity mContext, int requestCode) {
        try {
            if (mPostcard != null) {
                mPostcard.navigation(mContext, requestCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
