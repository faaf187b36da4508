package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.model.UserInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.prefs.Preferences;

/**
 * The session: a login (setUserInfo + saveUserInfo) is seen under every name callers use and survives a
 * restart (read back from the preferences); a logout (clearUserInfo) ends it, also after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserManagerSessionTest {

    @Before
    public void freshProcess() throws Exception {
        restart();
    }

    /** Drops the singleton, as a new process would. */
    private static UserManager restart() throws Exception {
        Field instance = UserManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserManager.getInstance();
    }

    private static UserInfo user(long id, boolean vip) {
        return new Gson().fromJson("{\"userId\":" + id + ",\"userName\":\"a\",\"appToken\":\"tok" + id
                + "\",\"isSVip\":" + vip + "}", UserInfo.class);
    }

    @Test
    public void loginIsSeenEverywhereAndSurvivesRestart() throws Exception {
        UserManager manager = UserManager.getInstance();
        assertFalse(manager.isLogin());
        assertEquals(0, manager.getUserId());

        manager.setUserInfo(user(7, true));
        manager.saveUserInfo();

        for (UserManager m : new UserManager[]{manager, restart()}) {
            assertTrue(m.isLogin());
            assertTrue(m.isLoggedIn());
            assertTrue(m.isVip());
            assertEquals(7, m.getUserId());
            assertEquals("tok7", m.getToken());
            assertTrue(m.isCurrentUser(user(7, false)));
            assertTrue(m.isSelf(user(7, false)));
            assertTrue(m.isMe(user(7, false)));
            assertFalse(m.isCurrentUser(user(8, false)));
            assertFalse(m.isCurrentUser(null));
        }
        UserCache cache = UserCache.getInstance();
        assertTrue(cache.isLogin());
        assertTrue(cache.isVip());
        assertEquals(7, cache.getUserId());
        assertEquals("tok7", cache.getToken());
        assertTrue(Preferences.getBoolean2("PREF_IS_VIP", false));
    }

    @Test
    public void logoutEndsTheSessionAlsoAfterRestart() throws Exception {
        UserManager manager = UserManager.getInstance();
        manager.setUserInfo(user(9, true));
        manager.persist();

        manager.clearUserInfo();

        for (UserManager m : new UserManager[]{manager, restart()}) {
            assertFalse(m.isLogin());
            assertFalse(m.isVip());
            assertNull(m.getUserInfo());
            assertEquals(0, m.getUserId());
            assertEquals("", m.getToken());
            assertFalse(m.isCurrentUser(user(9, true)));
        }
        assertFalse(UserCache.getInstance().isLogin());
        assertFalse(Preferences.getBoolean2("PREF_IS_VIP", true));
    }

    @Test
    public void nonVipLoginIsNotVip() {
        UserManager manager = UserManager.getInstance();
        manager.setUserInfo(user(3, false));
        manager.save();
        assertTrue(manager.isLogin());
        assertFalse(manager.isVip());
        assertFalse(Preferences.getBoolean2("PREF_IS_VIP", true));
    }
}
