package nd.sdp.cloudoffice;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.Callable;

import stubserver.EnterpriseRoutes;
import stubserver.OrgRoutes;
import testsupport.Driver;

/**
 * Starts the program signed in for part 7's tests (after signing the last account out, so the
 * components forget it), and finds what a person sees.
 */
public final class HrTests {

    private HrTests() {
    }

    /**
     * Starts the program and signs the account in, its member holding the HR rights given (granted
     * before the components hear of the login); returns the member's person id.
     */
    public static long start(String user, String... rights) {
        AppFactory.instance().start(Driver.app());
        AppFactory.instance().notifyLogout();
        try {
            UCManager.getInstance().login(user, "pwd");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        long uid = UCManager.getInstance().getCurrentUserId();
        for (String right : rights) {
            EnterpriseRoutes.grant(uid, right);
        }
        long me = OrgRoutes.member(uid).getLongValue("PersonId");
        AppFactory.instance().notifyLogin();
        Driver.idle();
        return me;
    }

    public static void waitFor(Callable<Boolean> condition) {
        Driver.waitUntil(condition);
    }

    /** Waits until the screen shows the text, and returns its view. */
    public static TextView shows(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.withText(activity, text) != null;
            }
        });
        return Driver.withText(activity, text);
    }

    /** Clicks the view, or the nearest clickable view around it. */
    public static void click(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Driver.idle();
    }
}
