package com.quavenor.testing;

import android.app.Application;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LoginABConfigData;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.model.UserModel;

import java.lang.reflect.Field;

/** Points the SDK's process-wide stores at this test's application instead of an earlier test's, with the login UI choice a new process starts with. */
public final class FreshStores {
    private FreshStores() {
    }

    public static void use(Application app) throws Exception {
        clear(GameModel.class, "applicationContext");
        GameModel.setApplicationContext(app);
        GameModel.loginABConfigData = new LoginABConfigData();
        clear(UserModel.class, "userModel");
        clear(UserModel.class, "currentUser");
        clear(DBUtils.class, "INSTANCE");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
