package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrebex.m_common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Callers read settings through getX and getX2 alike: both must see what put* stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PreferencesTest {
    @Test
    public void storedValueReadsBackThroughBothGetterNames() {
        Preferences.putBoolean("PREF_NEED_DRAFT_TIP", true);
        Preferences.putInt("KEY_CURRENT_TAB_INDEX", 3);
        Preferences.putLong("LAST_EDIT_DIARY_BOOK_ID", 42L);
        Preferences.putString("PREFS_KEY_PASSWORD", "1234");

        assertTrue(Preferences.getBoolean("PREF_NEED_DRAFT_TIP", false));
        assertTrue(Preferences.getBoolean2("PREF_NEED_DRAFT_TIP", false));
        assertEquals(3, Preferences.getInt("KEY_CURRENT_TAB_INDEX", 0));
        assertEquals(3, Preferences.getInt2("KEY_CURRENT_TAB_INDEX", 0));
        assertEquals(42L, Preferences.getLong("LAST_EDIT_DIARY_BOOK_ID", 0L));
        assertEquals(42L, Preferences.getLong2("LAST_EDIT_DIARY_BOOK_ID", 0L));
        assertEquals("1234", Preferences.getString("PREFS_KEY_PASSWORD", ""));
        assertEquals("1234", Preferences.getString2("PREFS_KEY_PASSWORD", ""));
    }
}
