/*
 * Helps an Activity ask for runtime permissions. The one-argument entry uses a fixed permission
 * list; the other takes any list. Both filter out permissions already granted and request the rest
 * in one call with REQUEST_STATUS_CODE, which the Activity's result callback can match. Below API
 * level 23 nothing is checked or requested. A separate helper records in shared preferences
 * whether the app has run before.
 */
package nd.sdp.cloudoffice.yellowpages.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求辅助工具类
 */
public class PermissionsUtil {
    //请求码
    public static final int REQUEST_STATUS_CODE = 1;
    //权限设置界面请求码
    public static final int REQUEST_PERMISSION_SETTING = 2;
    //需要请求的运行时权限组
    private static String[] PERMISSIONS_GROUP = {
            Manifest.permission.READ_EXTERNAL_STORAGE,              //SD卡读取权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,             //SD卡读写权限
            Manifest.permission.INTERNET,                           //网络访问权限
            Manifest.permission.CAMERA,                             //相机权限
            Manifest.permission.ACCESS_NETWORK_STATE,               //网络状态
            Manifest.permission.ACCESS_WIFI_STATE,                  //WIFI状态
            Manifest.permission.RECORD_AUDIO,                       //麦克风权限
            Manifest.permission.WRITE_CONTACTS,                     //帐户通讯录权限
            Manifest.permission.READ_PHONE_STATE,                   //读取手机状态权限
            Manifest.permission.ACCESS_FINE_LOCATION,               //获取精确位置权限
            Manifest.permission.RECORD_AUDIO                        //麦克风权限
    };

    /**
     * 检查并主动授权（权限组通过常量指定）
     *
     * @param activity 目标Activity
     */
    public static void checkAndRequestPermissions(Activity activity) {
        //通过常量指定权限组
        checkAndRequestPermissions(activity, PERMISSIONS_GROUP);
    }

    /**
     * 检查并主动授权（权限组可自定义）
     *
     * @param activity    目标Activity
     * @param mPermission 权限组
     */
    public static void checkAndRequestPermissions(Activity activity, String[] mPermission) {
        // Logs the API level and the Activity class before any check.
        Log.i("cxy", "----开启主动获取权限-----api=" + Build.VERSION.SDK_INT + "--获取：-" + activity.getClass().getName());
        //版本判断
        if (Build.VERSION.SDK_INT >= 23) {
            //需要主动获取的权限集合
            List<String> indicatePermissions = new ArrayList<String>();
            // Only permissions reported as denied are collected, so the request asks just for what
            // is still missing.
            for (String permission : mPermission) {
                //获取某个权限的授权状态（GRANT，DENIED）
                int status = ActivityCompat.checkSelfPermission(activity, permission);
                //状态判断，未授权则返回值-1
                if (status == PackageManager.PERMISSION_DENIED) {
                    Log.i("cxy", "----需要主动获取的权限-----" + permission);
                    //补充权限组
                    indicatePermissions.add(permission);
                }
            }
            //转为数组
            String[] newPermissions = new String[indicatePermissions.size()];
            // toArray fills the presized array in list order.
            indicatePermissions.toArray(newPermissions);
            //授权状态判断
            if (newPermissions.length > 0) {
                // When every permission is already granted, no request is made and no dialog
                // appears.
                requestPermissions(activity, newPermissions);
            }
        }
    }

    /**
     * 申请运行时权限组
     *
     * @param activity          目标Activity
     * @param indicatePermissie 需要获取的权限组
     */
    public static void requestPermissions(Activity activity, String[] indicatePermissie) {
        // The results come back to the Activity tagged with REQUEST_STATUS_CODE, which is 1.
        ActivityCompat.requestPermissions(activity, indicatePermissie, REQUEST_STATUS_CODE);
    }

    /**
     * 是否需要向用户解释权限的重要性
     *
     * @param activity   目标Activity
     * @param permission 权限
     * @return 是否应显示权限说明
     */
    public static boolean showRationaleUI(Activity activity, String permission) {
        // Returns true when the system recommends showing an explanation, such as after an earlier
        // denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 判断是否是第一次打开app
     */
    public static boolean isAppFirstRun(Context context) {
        // Reads the first_run flag from the private "config" preferences file; a missing key
        // defaults to true.
        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = config.edit();
        // Both branches store false, so only the first call after install or after app data is
        // cleared returns true.
        if (config.getBoolean("first_run", true)) {//获取的值如果为空就为true
            edit.putBoolean("first_run", false);//向配置文件存储数据
            // commit writes synchronously, so the flag is saved before the result is returned.
            edit.commit();//修改之后必须提交，数据才会被保存
            return true;
        } else {
            edit.putBoolean("first_run", false);
            edit.commit();//提交修改的数据
            return false;
        }
    }
}
