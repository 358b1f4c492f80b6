/*
 * Supplies UploadingActivityPresenterImpl's netDiskSdk field. create wraps a Provider, and
 * injectMembers writes the Provider's get() result into the package-private field, throwing
 * NullPointerException for a null instance.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingActivityPresenterImpl_MembersInjector implements MembersInjector<UploadingActivityPresenterImpl> {
  private final Provider<NetDiskSdk> netDiskSdkProvider;

  public UploadingActivityPresenterImpl_MembersInjector(Provider<NetDiskSdk> netDiskSdkProvider) {  
    // The assert checks only when assertions are enabled, which the Java runtime leaves off by
    // default.
    assert netDiskSdkProvider != null;
    this.netDiskSdkProvider = netDiskSdkProvider;
  }

  @Override
  public void injectMembers(UploadingActivityPresenterImpl instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.netDiskSdk = netDiskSdkProvider.get();
  }

  public static MembersInjector<UploadingActivityPresenterImpl> create(Provider<NetDiskSdk> netDiskSdkProvider) {  
      return new UploadingActivityPresenterImpl_MembersInjector(netDiskSdkProvider);
  }
}
