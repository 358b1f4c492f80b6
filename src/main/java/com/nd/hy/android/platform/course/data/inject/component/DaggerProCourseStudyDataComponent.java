/*
 * Wires the provider methods of CourseStudyDataClientModule into a graph whose only consumer is
 * inject(BaseManager). Each binding is wrapped in a ScopedProvider, so its module method runs at
 * most once per component, on first request, and the same instance is reused afterwards. The
 * Retrofit API depends on the log, the converter (built from the object mapper), the interceptor,
 * the error handler and the client. BaseManager receives the API and the log. Instances can only
 * be created through Builder, which requires the module to be set.
 */
package com.nd.hy.android.platform.course.data.inject.component;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideClientFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideConverterFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProviderLogFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProviderObjectMapperFactory;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.hy.android.platform.course.data.service.impl.BaseManager;
import com.nd.hy.android.platform.course.data.service.impl.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProCourseStudyDataComponent implements ProCourseStudyDataComponent {
  private Provider<RestAdapter.Log> logProvider;
  private Provider<ObjectMapper> objectMapperProvider;
  private Provider<Converter> converterProvider;
  private Provider<RequestInterceptor> interceptorProvider;
  private Provider<ErrorHandler> errorHandlerProvider;
  private Provider<Client> clientProvider;
  private Provider<PlatformResourceApi> clientApiProvider;
  private MembersInjector<BaseManager> baseManagerInjector;

  private DaggerProCourseStudyDataComponent(Builder builder) {
    // The assert only fires when assertions are enabled. The real guarantee comes from
    // Builder.build refusing to construct without a module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The assignment order matters. A provider must be assigned before any factory that takes it as
   * an argument, otherwise that factory receives a null field. For example, moving the object
   * mapper line below the converter line would break the converter.
   */
  private void initialize(final Builder builder) {
    // ScopedProvider caches the first value its factory returns. Because of this, every consumer
    // within this component shares one log, one mapper, one converter and so on.
    this.logProvider = ScopedProvider.create(CourseStudyDataClientModule_ProviderLogFactory.create(builder.courseStudyDataClientModule));
    this.objectMapperProvider = ScopedProvider.create(CourseStudyDataClientModule_ProviderObjectMapperFactory.create(builder.courseStudyDataClientModule));
    this.converterProvider = ScopedProvider.create(CourseStudyDataClientModule_ProvideConverterFactory.create(builder.courseStudyDataClientModule, objectMapperProvider));
    this.interceptorProvider = ScopedProvider.create(CourseStudyDataClientModule_ProvideRequestInterceptorFactory.create(builder.courseStudyDataClientModule));
    this.errorHandlerProvider = ScopedProvider.create(CourseStudyDataClientModule_ProvideErrorHandlerFactory.create(builder.courseStudyDataClientModule));
    this.clientProvider = ScopedProvider.create(CourseStudyDataClientModule_ProvideClientFactory.create(builder.courseStudyDataClientModule));
    this.clientApiProvider = ScopedProvider.create(CourseStudyDataClientModule_ProvideClientApiFactory.create(builder.courseStudyDataClientModule, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider));
    // Only the API and log providers are handed to the BaseManager injector, so those are the two
    // dependencies a manager receives.
    this.baseManagerInjector = BaseManager_MembersInjector.create(clientApiProvider, logProvider);
  }

  @Override
  public void inject(BaseManager target) {
    // Every injected manager gets the same cached API instance, since its provider is scoped to
    // this component.
    baseManagerInjector.injectMembers(target);
  }

  public static final class Builder {
    private CourseStudyDataClientModule courseStudyDataClientModule;

    private Builder() {
    }

    public ProCourseStudyDataComponent build() {
      // A module is mandatory because every provider is built from it, so a missing module fails
      // here rather than on first injection.
      if (courseStudyDataClientModule == null) {
        throw new IllegalStateException("courseStudyDataClientModule must be set");
      }
      return new DaggerProCourseStudyDataComponent(this);
    }

    public Builder courseStudyDataClientModule(CourseStudyDataClientModule courseStudyDataClientModule) {
      // A null module is rejected immediately, so the failure points at the call that passed it.
      if (courseStudyDataClientModule == null) {
        throw new NullPointerException("courseStudyDataClientModule");
      }
      this.courseStudyDataClientModule = courseStudyDataClientModule;
      return this;
    }
  }
}
