/*
 * Factory for the converter binding. get() obtains the object mapper from its provider, hands it
 * to provideConverter, and throws if the module returns null. Without the component's
 * ScopedProvider wrapper, a new converter would be built on every call.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.converter.Converter;

public final class CourseStudyDataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final CourseStudyDataClientModule module;
  private final Provider<ObjectMapper> objectMapperProvider;

  public CourseStudyDataClientModule_ProvideConverterFactory(CourseStudyDataClientModule module,
      Provider<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public Converter get() {
    // The mapper provider is scoped in the component, so every converter built here wraps and
    // configures that same mapper.
    Converter provided = module.provideConverter(objectMapperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(CourseStudyDataClientModule module,
      Provider<ObjectMapper> objectMapperProvider) {
    return new CourseStudyDataClientModule_ProvideConverterFactory(module, objectMapperProvider);
  }
}
