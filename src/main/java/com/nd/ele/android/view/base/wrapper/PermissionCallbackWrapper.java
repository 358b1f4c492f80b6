/*
 * Wraps another ICallback so that each delivered value first tries to request external storage
 * read and write permissions for the host's Activity, then passes the same value on to the wrapped
 * callback. The host is held weakly and may be an Activity or a support Fragment. A static flag
 * shared by all wrappers limits the request to the first call that finds an Activity. Forwarding
 * does not wait for the permission result.
 */
package com.nd.ele.android.view.base.wrapper;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

/**
 * 权限校验Callback装饰者
 */
public class PermissionCallbackWrapper<T> implements ICallback<T> {
    // 主体Context
    WeakReference<Object> mHostRef;
    ICallback<T> mCallback;

    /**
     * Shared by every wrapper; it is set only once an Activity has been found, so calls without
     * one leave later wrappers free to request.
     */
    private static boolean hasRequest = false;

    public static String[] COMMON_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public PermissionCallbackWrapper(Object host, ICallback<T> callback) {
        mHostRef = new WeakReference<Object>(host);
        mCallback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void callback(T t) {
        // The request only starts here; the callback below runs at once, whether or not the user
        // grants anything.
        requestPermission();
        mCallback.callback(t);
    }

    /**
     * Returns null when the host was collected, is neither an Activity nor a Fragment, or is a
     * Fragment not currently attached.
     */
    Activity getActivity() {
        if (mHostRef == null || mHostRef.get() == null) {
            return null;
        }
        Object host = mHostRef.get();
        Activity activity = null;
        if (host instanceof Activity) {
            activity = (Activity) host;
        } else if (host instanceof Fragment) {
            activity = ((Fragment) host).getActivity();
        }
        return activity;
    }

    /**
     * 权限处理
     */
    void requestPermission() {
        if (hasRequest) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Set before the request starts, so the request is not repeated even if the user denies
        // it.
        hasRequest = true;
        PermissionUtil.request(activity, new BasePermissionResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Activity activity) {
                Log.i("ElePermissionCheck", "success");
            }
        }, COMMON_PERMISSION);
    }
}
