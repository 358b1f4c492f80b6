/*
 * Fills the two injectable fields of an existing BaseManager from the providers passed to
 * create(). injectMembers asks each provider for a value at call time and writes it into mApi and
 * mLog. The providers must therefore be usable whenever injection runs.
 */
package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

@SuppressWarnings("all")
public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<PlatformResourceApi> apiProvider;

  private final Provider<RestAdapter.Log> logProvider;

  public BaseManager_MembersInjector(Provider<PlatformResourceApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    assert mApiProvider != null;
    this.apiProvider = mApiProvider;
    assert mLogProvider != null;
    this.logProvider = mLogProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {
    // Rejects a null target before any provider is touched, so no provider value is requested for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = apiProvider.get();
    instance.mLog = logProvider.get();
  }

  public static MembersInjector<BaseManager> create(Provider<PlatformResourceApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
      return new BaseManager_MembersInjector(mApiProvider, mLogProvider);
  }
}
