package com.nd.cloudoffice.business.utils;

import android.content.Context;
import android.content.Intent;

import com.nd.cloudoffice.business.service.ExtraService;

/** Starts and stops the service that keeps the filter options. */
public class ServiceHelper {

    public static void startExtraService(Context context) {
        context.startService(new Intent(context, ExtraService.class));
    }

    public static void stopExtraService(Context context) {
        context.stopService(new Intent(context, ExtraService.class));
    }
}
