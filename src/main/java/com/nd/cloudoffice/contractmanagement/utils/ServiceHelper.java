/*
 * Starts or stops ExtraService through an explicit Intent built from the caller's context, so both
 * calls address the same component.
 */
package com.nd.cloudoffice.contractmanagement.utils;

import android.content.Context;
import android.content.Intent;

import com.nd.cloudoffice.contractmanagement.service.ExtraService;

public class ServiceHelper {

    /**
     * 开启扩展服务
     * */
    public static void startExtraService(Context context){
        Intent intent = new Intent(context, ExtraService.class);
        context.startService(intent);
    }

    /**
     * 停止扩展服务
     * */
    public static void stopExtraService(Context context){
        Intent intent = new Intent(context, ExtraService.class);
        context.stopService(intent);
    }

}
