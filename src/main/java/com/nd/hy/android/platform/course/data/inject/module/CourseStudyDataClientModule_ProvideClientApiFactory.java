/*
 * Adapts provideClientApi to Dagger's Factory interface. get() pulls each dependency from its
 * provider in the order log, converter, interceptor, error handler, client, and passes them to the
 * module. On its own it builds a new API on every call; the component wraps it in a ScopedProvider
 * so that only one is built. A null result is turned into a NullPointerException because the
 * binding is not nullable.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class CourseStudyDataClientModule_ProvideClientApiFactory implements Factory<PlatformResourceApi> {
  private final CourseStudyDataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public CourseStudyDataClientModule_ProvideClientApiFactory(CourseStudyDataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider surfaces
    // later, as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public PlatformResourceApi get() {
    // Each provider's get may build its dependency on first use, so the client config hooks run
    // here, lazily. The converter step also builds the object mapper.
    PlatformResourceApi provided = module.provideClientApi(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PlatformResourceApi> create(CourseStudyDataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    // This is the entry point the component uses to create the factory.
    return new CourseStudyDataClientModule_ProvideClientApiFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
