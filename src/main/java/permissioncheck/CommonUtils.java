package permissioncheck;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Helpers of the permission flow.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Opens this app's page in the system settings, where permissions are granted. */
    public static void startIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
