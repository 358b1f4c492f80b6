/*
 * Drives the six-digit second-password flow of PwdAuthentication on one signed-in account. The
 * first auth opens a pad that needs the PIN entered twice. A wrong PIN then fails with a server
 * error code. updateAuth replaces the PIN once the old one is typed, and the new PIN then
 * authenticates. Each step opens its pad as a started activity that pad() waits for, type() taps
 * the pad's digit grid, and Result records each auth outcome for await to poll.
 */
package com.nd.uc.auth2.impl.pwd;

import android.app.Activity;
import android.widget.GridView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.auth2.IAuthCallback;
import com.nd.uc.auth2.IUpdateAuthCallback;
import com.nd.uc.auth2.gridpasswordview.SetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecondPasswordTest {

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        AppFactory.instance().start(Driver.app());
        UCManager.getInstance().login("pin-user", "secret");
        // A bare set-up activity serves as the caller that every auth and updateAuth call launches
        // from.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** One account for the whole flow: first use sets the PIN, then it is checked and changed. */
    @Test
    public void pinIsSetCheckedAndChanged() {
        Result first = auth();
        Activity pad = pad();
        assertTrue(pad instanceof SetPasswordActivity);
        type(pad, "111111");
        assertTrue(Driver.text(pad).contains("请再次输入密码"));
        type(pad, "222222");
        // A second entry that differs from the first shows the mismatch toast and puts the pad
        // back at its first prompt, so the next two entries start over.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(Driver.text(pad).contains("请设置6位数字密码"));
        type(pad, "246801");
        type(pad, "246801");
        await(first);
        assertNotNull(first.ticket);

        // The same account now holds 246801, so this pad checks the PIN instead of setting one.
        Result wrong = auth();
        type(pad(), "999999");
        await(wrong);
        assertEquals("AUTH2/PASSWORD_NOT_CORRECT", wrong.error.getExtraErrorInfo().getCode());

        final boolean[] changed = new boolean[1];
        new PwdAuthentication().updateAuth(caller, null, null, new IUpdateAuthCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(ResourceException e) {
            }

            @Override
            public void onSuccess() {
                changed[0] = true;
            }
        });
        // The old PIN is typed on the first pad updateAuth opens. A further pad then takes the new
        // PIN twice.
        type(pad(), "246801");
        Activity newPad = pad();
        type(newPad, "975310");
        type(newPad, "975310");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return changed[0];
            }
        });
        Result withNew = auth();
        type(pad(), "975310");
        await(withNew);
        assertNotNull(withNew.ticket);
    }

    private Result auth() {
        Result r = new Result();
        new PwdAuthentication().auth(caller, null, null, r);
        return r;
    }

    /** The password screen, once the program has opened it. */
    private static Activity pad() {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the started intent in place for Driver.next to use.
                return org.robolectric.Shadows.shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        return Driver.next();
    }

    private static void type(Activity pad, String digits) {
        GridView keys = (GridView) Driver.views(pad, GridView.class).get(0);
        for (char c : digits.toCharArray()) {
            // Digits 1 to 9 sit at grid positions 0 to 8 and 0 sits at position 10. For example,
            // '4' gives '4' - '1' = 3, and '0' gives 10.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
        // Idling lets the pad handle the taps before the caller checks its text or toasts.
        Driver.idle();
    }

    private static void await(final Result r) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return r.done;
            }
        });
    }

    private static class Result implements IAuthCallback {
        /**
         * It is volatile so that a value set by a callback on another thread is seen by the
         * polling in await.
         */
        volatile boolean done;
        String ticket;
        ResourceException error;

        @Override
        public void onCancel() {
            done = true;
        }

        @Override
        public void onFailed(ResourceException e) {
            error = e;
            done = true;
        }

        @Override
        public void onSuccess(String sessionId, String ticket) {
            this.ticket = ticket;
            done = true;
        }
    }
}
