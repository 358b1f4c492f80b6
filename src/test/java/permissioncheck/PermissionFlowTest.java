/*
 * Checks two paths of the permission helper, using plain activities under Robolectric. In the
 * first, a denied request opens PermissionResultActivity, whose settings button starts the
 * app-details settings for this package and finishes the screen. In the second, an already granted
 * permission answers onSuccess before request returns, and the refusal screen's cancel button
 * passes onCancel to the listener. Each answer is appended to answers, so the order of the calls
 * is compared as one string.
 */
package permissioncheck;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /**
     * Shared by every listener this test builds, so the listener made for onFailure adds to the
     * answer left by the first one.
     */
    private final StringBuilder answers = new StringBuilder();

    private BasePermissionResultListener listener() {
        return new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                answers.append("granted;");
            }

            @Override
            public void onCancel() {
                answers.append("cancelled;");
            }
        };
    }

    @Test
    public void refusalOpensTheRefusalScreenWhichLeadsToTheSettings() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtil.request(screen, listener(), Manifest.permission.RECORD_AUDIO);
        Driver.idle();
        // The request runs through a fragment added under this tag; the test calls its result
        // method directly with a denial.
        Fragment asking = screen.getFragmentManager().findFragmentByTag("permissioncheck.request");
        asking.onRequestPermissionsResult(0x7e57, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        Activity refusal = Driver.next();
        assertTrue(refusal instanceof PermissionResultActivity);
        Driver.withText(refusal, "去设置").performClick();
        Intent settings = shadowOf(refusal).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + refusal.getPackageName(), settings.getDataString());
        assertTrue(refusal.isFinishing());
    }

    @Test
    public void grantedPermissionAnswersAtOnceAndCancelIsPassedOn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before the request, so the answer is already recorded without running the
        // looper.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionUtil.request(screen, listener(), Manifest.permission.RECORD_AUDIO);
        assertEquals("granted;", answers.toString());

        listener().onFailure(screen);
        Activity refusal = Driver.next();
        ((Button) Driver.withText(refusal, "取消")).performClick();
        assertEquals("granted;cancelled;", answers.toString());
    }
}
