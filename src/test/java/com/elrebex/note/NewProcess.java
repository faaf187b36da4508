package com.elrebex.note;

import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part before each test starts the app (registered in META-INF/services): Robolectric starts the app
 * anew for each test in one JVM, where a phone starts it in a new process. The Picasso singleton the app's start
 * installs (the locker BaseApplication's initialisation) is shut down and cleared, as a new process would have none.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return; // the first start in this JVM: nothing installed yet (and Picasso can't load before the main looper)
        }
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Picasso last = (Picasso) singleton.get(null);
            singleton.set(null, null);
            if (last != null) {
                last.shutdown(); // its dispatcher threads end with the process
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
