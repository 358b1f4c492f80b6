/*
 * Starts and stops three background services, building an explicit Intent for each service class
 * from the given Context. Each start method has a stop method for the same class, so a service
 * started here is stopped through its pair. The class keeps no state, and calls may come in any
 * order.
 */
package com.nd.cloudoffice.crm.util;

import android.content.Context;
import android.content.Intent;

import com.nd.cloudoffice.crm.service.ConTagService;
import com.nd.cloudoffice.crm.service.CusTagService;
import com.nd.cloudoffice.crm.service.MapDataService;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @des  服务
 */
public class ServiceHelper {
    public ServiceHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void startTagService(Context context) {
        Intent intent = new Intent(context, CusTagService.class);
        context.startService(intent);

    }

    public static void startMapService(Context context) {
        Intent intent = new Intent(context, MapDataService.class);
        context.startService(intent);

    }

    public static void startConTagService(Context context) {
        Intent intent = new Intent(context, ConTagService.class);
        context.startService(intent);

    }

    /**
     * Stopping a service that is not running has no effect.
     */
    public static void stopTagService(Context context) {
        Intent intent = new Intent(context, CusTagService.class);
        context.stopService(intent);

    }

    public static void stopMapService(Context context) {
        Intent intent = new Intent(context, MapDataService.class);
        context.stopService(intent);

    }

    public static void stopConTagService(Context context) {
        Intent intent = new Intent(context, ConTagService.class);
        context.stopService(intent);

    }

}
