package com.elrebex.note.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.MainActivity;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.crash.CrashHandler;
import app.util.StoragePaths;

/** A crash leaves its log in the crash folder; the Mine tab shows the cache size and clears the cache. */
@RunWith(RobolectricTestRunner.class)
public class CleanupJobTest {

    @Test
    public void crashWritesALogAndClearCacheEmptiesTheCache() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        CrashHandler.getInstance().defaultHandler = (t, e) -> passedOn.add(e); // the JVM's own handler would end the run
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(StoragePaths.getCrashDir()).listFiles();
        assertNotNull(logs);
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: boom"));
        assertEquals(1, passedOn.size());

        File cached = new File(StoragePaths.getCacheDir(), "download.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3000]);
        BackendServer server = AppHost.startBackend();
        try {
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppHost.tap(main.findViewById(R.id.tv_mine));
            MineFragment[] shown = new MineFragment[1];
            assertTrue(AppHost.until(() -> {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    shown[0] = f instanceof MineFragment && f.isVisible() ? (MineFragment) f : shown[0];
                }
                return shown[0] != null && shown[0].mItemCleanCacheCtrl.getDesc().endsWith("KB");
            }));
            String size = shown[0].mItemCleanCacheCtrl.getDesc();
            AppHost.tap(main.findViewById(R.id.item_clean_cache));
            assertEquals("已清理" + size + "缓存", ShadowToast.getTextOfLatestToast());
            assertFalse(cached.exists());
            assertTrue(logs[0].exists()); // a crash log is no cache
        } finally {
            server.stop();
        }
    }
}
