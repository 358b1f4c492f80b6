package permissioncheck;

import android.app.Activity;
import android.content.Context;

/**
 * What a permission request does when the user refused: on failure the refusal screen opens,
 * which then either cancels or sends the user to the app's settings.
 */
public interface IPermissionClient {

    void onFailure(Context context);

    void onCancel();

    void onGoToSettingActivity(Activity activity);
}
