/*
 * Polls until an activity's view with exactly that text is shown, or until it is absent or hidden,
 * as shown asks.
 */
package com.nd.hy.android.e.exam.center;

import android.app.Activity;

import com.nd.hy.android.EleLibSupport;

import java.util.concurrent.Callable;

import testsupport.Driver;

/** Waits until a text is shown (or gone) in an activity. */
final class EleLibSupportWait {
    private EleLibSupportWait() {
    }

    static void until(final Activity a, final String text, final boolean shown) {
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // For shown false, a missing view and a view that exists but is not shown both
                // pass.
                return (Driver.withText(a, text) != null && Driver.withText(a, text).isShown()) == shown;
            }
        });
    }
}
