package permissioncheck;

import android.app.Activity;

/**
 * The answer to a permission request: every permission granted, or not.
 */
public interface OnPermissionResultListener {

    void onSuccess(Activity activity);

    void onFailure(Activity activity);
}
