package nd.erp.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Toasts of the ERP modules.
 */
public class ToastHelper {

	public static Toast displayToastShort(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	public static void displayToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** A toast that closes after one second; callers on worker threads may use it too. */
	public static void displayToastWithQuickClose(final Context context, final String text) {
		final Handler main = new Handler(context.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.show();
				main.postDelayed(new Runnable() {
					public void run() {
						toast.cancel();
					}
				}, 1000);
			}
		});
	}
}
