/*
 * Starts and stops ExtraService with explicit intents. Stopping acts on whatever instance is
 * running, and has no effect if none is running.
 */
package com.nd.cloudoffice.product.service;

import android.content.Context;
import android.content.Intent;

public class ServiceHelper {
	public static void startExtraService(Context cxt) {
		Intent intent = new Intent(cxt, ExtraService.class);
		cxt.startService(intent);
	}

	public static void stopExtraService(Context cxt) {
		Intent intent = new Intent(cxt, ExtraService.class);
		cxt.stopService(intent);
	}
}
