package com.elrebex.note.lock.com.yy.only.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.note.AppHost;
import com.elrebex.note.activity.MainActivity;
import com.elrebex.note.lock.com.yy.only.base.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.diy.PagedElement;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.TextPasswordLockView;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.elrebex.note.server.BackendServer;
import com.google.gson.Gson;

import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.LockUtil;
import app.bitmap.cache.PasswordPrefs;
import app.bitmap.cache.SecureQuestionPrefs;
import app.diy.element.BaseElementView;
import app.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With a passcode and secure question set, the lock service started as the secure-question screen starts it
 * locks the app with the DIY lock page; a wrong passcode is refused, the right one unlocks; a boot broadcast
 * starts the service again through FakeService.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerJobTest {

    private static TextPasswordLockView keypad(View view) {
        if (view instanceof TextPasswordLockView) {
            return (TextPasswordLockView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextPasswordLockView found = keypad(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next service of that class the context started (the app's start starts FakeService and DaemonService too). */
    private static Intent started(android.content.Context context, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf((android.content.ContextWrapper) context).getNextStartedService()) != null
                && !cls.getName().equals(intent.getComponent().getClassName())) {
        }
        return intent;
    }

    private static void type(TextPasswordLockView keypad, int... keys) throws InterruptedException {
        for (int key : keys) {
            AppHost.tap(keypad.getChildAt(key));
        }
        AppHost.run(300);
    }

    @Test
    public void lockServiceLocksAndTheRightPasscodeUnlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("the app's Application is the one the lock code reaches", BaseApplication.getInstance() == app);
        assertTrue("the lock initialisation allowed auto-launch", Preferences.getBoolean2("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", false));

        BackendServer server = AppHost.startBackend();
        try {
            MainActivity main = (MainActivity) AppHost.start(new Intent(app, MainActivity.class));
            AppHost.run(500);
            // then the passcode flow: a text passcode lock page (its DIY page saved as the lock info), then the secure question
            PasswordPrefs.setPassword("1234");
            Preferences.putInt("PREFS_KEY_CURRENT_LOCK_ELEMENT_TYPE", 36);
            Preferences.putString("PREFERENCE_KEY_TEXT_LOCK_INFO", new Gson().toJson(new TextPasswordLockElementModel()));
            SecureQuestionPrefs.setSecureQuestion("我的小学");
            SecureQuestionPrefs.setSecureQuestionAnswer("青柠小学");
            SecureQuestionPrefs.setHasSetSecureQuestionPassword(true);

            LockUtil.startLockService(main);
            Intent lock = started(main, LockerService.class);
            assertEquals("com.yy.only.ACTION_LOCK", lock.getAction());
            Robolectric.buildService(LockerService.class, lock).create().startCommand(0, 1);
            AppHost.run(500);
            AppLockManager locks = AppLockManager.getInstance();
            assertTrue("the lock page shows", locks.isLockScreenShowing());
            boolean paged = false;
            for (BaseElementView element : locks.stage.getElements()) {
                paged |= element instanceof PagedElement;
            }
            assertTrue(paged);

            TextPasswordLockView keypad = keypad(locks.lockDialog.getWindow().getDecorView());
            assertNotNull("the passcode keys", keypad);
            type(keypad, 9, 8, 7, 6);
            assertTrue("a wrong passcode is refused", locks.isLockScreenShowing());
            type(keypad, 4, 3, 2, 1);
            assertTrue(locks.isLockScreenShowing());
            type(keypad, 1, 2, 3, 4);
            assertFalse("the right passcode unlocks", locks.isLockScreenShowing());
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)); // the service's screen-on reaches the app too
            AppHost.run(200);

            // after a reboot: the boot broadcast starts FakeService, which brings up LockerService
            while (shadowOf(app).getNextStartedService() != null) {
            }
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            AppHost.run(200);
            Intent fake = started(app, FakeService.class);
            assertNotNull("FakeService started at boot", fake);
            FakeService fakeService = Robolectric.buildService(FakeService.class, fake).create().startCommand(0, 1).get();
            assertNotNull("FakeService brings up LockerService", started(fakeService, LockerService.class));
        } finally {
            server.stop();
        }
    }
}
