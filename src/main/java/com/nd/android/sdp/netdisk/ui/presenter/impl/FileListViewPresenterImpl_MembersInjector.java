/*
 * Supplies FileListViewPresenterImpl's netDiskSdk field. create wraps a Provider, and
 * injectMembers writes the Provider's get() result into the package-private field, throwing
 * NullPointerException for a null instance.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListViewPresenterImpl_MembersInjector implements MembersInjector<FileListViewPresenterImpl> {
  private final Provider<NetDiskSdk> netDiskSdkProvider;

  public FileListViewPresenterImpl_MembersInjector(Provider<NetDiskSdk> netDiskSdkProvider) {  
    // The assert checks only when assertions are enabled, which the Java runtime leaves off by
    // default.
    assert netDiskSdkProvider != null;
    this.netDiskSdkProvider = netDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListViewPresenterImpl instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.netDiskSdk = netDiskSdkProvider.get();
  }

  public static MembersInjector<FileListViewPresenterImpl> create(Provider<NetDiskSdk> netDiskSdkProvider) {  
      return new FileListViewPresenterImpl_MembersInjector(netDiskSdkProvider);
  }
}
