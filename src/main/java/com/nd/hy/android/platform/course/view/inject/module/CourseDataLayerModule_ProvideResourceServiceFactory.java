/*
 * Dagger factory for the resource service. It caches nothing, so each get() calls the module's
 * provider again, and that call builds a new ResourceManager.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.internal.Factory;

/** Gives what {@link CourseDataLayerModule#provideResourceService} provides. */
public final class CourseDataLayerModule_ProvideResourceServiceFactory implements Factory<CourseDataLayer.ResourceService> {
  private final CourseDataLayerModule module;

  public CourseDataLayerModule_ProvideResourceServiceFactory(CourseDataLayerModule module) {
    // The assert only checks when assertions are enabled; otherwise a null module goes unnoticed
    // until get() is called.
    assert module != null;
    this.module = module;
  }

  @Override
  public CourseDataLayer.ResourceService get() {
    return module.provideResourceService();
  }

  public static Factory<CourseDataLayer.ResourceService> create(CourseDataLayerModule module) {
    return new CourseDataLayerModule_ProvideResourceServiceFactory(module);
  }
}
