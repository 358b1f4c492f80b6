package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

/** Told when the course and its catalogue load or fail. */
public interface OnPlatformDataListener {
    void onCourseUpdate(PlatformCourseInfo platformCourseInfo);

    void onCourseError(Exception e);

    void onCatalogUpdate(PlatformCatalog platformCatalog);

    void onCatalogError(Exception e);
}
