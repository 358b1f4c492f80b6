/*
 * Extends the repository framework's resource creator without adding anything; creator() returns a
 * new instance on each call.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;

/** The resources a course repository names. */
public class ResourceCreator extends AbsRepositoryHandler.ResourceCreator {
    public static ResourceCreator creator() {
        return new ResourceCreator();
    }
}
