/*
 * Replaces the process-wide uncaught-exception handler with a single shared instance. install()
 * stores the ActivityTracker and the previous default handler, so it must run before crashes are
 * to be caught. On a crash it first writes a log file containing the user agent and the stack
 * trace. Then it reacts to the foreground activity: a NoteEditActivity saves its draft, and a
 * DiaryActivity launches MainActivity. Finally it passes the crash to the previous handler, or
 * kills the process if there was none.
 */
package app.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.elrebex.note.activity.DiaryActivity;
import com.elrebex.note.activity.MainActivity;
import com.elrebex.note.activity.NoteEditActivity;

import app.util.DeviceUtils;
import app.util.StoragePaths;
import app.core.base.ActivityTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static final CrashHandler instance = new CrashHandler();
    /**
     * 默认异常处理器
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Read at crash time to find the foreground activity; null until install runs.
     */
    public ActivityTracker activityTracker;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void install(ActivityTracker activityTracker) {
        this.activityTracker = activityTracker;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void writeCrashLog(Throwable ex) {
        StringBuilder errorInfo = new StringBuilder();
        // The first line of the log holds the device user agent, and the stack trace follows.
        errorInfo.append(DeviceUtils.getUserAgent()).append("\n");
        StringWriter stackTrace = new StringWriter();
        ex.printStackTrace(new PrintWriter(stackTrace));
        errorInfo.append(stackTrace.toString());

        try {
            // The timestamp has second resolution, so two crashes in the same second get the same
            // name and the later write truncates the earlier file.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String realTime = sDateFormat.format(new Date());
            String fileName = "diary-error-" + realTime + ".txt";
            String crashDir = StoragePaths.getCrashDir();
            File file = new File(crashDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The path is plain string concatenation, so the crash directory string must end with
            // a separator.
            FileOutputStream fos = new FileOutputStream(crashDir + fileName);
            fos.write(errorInfo.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Written before any recovery step, so the log exists even if the activity handling below
        // throws.
        writeCrashLog(e);
        if (activityTracker != null && activityTracker.currentActivity != null) {
            if (activityTracker.currentActivity instanceof NoteEditActivity) {
                ((NoteEditActivity)activityTracker.currentActivity).saveDraftNow();
            } else if (activityTracker.currentActivity instanceof DiaryActivity) {
                ((DiaryActivity)activityTracker.currentActivity).startActivity(new Intent(((DiaryActivity)activityTracker.currentActivity), MainActivity.class));
            }
        }
        // Chaining keeps the platform behaviour, such as the crash dialog and process death, after
        // the custom steps.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
