package utils;

import android.app.ActivityManager;
import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Stand-in for the social common library's activity stack: closeActivities (on logout) finishes
 * the program's open tasks.
 */
public final class StackManager {

    private StackManager() {
    }

    public static void closeActivities() {
        Context context = AppFactory.instance().getApplicationContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
    }
}
