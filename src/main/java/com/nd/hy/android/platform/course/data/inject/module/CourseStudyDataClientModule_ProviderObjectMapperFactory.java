/*
 * Dagger factory for the Jackson mapper. Each get call delegates to the module's
 * providerObjectMapper and stores nothing, so whether one mapper is reused is up to that method or
 * to scoping around this factory. create is the static form of the constructor.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

/** Gives what {@link CourseStudyDataClientModule#providerObjectMapper} provides. */
public final class CourseStudyDataClientModule_ProviderObjectMapperFactory implements Factory<ObjectMapper> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProviderObjectMapperFactory(CourseStudyDataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return module.providerObjectMapper();
  }

  public static Factory<ObjectMapper> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProviderObjectMapperFactory(module);
  }
}
