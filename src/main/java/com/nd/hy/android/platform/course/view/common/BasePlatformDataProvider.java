/*
 * Supplies the study page with a course and its catalogue, each as an Observable built from the
 * course the page already holds.
 */
package com.nd.hy.android.platform.course.view.common;

import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import rx.Observable;

/** Where the study page gets its course and catalogue. */
public abstract class BasePlatformDataProvider {
    public abstract Observable<PlatformCourseInfo> loadCourse(PlatformCourseInfo course);

    /**
     * The page hands this catalogue's children to its catalogue tabs as their top-level rows.
     */
    public abstract Observable<PlatformCatalog> loadCatalog(PlatformCourseInfo course);
}
