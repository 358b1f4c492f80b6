/*
 * Fills the eleClientApi, clientApi and log fields of a BaseManager from three providers. A caller
 * builds the injector once through create and then calls injectMembers on each instance. The
 * providers are kept for the injector's lifetime and asked for a value again on every injection.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {

  private final Provider<EleClientApi> eleApiProvider;
  private final Provider<ClientApi> apiProvider;
  private final Provider<RestAdapter.Log> logProvider;

  public BaseManager_MembersInjector(
      Provider<EleClientApi> mEleApiProvider,
      Provider<ClientApi> mApiProvider,
      Provider<RestAdapter.Log> mLogProvider) {
		// These null checks run only when assertions are enabled; otherwise a null provider shows
		// up later as a NullPointerException inside injectMembers.
		assert mEleApiProvider != null;
		this.eleApiProvider = mEleApiProvider;
		assert mApiProvider != null;
		this.apiProvider = mApiProvider;
		assert mLogProvider != null;
		this.logProvider = mLogProvider;
	}

  @Override
  public void injectMembers(BaseManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Each get runs at injection time, so whether instances share one value depends on the
    // provider passed in.
    instance.eleClientApi = eleApiProvider.get();
    instance.clientApi = apiProvider.get();
    instance.log = logProvider.get();
    
  }

  public static MembersInjector<BaseManager> create(
      Provider<EleClientApi> mEleApiProvider, 
      Provider<ClientApi> mApiProvider, 
      Provider<RestAdapter.Log> mLogProvider) {  
      return new BaseManager_MembersInjector(mEleApiProvider, mApiProvider, mLogProvider);
  }

}
