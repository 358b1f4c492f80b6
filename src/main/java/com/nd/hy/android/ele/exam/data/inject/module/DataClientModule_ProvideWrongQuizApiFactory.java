/*
 * Dagger factory that supplies WrongQuizApi objects by taking a log, a converter, a request
 * interceptor, an error handler and an HTTP client from their providers. It passes these to
 * DataClientModule.provideWrongQuizApi. The constructor only stores the module and the providers,
 * and all the work happens in get(). get() keeps no result, so each call runs the module method
 * again. create() is a static wrapper around the constructor.
 */
package com.nd.hy.android.ele.exam.data.inject.module;

import com.nd.hy.android.ele.exam.data.service.api.WrongQuizApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideWrongQuizApiFactory implements Factory<WrongQuizApi> {
  private final DataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideWrongQuizApiFactory(DataClientModule module,
                                                     Provider<RestAdapter.Log> logProvider,
                                                     Provider<Converter> converterProvider,
                                                     Provider<RequestInterceptor> interceptorProvider,
                                                     Provider<ErrorHandler> errorHandlerProvider,
                                                     Provider<Client> clientProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider shows
    // up later as a NullPointerException inside get().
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
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public WrongQuizApi get() {
    // Calls each provider's get() once per call, in argument order; whether they hand back shared
    // objects depends on how those providers are bound.
    WrongQuizApi provided = module.provideWrongQuizApi(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // A null from the module method is turned into an exception here, so callers of get() never
    // receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WrongQuizApi> create(DataClientModule module,
                                             Provider<RestAdapter.Log> logProvider,
                                             Provider<Converter> converterProvider,
                                             Provider<RequestInterceptor> interceptorProvider,
                                             Provider<ErrorHandler> errorHandlerProvider,
                                             Provider<Client> clientProvider) {
    return new DataClientModule_ProvideWrongQuizApiFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
