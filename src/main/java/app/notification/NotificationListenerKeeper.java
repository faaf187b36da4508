/*
 * Checks whether the NotificationMonitor service runs inside this app's own process and, if not,
 * makes the package manager disable and re-enable that component. The context given at
 * construction is used for the system service, resources and package manager in both steps.
 */
package app.notification;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.elrebex.note.lock.com.yy.only.base.notification.NotificationMonitor;

import java.util.List;

public class NotificationListenerKeeper {
    public Context context;

    public NotificationListenerKeeper(Context context) {
        this.context = context;
    }

    /**
     * The service counts as running only when its entry in the running-services list has this
     * process's pid. A matching entry in another process still triggers the toggle.
     */
    public void ensureCollectorRunning() {
        ComponentName collectorComponent = new ComponentName(context, NotificationMonitor.class);
        String message = "ensureCollectorRunning collectorComponent: " + collectorComponent;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean collectorRunning = false;
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        // With no list returned, the method exits without toggling.
        if (runningServices == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                String serviceMessage = "ensureCollectorRunning service - pid: " + service.pid + ", currentPID: " + android.os.Process.myPid() + ", clientPackage: " + service.clientPackage + ", clientCount: " + service.clientCount
                        + ", clientLabel: " + ((service.clientLabel == 0) ? "0" : "(" + context.getResources().getString(service.clientLabel) + ")");

                if (service.pid == android.os.Process.myPid())
                    collectorRunning = true;
            }
        }
        if (collectorRunning) {
            return;
        }

        // 未在本进程运行时，切换监听组件的启用状态
        toggleCollectorComponent();
    }

    /**
     * Disabling then enabling leaves the component enabled; DONT_KILL_APP keeps the app process
     * alive across both state changes. The reverse order would leave it disabled.
     */
    public final void toggleCollectorComponent() {
        ComponentName component = new ComponentName(context, NotificationMonitor.class);

        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
