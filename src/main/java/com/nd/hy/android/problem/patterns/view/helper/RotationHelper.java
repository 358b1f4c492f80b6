/*
 * Sets an activity's requested orientation from two flags and the system auto-rotate setting, and
 * can keep it in step as that setting changes. The constructor applies the orientation once.
 * Except when orientation is needed on a non-tablet, which just pins portrait, it also creates a
 * RotationObserver whose onChange re-applies the same rule. The observer only reacts between
 * startObserver, which registers it with the content resolver, and stopObserver, which unregisters
 * it, so the two calls are meant to be paired.
 */
package com.nd.hy.android.problem.patterns.view.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

/**
 * 根据横竖屏适配竖屏和横屏
 */
@Deprecated
public class RotationHelper
{
    /**
     * Stays null when orientation is needed on a non-tablet, and startObserver and stopObserver
     * then do nothing.
     */
    private RotationObserver observer;

    public RotationHelper(boolean isNeedOrientation, boolean isTablet, FragmentActivity activity, Handler handler)
    {
        initOrientation(isNeedOrientation, isTablet, activity, handler);
    }

    public void initOrientation(boolean isNeedOrientation, boolean isTablet, final FragmentActivity activity, Handler handler)
    {
        // Three cases: needed on a tablet follows the landscape rule, needed otherwise fixes
        // portrait with no observer, and not needed follows the locked rule.
        if (isNeedOrientation)
        {
            if (isTablet)
            {
                applySensorOrientation(activity);
                observer = new RotationObserver(activity, handler)
                {
                    @Override
                    public void onChange(boolean selfChange)
                    {
                        applySensorOrientation(activity);
                    }
                };
            }
            else
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        else
        {
            applyLockedOrientation(activity);
            observer = new RotationObserver(activity, handler)
            {
                @Override
                public void onChange(boolean selfChange)
                {
                    applyLockedOrientation(activity);
                }
            };
        }
    }

    /**
     * Keeps the screen landscape. With auto-rotate on, the sensor picks either landscape side.
     * With it off, fixed landscape is requested whatever the current configuration is.
     */
    private void applySensorOrientation(FragmentActivity activity)
    {
        if (getAutoRotationSetting(activity) == 1)
        {
            //自动旋转于手机重力感应打开
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            //自动旋转于手机重力感应关闭
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * With auto-rotate on, the sensor may pick any of the four orientations. With it off, the
     * current configuration is kept: landscape stays landscape, and any other value, including
     * undefined, gives portrait.
     */
    final void applyLockedOrientation(FragmentActivity activity)
    {
        if (getAutoRotationSetting(activity) == 1)
        {
            //自动旋转于手机重力感应打开
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        else
        {
            //自动旋转于手机重力感应关闭
            activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A value of 1 means auto-rotate is on. If the setting is missing, 0 is returned and treated
     * as off.
     */
    private int getAutoRotationSetting(Context context)
    {
        int can_rotation = 0;
        try
        {
            can_rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        return can_rotation;
    }

    public void startObserver()
    {
        if (observer != null)
        {
            observer.startObserver();
        }
    }

    public void stopObserver()
    {
        if (observer != null)
        {
            observer.stopObserver();
        }
    }

    /**
     * It is an inner, non-static class, so the anonymous subclasses can call the helper's apply
     * methods. The handler given to ContentObserver decides which thread runs onChange.
     */
    public abstract class RotationObserver extends ContentObserver
    {
        ContentResolver resolver;

        public RotationObserver(Context context, Handler handler)
        {
            super(handler);
            resolver = context.getContentResolver();
        }

        public void startObserver()
        {
            // With notifyForDescendants set to false, only changes to this exact setting URI reach
            // onChange.
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                    this);
        }

        public void stopObserver()
        {
            resolver.unregisterContentObserver(this);
        }

        @Override
        public abstract void onChange(boolean selfChange);
    }
}
