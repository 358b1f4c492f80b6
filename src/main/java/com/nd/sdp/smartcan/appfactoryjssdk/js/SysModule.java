/*
 * Exposes system functions to JavaScript under the names sys and sdp.sys: an asynchronous location
 * lookup and synchronous platform and toast calls. Location and toast work only when the native
 * context's Context is an Activity, because both post their work to its UI thread; otherwise they
 * report that the context is not an Activity.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.utils.LocationHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于系统信息的获取
 */
public class SysModule implements IJsModule {

    public static final String MODULE_NAME = "sys,sdp.sys";

    public static final String PLATFORM_NAME = "Android";

    // 错误信息
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    private static final String TAG = "SysModule";

    public SysModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @JsMethod(sync = false)
    public void getLocation(final INativeContext context, JSONObject jsonObject) {
        Log.i("FileManager", "================= getLocation ================ " +
                jsonObject);
        //1.回调接口定义
        final LocationHelper.LocationResult locationResult = new LocationHelper.LocationResult() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void gotLocation(Location location) {
                if (location == null) {
                    Log.w(TAG, "location == null !!!!");
                    context.fail("Cannot get the location!");
                } else {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("longitude", location.getLongitude());
                        jsonObj.put("latitude", location.getLatitude());
                    } catch (JSONException e) {
                        context.fail("Get Location Fail : " + e.getMessage());
                        return;
                    }
                    context.success(jsonObj);
                }
            }
        };

        Context ctx = context.getContext();
        //2.调用方法
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // LocationHelper is invoked on the UI thread; a false return fails the call at
                    // once with the GPS hint as the message.
                    boolean isSuccess = new LocationHelper().getLocation(
                            ctx,
                            locationResult);
                    if (!isSuccess) {
                        context.fail("Please make sure the GPS is opened");
                    }
                }
            });
        } else {
            context.fail("context is not an Activity");
        }
    }

    @JsMethod(sync = true)
    public String getPlatform(INativeContext context, JSONObject jsonObject) {
        // Returns "Android" only when both arguments are non-null, so JS must pass an object, even
        // an empty one, to get a value.
        if (context == null || jsonObject == null) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return null;
        } else {
            return PLATFORM_NAME;
        }
    }

    @JsMethod(sync = true)
    public String toast(final INativeContext context, JSONObject jsonObject) {
        // Returns a JSON string at once. {"result":true} is returned after the toast is posted to
        // the UI thread, before it is shown. A non-Activity context gives result false with its
        // own message, and a blank message or a JSONException gives result false with the
        // invalid-parameter message.
        final String message = jsonObject.optString("message");

        JSONObject obj = new JSONObject();
        if (message != null && message.trim().length() != 0) {
            try {
                Context ctx = context.getContext();
                if (ctx instanceof Activity) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    obj.put("result", false);
                    obj.put("message", "context is not an Activity");
                    return obj.toString();
                }
                obj.put("result", true);
                return obj.toString();
            } catch (JSONException e) {
                Logger.i(TAG, ""+e.getMessage());
            }
        }

        // Reached for an empty or whitespace-only message and after a JSONException above.
        try {
            obj.put("result", false);
            obj.put("message", "invild param");
        } catch (JSONException e) {
            Logger.w(TAG, "toast(),json put失败"+e.getMessage());
        }
        return obj.toString();
    }
}
