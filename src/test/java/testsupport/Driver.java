package testsupport;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.component.LauncherActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the program as a person does under Robolectric: starts the launcher, opens each activity
 * the program starts, types, clicks and waits for the program's own threads.
 */
public final class Driver {

    /** The activities opened through the driver since a test asked to close them on leaving; else null. */
    private static List<ActivityController<? extends Activity>> opened;

    private Driver() {
    }

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        turnOffSandboxActivities();
        return app;
    }

    /**
     * An activity started inside another (a tab's activity, LocalActivityManager) is asked whether
     * it belongs to the SDK sandbox when that feature is on; Robolectric's package manager cannot
     * answer, and no activity here does, so the feature is off as on devices without the sandbox.
     */
    private static void turnOffSandboxActivities() {
        try {
            Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
            java.lang.reflect.Field f = flags.getDeclaredField("FEATURE_FLAGS");
            f.setAccessible(true);
            Class<?> fakeCls = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
            Class<?> iface = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
            Object fake = fakeCls.getConstructor(iface).newInstance(f.get(null));
            fakeCls.getMethod("setFlag", String.class, boolean.class)
                    .invoke(fake, flags.getField("FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT").get(null), false);
            f.set(null, fake);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the launcher; the login page is the next screen. */
    public static Activity launch() {
        keep(Robolectric.buildActivity(LauncherActivity.class).setup());
        return next();
    }

    /** Signs in on the login page and returns the screen that opens after it, or null. */
    public static Activity login(final Activity loginPage, String name, String password) {
        List<View> fields = views(loginPage, EditText.class);
        ((EditText) fields.get(0)).setText(name);
        ((EditText) fields.get(1)).setText(password);
        final View button = views(loginPage, Button.class).get(0);
        button.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginPage.isFinishing() || button.isEnabled();
            }
        });
        return loginPage.isFinishing() ? nextOrNull() : null;
    }

    /** The activity the program started last, created and resumed. */
    public static Activity next() {
        Activity a = nextOrNull();
        if (a == null) {
            throw new AssertionError("no activity was started");
        }
        return a;
    }

    public static Activity nextOrNull() {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            keep(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the program starts within the time given, created and resumed, or null. */
    public static Activity waitForNext(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (shadowOf(app()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        return nextOrNull();
    }

    /** From now on keeps what the driver opens, so that closeAll can close it. */
    public static void closeOnLeaving() {
        opened = new ArrayList<ActivityController<? extends Activity>>();
    }

    private static void keep(ActivityController<? extends Activity> c) {
        if (opened != null) {
            opened.add(c);
        }
    }

    /** A rule that keeps what each test opens through the driver and closes it when the test ends. */
    public static ExternalResource closingOnLeaving() {
        return new ExternalResource() {
            @Override
            protected void before() {
                closeOnLeaving();
            }

            @Override
            protected void after() {
                closeAll();
            }
        };
    }

    /** Closes the activities opened since closeOnLeaving, newest first, as leaving them does. */
    public static void closeAll() {
        for (int i = opened == null ? -1 : opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused or stopped by the program: destroy it from there
                try {
                    opened.get(i).destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
        opened = null;
        idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 30 s (the full run shares a busy machine) for the condition, running the main looper meanwhile. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * Waits until the app's shared worker pool (NDApp.threadPool) runs no task and the main looper
     * has run what they posted: what the open screens load has arrived, and nothing a test started
     * lands in the next test. Quiet twice in a row, a poll apart: a task handed to an idle worker
     * counts as running only once that worker has woken.
     */
    public static void waitForWorkers() {
        waitForWorkers((ThreadPoolExecutor) NDApp.threadPool);
    }

    /** The same for another pool of the app's, e.g. the one AsyncTasks run on. */
    public static void waitForWorkers(final ThreadPoolExecutor pool) {
        final boolean[] quietBefore = {false};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean quiet = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
                boolean settled = quiet && quietBefore[0];
                quietBefore[0] = quiet;
                return settled;
            }
        });
    }

    /** The views of a type in the activity, in layout order. */
    public static List<View> views(Activity activity, Class<?> type) {
        List<View> found = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static void collect(View v, Class<?> type, List<View> found) {
        if (type.isInstance(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }

    /** Every text shown in the activity, one a line. */
    public static String text(Activity activity) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(activity, TextView.class)) {
            if (v.isShown() || v.getVisibility() == View.VISIBLE) {
                sb.append(((TextView) v).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    /** The view carrying the text, or null. */
    public static TextView withText(Activity activity, String text) {
        for (View v : views(activity, TextView.class)) {
            if (text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** Waits until the activity shows the text. */
    public static void waitForText(final Activity activity, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity).contains(text);
            }
        });
    }

    /** The view under the root that shows the text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a person does: the nearest view around it that answers taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " shown");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Runs the services of the package that the program started, as the system would. */
    public static void runServices(String pkg) throws Exception {
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            if (i.getComponent().getClassName().startsWith(pkg)) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                Robolectric.buildService(cls, i).create().startCommand(0, 1);
            }
        }
    }
}
