/*
 * Dagger members injector for DirectoryListPresenterImpl. It assigns the package-private
 * netDiskSdk field directly, so that field must stay visible within this package.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryListPresenterImpl_MembersInjector
    implements MembersInjector<DirectoryListPresenterImpl> {
  private final Provider<NetDiskSdk> netDiskSdkProvider;

  public DirectoryListPresenterImpl_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {
    // Java assertions are off unless enabled at runtime, so a null provider usually surfaces
    // later, in injectMembers.
    assert mNetDiskSdkProvider != null;
    this.netDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DirectoryListPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A value is requested from the provider on every injection; whether it is a shared instance
    // depends on the provider's scope.
    instance.netDiskSdk = netDiskSdkProvider.get();
  }

  public static MembersInjector<DirectoryListPresenterImpl> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new DirectoryListPresenterImpl_MembersInjector(mNetDiskSdkProvider);
  }
}
