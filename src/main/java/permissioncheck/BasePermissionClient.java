/*
 * Supplies default permission-client callbacks: on failure it opens a result activity for this
 * client, cancel does nothing, and settings navigation goes through CommonUtils.
 */
package permissioncheck;

import android.app.Activity;
import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BasePermissionClient implements IPermissionClient {

	public BasePermissionClient() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onFailure(Context context) {

		PermissionResultActivity.startActivity(context, this);
    }

	public void onCancel() {

	}

	public void onGoToSettingActivity(Activity activity) {
		CommonUtils.startIntent(activity);
	}
}
