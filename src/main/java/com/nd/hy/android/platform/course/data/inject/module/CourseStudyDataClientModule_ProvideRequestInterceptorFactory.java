/*
 * Dagger factory for the request interceptor. Every get call asks the module's
 * provideRequestInterceptor again and keeps nothing itself, so whether one interceptor is reused
 * is decided by the module or by scoping around this factory. The static create is equivalent to
 * the constructor.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/** Gives what {@link CourseStudyDataClientModule#provideRequestInterceptor} provides. */
public final class CourseStudyDataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProvideRequestInterceptorFactory(CourseStudyDataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    return module.provideRequestInterceptor();
  }

  public static Factory<RequestInterceptor> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProvideRequestInterceptorFactory(module);
  }
}
