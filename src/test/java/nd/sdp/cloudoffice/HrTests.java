package nd.sdp.cloudoffice;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.Callable;

import stubserver.EnterpriseRoutes;
import stubserver.OrgRoutes;
import testsupport.Driver;

/**
 * Starts the program signed in for the HR tests (after signing the last account out, so the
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

    /** The signed-in account's member. */
    public static long personId() {
        return OrgRoutes.member(UCManager.getInstance().getCurrentUserId()).getLongValue("PersonId");
    }

    public static void waitFor(Callable<Boolean> condition) {
        Driver.waitUntil(condition);
    }

    /** Waits until the screen shows the text (scrolling its lists as a person would), and returns its view. */
    public static TextView shows(final Activity activity, final String text) {
        try {
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Driver.withText(activity, text) != null || scrolledTo(activity, text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + Driver.text(activity));
        }
        return Driver.withText(activity, text);
    }

    /** Scrolls each shown list through its rows until the text shows; at the end of a pull-to-refresh list, drags up for its next pages. */
    static boolean scrolledTo(Activity activity, String text) {
        for (View v : Driver.views(activity, RecyclerView.class)) {
            RecyclerView list = (RecyclerView) v;
            if (!list.isShown() || list.getAdapter() == null) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Driver.idle();
                if (Driver.withText(activity, text) != null) {
                    return true;
                }
            }
        }
        for (View v : Driver.views(activity, AbsListView.class)) {
            AbsListView list = (AbsListView) v;
            if (!list.isShown() || list.getAdapter() == null) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                list.setSelection(i);
                Driver.idle();
                if (Driver.withText(activity, text) != null) {
                    return true;
                }
                if (i == list.getAdapter().getCount() - 1 && list.getParent() instanceof PullToRefreshBase) {
                    loadMore(list);
                }
            }
        }
        return false;
    }

    /** Drags a finger up a pull-to-refresh list at its end, and waits up to 2 s for the next page. */
    private static void loadMore(AbsListView list) {
        View view = (View) list.getParent();
        int count = list.getAdapter().getCount();
        float x = view.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() - 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1, 0));
        long end = System.currentTimeMillis() + 2000;
        while (list.getAdapter().getCount() == count && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Driver.idle();
        }
    }

    /** The innermost view around the text's view that is of the type. */
    public static <T extends View> T around(View view, Class<T> type) {
        View v = view;
        while (!type.isInstance(v)) {
            v = (View) v.getParent();
        }
        return type.cast(v);
    }

    /** The view showing the text inside the view group, or null. */
    public static TextView inside(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = inside(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the edit box of the row that carries the label. */
    public static void type(Activity activity, String label, String text) {
        android.view.ViewGroup row = (android.view.ViewGroup) shows(activity, label).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.EditText) {
                ((android.widget.EditText) row.getChildAt(i)).setText(text);
                return;
            }
        }
        throw new AssertionError("no edit box beside " + label);
    }

    /** Taps the picture at the right end of the view (where the choice fields open their pickers). */
    public static void tapRight(View view) {
        float x = view.getRight() - 1;
        float y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Driver.idle();
    }

    /** Hands the picker's result back to the screen that opened it. */
    public static void returnResult(Activity caller, Activity picker) {
        org.robolectric.Shadows.shadowOf(caller).receiveResult(picker.getIntent(),
                org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        Driver.idle();
    }

    /** Clicks the view, or the nearest clickable view around it, or the list row it is in. */
    public static void click(View view) {
        Driver.idle();
        com.nd.cloudoffice.OfficeSession.tappable(view);
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                Driver.idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        Driver.idle();
    }
}
