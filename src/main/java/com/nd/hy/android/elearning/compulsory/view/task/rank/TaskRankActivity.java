/*
 * Hosts the task rank fragment and manages how the screen returns from landscape. Before base
 * setup and on every configuration change it reapplies the app's accept-language to the resource
 * configuration. A back press or an "ele_f_land_back" bus event while in landscape forces sensor
 * portrait and enables an orientation listener. Once the device is held upright, that listener
 * disables itself and gives rotation back to the sensor. A back press in portrait exits normally,
 * and onStop disables the listener.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public class TaskRankActivity extends BaseSingleFragmentActivity<TaskRankFragment> {

    /**
     * Created the first time the screen leaves landscape and reused after that, so it stays null
     * until then; onStop and onOrientationChanged both check for that.
     */
    MyOrientationDetector orientationDetector;

    @Override
    protected TaskRankFragment onCreateFragment() {
        return TaskRankFragment.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // Runs before super.onBaseCreate so the fragment's resources load with the accepted
        // language; a failure is only logged and creation continues.
        try {
            ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Forcing portrait alone would keep rotation locked; the detector is enabled so the
            // lock is released once the phone is physically upright.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (orientationDetector != null) {
                orientationDetector.enable();
            } else {
                orientationDetector = new MyOrientationDetector(this);
                orientationDetector.enable();
            }
        } else {
            // Only in portrait (or an undefined orientation) does back leave the screen.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The detector is kept, so the next return from landscape enables it again instead of
        // creating a new one.
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
    }

    /**
     * Non-static, so it reads the activity's orientationDetector field and calls the activity's
     * setRequestedOrientation.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            try {
                if (orientation == -1) { //手机平放时，检测不到有效的角度
                    return;
                }
                // Angles above 340 or below 20 mean the device is held roughly upright in
                // portrait; for example 350 releases the lock, while 90 (on its side) keeps
                // waiting. Disabling first makes each enable a one-shot release to SENSOR.
                if ((orientation > 340 || orientation < 20) && orientationDetector != null) {
                    orientationDetector.disable();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * Posted by the landscape header's back button in the fragment; same as the landscape branch
     * of onBackPressed, but in portrait it does nothing instead of finishing.
     */
    @ReceiveEvents(name = "ele_f_land_back")
    private void landBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (orientationDetector != null) {
                orientationDetector.enable();
            } else {
                orientationDetector = new MyOrientationDetector(this);
                orientationDetector.enable();
            }
        }

    }
}
