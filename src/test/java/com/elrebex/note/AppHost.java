package com.elrebex.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.elrebex.note.server.BackendServer;

import app.net.api.ApiClient;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a run: starts the backend stand-in, points the app at it through its base-URL
 * settings, starts activities as the system would and lets the main looper run.
 */
public final class AppHost {
    private AppHost() {}

    /** Starts the backend stand-in (with the data file given by -Dbackend.data, if any) and points the app at it. */
    public static BackendServer startBackend() throws Exception {
        String data = System.getProperty("backend.data");
        BackendServer server = BackendServer.start(data == null || data.isEmpty() ? null : new File(data));
        Context app = RuntimeEnvironment.getApplication();
        String host = server.getBaseUrl().replaceFirst("/$", ""); // the share and update hosts have no trailing '/'
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("PREF_BASE_URL", server.getBaseUrl())
                .putString("PREF_BASE_SHARE_URL", host)
                .putString("PREF_UPDATE_APP_URL", host)
                .putString("base_res_url", server.fileUrl("diary/")) // a published diary's photos: + its uuid + "/" + file
                .commit();
        ApiClient.getInstance().resetInstance();
        return server;
    }

    /** Starts the stand-in on a data file holding this JSON (as -Dbackend.data does) and points the app at it. */
    public static BackendServer startBackend(String json) throws Exception {
        File data = File.createTempFile("backend", ".json");
        data.deleteOnExit();
        java.nio.file.Files.write(data.toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.getPath());
        try {
            return startBackend();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    /** The app's session of a user of the stand-in, with a login token it issued (logging in is LoginActivityTest's job). */
    public static void loginAs(BackendServer server, long userId) {
        com.google.gson.JsonObject user;
        synchronized (server.store) {
            user = server.store.users.get(userId).deepCopy();
            user.addProperty("appToken", server.store.issueToken(userId));
        }
        app.user.UserManager.getInstance().setUserInfo(new com.google.gson.Gson().fromJson(user, com.elrebex.m_model.model.UserInfo.class));
        app.user.UserManager.getInstance().saveUserInfo();
    }

    /**
     * Lets the main looper run for about the given time, so that posted work and network answers arrive, and
     * draws a frame of each window every step as the device's display would (a ViewPager's settling scroll,
     * and so the page load a tab tap starts, moves on only in draw's computeScroll).
     */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrames();
            Thread.sleep(20);
        }
    }

    private static void drawFrames() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Lets the main looper run until the condition holds (network answers arrive in real time), at most about 20 s. */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            run(100);
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }

    public static Activity start(Intent intent) throws Exception {
        // ButterKnife's click debounce is a static flag that a posted runnable sets back; a test that ends before
        // that runnable ran would leave every later test's clicks dead (a started process begins with it set)
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Clicks a view as a user would: only one that is shown, in a window the app shows. */
    public static void tap(View view) {
        if (!view.isShown()) { // shown: it and its parents are visible, up to a window the app added
            StringBuilder why = new StringBuilder();
            for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
                if (((View) p).getVisibility() != View.VISIBLE) {
                    why.append(" hidden: ").append(p);
                }
            }
            throw new AssertionError("a user can't see " + view + why);
        }
        view.performClick();
    }

    /** Clicks a view of the dialog on top, as a user would. */
    public static void clickInDialog(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(viewId));
    }

    /** The next activity that the given one started, started in turn (null when it started none). */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }
}
