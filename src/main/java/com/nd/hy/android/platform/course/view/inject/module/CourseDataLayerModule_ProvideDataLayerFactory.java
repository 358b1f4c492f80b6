/*
 * Adapts CourseDataLayerModule.provideDataLayer to a Factory. Each get() pulls a resource service
 * from the supplied provider, passes it to the module and rejects a null result with a
 * NullPointerException. It caches nothing itself; DaggerProAppComponent wraps it in a scoped
 * provider so the call happens once.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseDataLayerModule_ProvideDataLayerFactory
    implements Factory<CourseDataLayer> {
  private final CourseDataLayerModule module;

  private final Provider<CourseDataLayer.ResourceService> resourceServiceProvider;

  public CourseDataLayerModule_ProvideDataLayerFactory(
      CourseDataLayerModule module,
      Provider<CourseDataLayer.ResourceService> resourceServiceProvider) {
    // These asserts run only when Java assertions are enabled. Without them, null arguments are
    // stored and fail later inside get().
    assert module != null;
    this.module = module;
    assert resourceServiceProvider != null;
    this.resourceServiceProvider = resourceServiceProvider;
  }

  @Override
  public CourseDataLayer get() {
    CourseDataLayer provided =
        module.provideDataLayer(resourceServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CourseDataLayer> create(
      CourseDataLayerModule module,
      Provider<CourseDataLayer.ResourceService> resourceServiceProvider) {
    return new CourseDataLayerModule_ProvideDataLayerFactory(
        module, resourceServiceProvider);
  }
}
