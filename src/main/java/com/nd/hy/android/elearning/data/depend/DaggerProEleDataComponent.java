/*
 * Builds the object graph that fills in a BaseEleDataManager. One ElearningDataModule supplies
 * every dependency, and each provider is wrapped in a ScopedProvider, so each value is made once
 * per component and then reused. The builder takes the module or creates a default one. initialize
 * then chains the providers so the client API gets the context and the "now" interceptor, the
 * scheduler gets the executor, and the old client API gets the context and the "old" interceptor.
 * inject hands all three to the members injector.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

import rx.Scheduler;

public final class DaggerProEleDataComponent implements ProEleDataComponent {
  private Provider<Context> contextProvider;

  private Provider<RequestInterceptor> clientInterceptorProvider;

  private Provider<ClientApi> clientApiProvider;

  private Provider<Executor> executorProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<RequestInterceptor> oldClientInterceptorProvider;

  private Provider<OldClientApi> oldClientApiProvider;

  private MembersInjector<BaseEleDataManager> membersInjector;

  /**
   * The builder is passed to initialize before any provider exists, so inject must not be reached
   * from the constructor.
   */
  private DaggerProEleDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProEleDataComponent create() {  
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.contextProvider = ScopedProvider.create(ElearningDataModule_ProvideGlobalContextFactory.create(builder.elearningDataModule));
    this.clientInterceptorProvider = ScopedProvider.create(ElearningDataModule_ProvideClientRequestInterceptorFactory.create(builder.elearningDataModule));
    this.clientApiProvider = ScopedProvider.create(ElearningDataModule_ProvideClientApiFactory.create(builder.elearningDataModule, contextProvider, clientInterceptorProvider));
    this.executorProvider = ScopedProvider.create(ElearningDataModule_ProvideServiceExecutorFactory.create(builder.elearningDataModule));
    this.schedulerProvider = ScopedProvider.create(ElearningDataModule_ProvideServiceSchedulerFactory.create(builder.elearningDataModule, executorProvider));
    this.oldClientInterceptorProvider = ScopedProvider.create(ElearningDataModule_ProvideOldClientRequestInterceptorFactory.create(builder.elearningDataModule));
    this.oldClientApiProvider = ScopedProvider.create(ElearningDataModule_ProviderOldClientApiFactory.create(builder.elearningDataModule, contextProvider, oldClientInterceptorProvider));
    // BaseEleDataManager receives the client API, the scheduler and the old client API. The
    // context, the interceptors and the executor reach it only through these three.
    this.membersInjector = BaseEleDataManager_MembersInjector.create(clientApiProvider, schedulerProvider, oldClientApiProvider);
  }

  @Override
  public void inject(BaseEleDataManager baseEleDataManager) {
    // Calling inject fetches the scoped values, so the first inject creates the APIs and the later
    // ones reuse them.
    membersInjector.injectMembers(baseEleDataManager);
  }

  public static final class Builder {
    private ElearningDataModule elearningDataModule;
    
    private Builder() {  
    }
    
    /**
     * If no module was given, a fresh ElearningDataModule is used. Both paths read the same static
     * PLATFORM.
     */
    public ProEleDataComponent build() {  
      if (elearningDataModule == null) {
        this.elearningDataModule = new ElearningDataModule();
      }
      return new DaggerProEleDataComponent(this);
    }
    
    public Builder elearningDataModule(ElearningDataModule elearningDataModule) {  
      // A null module is rejected here at once rather than being swapped for the default in build.
      if (elearningDataModule == null) {
        throw new NullPointerException("elearningDataModule");
      }
      this.elearningDataModule = elearningDataModule;
      return this;
    }
  }
}
