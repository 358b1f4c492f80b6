package permissioncheck;

import android.app.Activity;
import android.content.Context;

/**
 * A permission answer whose refusal opens the refusal screen (see BasePermissionClient).
 */
public abstract class BasePermissionResultListener extends BasePermissionClient implements OnPermissionResultListener {

    @Override
    public void onFailure(Activity activity) {
        onFailure((Context) activity);
    }
}
