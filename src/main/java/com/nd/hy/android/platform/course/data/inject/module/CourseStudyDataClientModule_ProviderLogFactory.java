/*
 * Dagger factory for the RestAdapter log. get delegates to the module's providerLog on each call
 * with no caching here, so sharing depends on the module or on scoping. create builds the factory
 * as the constructor does.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import retrofit.RestAdapter;

import dagger.internal.Factory;

/** Gives what {@link CourseStudyDataClientModule#providerLog} provides. */
public final class CourseStudyDataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProviderLogFactory(CourseStudyDataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RestAdapter.Log get() {
    return module.providerLog();
  }

  public static Factory<RestAdapter.Log> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProviderLogFactory(module);
  }
}
