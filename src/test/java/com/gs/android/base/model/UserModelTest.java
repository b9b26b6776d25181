/*
 * Checks how UserModel.saveUser stores a login answer: as a user that getUser reads back, and as a
 * row in the accounts database reached through DBUtils. Before each test, the singletons' static
 * fields are set to null by reflection. That way every test starts with no UserModel instance, no
 * current user and a new database helper. A user with no access key must change neither store.
 */
package com.gs.android.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;


import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.db.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    /**
     * A complete login answer. Gson maps these keys to User fields, which the tests read back
     * through getters such as getuName and getsFace.
     */
    private static final String LOGIN_ANSWER = "{\"uid\":\"1001\",\"mid\":\"m-1001\",\"access_key\":\"ak-1\","
            + "\"expires\":1700000000,\"uname\":\"player@example.com\",\"face\":\"f.png\",\"s_face\":\"s.png\","
            + "\"refresh_token\":\"rt-1\",\"id_token\":\"it-1\",\"is_new_user\":1,\"is_tourist\":false}";

    @Before
    public void freshStores() throws Exception {
        GameModel.setApplicationContext(RuntimeEnvironment.getApplication());
        // The instance and the current user are separate statics. Clearing only one would let a
        // cached user survive into the next test.
        reset(UserModel.class, "userModel");
        reset(UserModel.class, "currentUser");
        reset(DBUtils.class, "INSTANCE");
    }

    @Test
    public void aLoggedInUserIsReadBackFromTheStoreAndTheAccountsDb() {
        User user = new Gson().fromJson(LOGIN_ANSWER, User.class);
        user.setLoginType(6);
        user.setLoginFrom("tel_login");

        UserModel.getInstance().saveUser(user);

        User stored = UserModel.getInstance().getUser();
        // getUser returns a different object from the one that was saved.
        assertNotSame(user, stored);
        assertEquals("1001", stored.getUid());
        assertEquals("m-1001", stored.getMid());
        assertEquals("ak-1", stored.getAccessKey());
        assertEquals(1700000000L, stored.getExpires());
        assertEquals("player@example.com", stored.getuName());
        assertEquals("it-1", stored.getIdToken());
        assertEquals(6, stored.getLoginType());
        assertEquals(1, stored.getIsNewUser());

        // The database row also keeps s_face, which the getUser checks skip.
        User row = DBUtils.getInstance().queryInfoByUid("1001");
        assertNotNull(row);
        assertEquals("ak-1", row.getAccessKey());
        assertEquals("s.png", row.getsFace());
        assertEquals(6, row.getLoginType());
        // The login time is stored as a string that must parse as a long. parseLong throws, and so
        // fails the test, if it does not.
        Long.parseLong(row.getLoginTime());
        // Saving one user creates exactly one account row.
        assertEquals(1, DBUtils.getInstance().queryCount());
    }

    @Test
    public void aUserWithoutAccessKeyDoesNotReplaceTheStoredOne() {
        UserModel.getInstance().saveUser(new Gson().fromJson(LOGIN_ANSWER, User.class));
        // This user has a uid but no access_key.
        User broken = new Gson().fromJson("{\"uid\":\"2002\"}", User.class);

        UserModel.getInstance().saveUser(broken);

        assertEquals("1001", UserModel.getInstance().getUser().getUid());
        // The rejected user gets no row, and the first user stays current.
        assertNull(DBUtils.getInstance().queryInfoByUid("2002"));
    }

    /**
     * Sets a static field to null after making it accessible, whatever its declared visibility.
     */
    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
