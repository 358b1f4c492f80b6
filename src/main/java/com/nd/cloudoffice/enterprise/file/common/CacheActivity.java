/*
 * Keeps a static list of screens: addActivity prunes finishing ones and adds each screen once, and
 * finshActivity closes all of them and empties the list.
 */
package com.nd.cloudoffice.enterprise.file.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screens of one walk through the folders (move or copy), closed together when it ends.
 */
public class CacheActivity {
    /**
     * Holds the screens until finshActivity; the list lives as long as the process.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        Iterator<Activity> iterator = sActivities.iterator();
        while (iterator.hasNext()) {
            // Screens already finishing are pruned here, so the list does not keep them.
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    /**
     * Finishes every screen still listed, then clears the list so the next walk starts empty.
     */
    public static void finshActivity() {
        for (Activity activity : sActivities) {
            activity.finish();
        }
        sActivities.clear();
    }
}
