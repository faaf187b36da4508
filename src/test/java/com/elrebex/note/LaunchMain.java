package com.elrebex.note;

import android.app.Activity;
import android.content.Intent;

import com.elrebex.note.activity.SplashActivity;
import com.elrebex.note.server.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Start the program" (not part of the normal suite): starts the backend stand-in on 127.0.0.1, points
 * the app at it, launches SplashActivity, agrees to the first-run user agreement as a user would,
 * follows each activity the app starts, prints the view tree and saves target/launch/<Activity>.png.
 *   mvn -q test -Dtest=LaunchMain [-Dbackend.data=path/to/data.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMain {
    @Test
    public void launch() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        BackendServer server = AppHost.startBackend();
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppHost.run(500);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            AppHost.clickInDialog(R.id.tv_confirm_agree);
        }
        for (int i = 0; i < 5; i++) {
            AppHost.run(2000);
            Activity next = AppHost.follow(activity);
            if (next == null) {
                break;
            }
            activity = next;
        }
        AppHost.run(1000);
        File png = Screens.savePng(activity, new File("target/launch/" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("=== launched " + activity.getClass().getName() + " (backend stand-in at " + server.getBaseUrl() + ")");
        System.out.print(Screens.dump(activity.getWindow().getDecorView()));
        System.out.println("=== screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
