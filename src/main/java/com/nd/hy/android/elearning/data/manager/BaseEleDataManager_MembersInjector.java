/*
 * Fills the three injected fields of a BaseEleDataManager from Providers held since construction;
 * create is a static shortcut for the constructor. Each injectMembers call asks every provider
 * again, so whether separate managers share one client depends on how those providers are scoped.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Scheduler;

public final class BaseEleDataManager_MembersInjector implements MembersInjector<BaseEleDataManager> {
  private final Provider<ClientApi> clientApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<OldClientApi> oldClientApiProvider;

  public BaseEleDataManager_MembersInjector(
      Provider<ClientApi> mClientApiProvider,
      Provider<Scheduler> mSchedulerProvider,
      Provider<OldClientApi> mOldClientApiProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, inside injectMembers.
    assert mClientApiProvider != null;
    this.clientApiProvider = mClientApiProvider;
    assert mSchedulerProvider != null;
    this.schedulerProvider = mSchedulerProvider;
    assert mOldClientApiProvider != null;
    this.oldClientApiProvider = mOldClientApiProvider;
  }

  @Override
  public void injectMembers(BaseEleDataManager instance) {  
    // A null target fails at once with an explicit message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injected instance, in field order.
    instance.clientApi = clientApiProvider.get();
    instance.scheduler = schedulerProvider.get();
    instance.oldClientApi = oldClientApiProvider.get();
  }

  public static MembersInjector<BaseEleDataManager> create(
      Provider<ClientApi> mClientApiProvider,
      Provider<Scheduler> mSchedulerProvider,
      Provider<OldClientApi> mOldClientApiProvider) {  
      return new BaseEleDataManager_MembersInjector(mClientApiProvider, mSchedulerProvider, mOldClientApiProvider);
  }
}
