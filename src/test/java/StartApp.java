/*
 * Runs the app under Robolectric as one test, printing each screen it reaches. It launches, signs
 * in with the login and password system properties (both default to demo), then prints every next
 * screen until waitForNext(5000) returns null. If a page property is set, it opens that address
 * through AppFactory and prints the screens that follow, with a longer wait for the first than for
 * the rest. Each print first echoes new AppFactory log lines, then walks the visible view tree.
 */
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Driver;

/**
 * The README's start command: runs the launcher, signs in (-Dlogin, -Dpassword), follows the
 * screens the program opens, then opens -Dpage if given, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = Driver.launch();
        print(screen);
        screen = Driver.login(screen, System.getProperty("login", "demo"), System.getProperty("password", "demo"));
        while (screen != null) {
            print(screen);
            screen = Driver.waitForNext(5000);
        }
        String page = System.getProperty("page");
        if (page != null && !page.isEmpty()) {
            System.out.println("== goPage " + page);
            AppFactory.instance().goPage(Driver.app(), page);
            for (screen = Driver.waitForNext(5000); screen != null; screen = Driver.waitForNext(2000)) {
                print(screen);
            }
        }
    }

    /**
     * Number of AppFactory log lines already printed, so each print shows only the lines logged
     * since the previous one.
     */
    private static int sLogs;

    private static void print(Activity activity) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppFactory");
        for (; sLogs < logs.size(); sLogs++) {
            System.out.println("-- host: " + logs.get(sLogs).msg);
        }
        System.out.println("== screen " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), "  ");
    }

    private static void dump(View v, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Views without an id are printed bare. For the others the resource entry name is printed,
        // or the raw number when the id is not a resource, such as a generated one.
        if (v.getId() > 0) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(v.getId());
            }
        }
        // Only TextViews with text, buttons included since Button extends TextView, print that
        // text in quotes.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
