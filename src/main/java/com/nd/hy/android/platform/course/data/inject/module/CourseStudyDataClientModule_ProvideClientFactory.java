/*
 * Dagger factory for the HTTP client. Each get call delegates to the module's provideClient, so
 * whether instances are shared depends on that method and on any scoping around this factory.
 * create and the constructor build the same thing.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import retrofit.client.Client;

import dagger.internal.Factory;

/** Gives what {@link CourseStudyDataClientModule#provideClient} provides. */
public final class CourseStudyDataClientModule_ProvideClientFactory implements Factory<Client> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProvideClientFactory(CourseStudyDataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    return module.provideClient();
  }

  public static Factory<Client> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProvideClientFactory(module);
  }
}
