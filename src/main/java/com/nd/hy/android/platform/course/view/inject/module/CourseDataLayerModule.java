/*
 * Dagger module for the course data layer. It provides one ResourceManager as the resource
 * service, and Dagger passes that into the CourseDataLayer it builds. Both are singleton-scoped,
 * so a component builds each once.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.data.service.impl.ResourceManager;

import javax.inject.Singleton;

import dagger.Provides;

@dagger.Module
public class CourseDataLayerModule {
    @Provides
    @Singleton
    public CourseDataLayer.ResourceService provideResourceService() {
        return new ResourceManager();
    }

    @Provides
    @Singleton
    public CourseDataLayer provideDataLayer(CourseDataLayer.ResourceService resourceService) {
        return new CourseDataLayer(resourceService);
    }
}
