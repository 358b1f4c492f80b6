/*
 * A dependency-injection members injector that sets the SDK field of a DownloadUploadUtil from a
 * provider.
 */
package com.nd.android.sdp.netdisk.business.util;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadUploadUtil_MembersInjector implements MembersInjector<DownloadUploadUtil> {
  private final Provider<NetDiskSdk> netDiskSdkProvider;

  public DownloadUploadUtil_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert mNetDiskSdkProvider != null;
    this.netDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DownloadUploadUtil instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces the SDK the constructor assigned, taking a fresh value from the provider on each
    // injection.
    instance.netDiskSdk = netDiskSdkProvider.get();
  }

  public static MembersInjector<DownloadUploadUtil> create(Provider<NetDiskSdk> mNetDiskSdkProvider) {  
      return new DownloadUploadUtil_MembersInjector(mNetDiskSdkProvider);
  }
}
