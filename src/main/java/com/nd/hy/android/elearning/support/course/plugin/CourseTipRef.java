/*
 * Stores one boolean, whether the course tip is visible, in a SharedPrefCache. The cache name and
 * the key are both this class's name.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;

/** 闯关提示 view引用 **/
public class CourseTipRef {

    /**
     * Rebuilt on every call, so it only holds the most recently created cache.
     */
    private static SharedPrefCache<String, Boolean> prefCache;
    
    public static void setCourseTipState(Context ct, boolean visible) {
        prefCache = new SharedPrefCache<>(ct, CourseTipRef.class.getName(), Boolean.class);
        prefCache.put(CourseTipRef.class.getName(), visible);
    }
    
    public static boolean isCourseTipVisible(Context ct) {
        prefCache = new SharedPrefCache<>(ct, CourseTipRef.class.getName(), Boolean.class);
        Boolean o = prefCache.get(CourseTipRef.class.getName());
        // When nothing has been stored yet, the tip counts as not visible.
        return (o != null) ? o.booleanValue() : false ;
    }
    
}
