/*
 * Adds the guider overlay to the activity that the guider JSON names. As lifecycle callbacks it
 * tracks resumed activities and, for each one, whether its content has passed a pre-draw since
 * resume. When the named activity is created, the display switch is on and no overlay is attached,
 * a 50 ms polling task on the UI handler waits for both conditions and then adds a GuiderView.
 * init must run first, and release removes the registration.
 */
package com.nd.cloudoffice.me.guider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nd.cloud.base.util.JsonUtil;
import com.nd.cloudoffice.me.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GuiderManager implements Application.ActivityLifecycleCallbacks {

    private static GuiderManager sInstance = new GuiderManager();
    private List<Activity> mResumeActivities = new ArrayList<>();
    private WeakReference<GuiderView> mGuiderView;
    /**
     * Keyed by Activity.toString(). The value is true once that activity's content view has passed
     * a pre-draw since it was last resumed.
     */
    private Map<String, Boolean> mDrawActivity = new HashMap<>();
    /**
     * Parsed from R.raw.guider on first use and kept afterwards, including after release().
     */
    private Guider mGuider;
    private Application mApplication;

    private GuiderManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static GuiderManager getInstance() {
        return sInstance;
    }

    public Activity findResumeActivity(String name) {
        // Loops over a copy, so callbacks that change the list cannot disturb the loop. Returns
        // the first resumed activity whose class name matches, or null.
        Iterator<Activity> activityIterator = new ArrayList<>(mResumeActivities).iterator();
        while (activityIterator.hasNext()) {
            Activity activity = activityIterator.next();
            String actName = activity.getClass().getName();
            if (actName.equals(name)) {
                return activity;
            }
        }
        return null;
    }

    public void init(Application app) {
        mApplication = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    private void postLayoutComplete(String key, boolean isDraw) {
        this.mDrawActivity.put(key, isDraw);
    }

    public boolean layoutComplete(Activity habeeActivity) {
        String key = habeeActivity.toString();
        // containsKey is checked first because get on a missing key returns null, and unboxing
        // null would throw.
        return mDrawActivity.containsKey(key) && mDrawActivity.get(key);
    }

    private void addPreDrawListener(final Activity habeeActivity) {
        final String key = habeeActivity.toString();
        // An embedded child activity draws inside its parent's window, so the parent's content
        // view is the one observed.
        Activity rootActivity = habeeActivity.getParent() != null ? habeeActivity.getParent() : habeeActivity;
        final View content = rootActivity.findViewById(android.R.id.content);
        if (content != null) {
            ViewTreeObserver vto = content.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onPreDraw() {
                    postLayoutComplete(key, true);
                    ViewTreeObserver observer = content.getViewTreeObserver();
                    observer.removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity habeeActivity, Bundle savedInstanceState) {
        if (habeeActivity.getClass().getName().equals(getGuider(habeeActivity).getAttachActivity())
                && GuiderConfig.displayGuider(habeeActivity)
                && !alreadyAttached()) {
            postAddGuider(getGuider(habeeActivity));
        }

    }

    private Guider getGuider(Activity context) {
        if (mGuider == null) {
            InputStream inputStream = context.getResources().openRawResource(R.raw.guider);
            mGuider = (Guider) JsonUtil.deserialize(Guider.class, GuiderConfig.inputStream2String(inputStream));
        }
        return mGuider;
    }

    public void postAddGuider(final Guider guider) {
        final Runnable runnable = new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Re-posts itself every 50 ms until the attach activity is resumed and has drawn.
                // Only a weak reference to the new view is kept.
                Activity activity = findResumeActivity(guider.getAttachActivity());
                if (activity != null && layoutComplete(activity)) {
                    final GuiderView guiderView = new GuiderView(activity);
                    activity.addContentView(guiderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    guiderView.initWithGuilder(guider, activity);
                    mGuiderView = new WeakReference<>(guiderView);
                } else {
                    AppFactory.instance().getUiHandler().postDelayed(this, 50);
                }
            }
        };
        AppFactory.instance().getUiHandler().postDelayed(runnable, 50);
    }

    private boolean alreadyAttached() {
        // Counts as attached only while the view is still reachable and reports itself attached.
        // After the view is collected, a new overlay can be added.
        return mGuiderView != null && mGuiderView.get() != null && mGuiderView.get().isAttached();
    }

    @Override
    public void onActivityStarted(Activity habeeActivity) {
    }

    @Override
    public void onActivityResumed(Activity habeeActivity) {
        // The contains check prevents a second listener and a duplicate entry if a resume is
        // reported twice without a pause.
        if (!mResumeActivities.contains(habeeActivity)) {
            addPreDrawListener(habeeActivity);
            mResumeActivities.add(habeeActivity);
        }
    }

    @Override
    public void onActivityPaused(Activity habeeActivity) {
        // Dropping the drawn flag makes the next resume wait for a fresh pre-draw.
        mResumeActivities.remove(habeeActivity);
        mDrawActivity.remove(habeeActivity.toString());
    }

    @Override
    public void onActivityStopped(Activity habeeActivity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity habeeActivity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity habeeActivity) {
    }

    public void release() {
        // Leaves the parsed guider and the weak overlay reference in place.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mResumeActivities.clear();
        mDrawActivity.clear();
    }
}
