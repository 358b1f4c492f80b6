/*
 * Dagger factory for the error handler. Each get call goes back to the module's
 * provideErrorHandler rather than caching a result, so any sharing of the handler is decided by
 * the module or by scoping. create simply wraps the constructor.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import retrofit.ErrorHandler;

import dagger.internal.Factory;

/** Gives what {@link CourseStudyDataClientModule#provideErrorHandler} provides. */
public final class CourseStudyDataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProvideErrorHandlerFactory(CourseStudyDataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
    return module.provideErrorHandler();
  }

  public static Factory<ErrorHandler> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProvideErrorHandlerFactory(module);
  }
}
