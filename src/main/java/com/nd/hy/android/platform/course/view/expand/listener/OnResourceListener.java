package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.expand.Action;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

/** Told when a resource is opened, downloaded or recorded as studied. */
public interface OnResourceListener {
    /** False stops the action. */
    boolean onBeforeResourceAction(Action action, PlatformResource resource);

    void onResourceAction(Action action, PlatformResource resource);

    void onRecordResource(PlatformResource resource);
}
