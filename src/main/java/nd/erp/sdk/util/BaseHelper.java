/*
 * Static helpers that convert between dip and px by the display density and check the active
 * network through ConnectivityManager.
 */
package nd.erp.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Screen-unit conversion and network state for the ERP modules.
 */
public class BaseHelper {

	public static float dip2px(Context context, float dip) {
		// At density 2.0, 16 dip gives 32 px, and px2dip divides back.
		return dip * context.getResources().getDisplayMetrics().density;
	}

	public static float px2dip(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	/** Whether a network connection is up. */
	public static boolean hasInternet(Context context) {
		NetworkInfo info = activeNetwork(context);
		// No active network, or no connectivity service, gives false.
		return info != null && info.isConnected();
	}

	public static boolean isWiFiActive(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Mobile data and other network types give false even when connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
