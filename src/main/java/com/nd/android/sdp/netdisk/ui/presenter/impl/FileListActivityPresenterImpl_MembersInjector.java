/*
 * Dagger members injector for the presenter: it holds one Provider per injected field, and on each
 * injectMembers call it fetches a value from each provider and assigns appContext, netDiskSdk and
 * localFileUtil. The fields are package-private, which is why this class lives in the same
 * package. The static create method is the factory the component uses to build it.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListActivityPresenterImpl_MembersInjector
    implements MembersInjector<FileListActivityPresenterImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<NetDiskSdk> netDiskSdkProvider;

  private final Provider<LocalFileUtil> localFileUtilProvider;

  public FileListActivityPresenterImpl_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider,
      Provider<LocalFileUtil> mLocalFileUtilProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and only fails later, at get.
    assert mContextProvider != null;
    this.contextProvider = mContextProvider;
    assert mNetDiskSdkProvider != null;
    this.netDiskSdkProvider = mNetDiskSdkProvider;
    assert mLocalFileUtilProvider != null;
    this.localFileUtilProvider = mLocalFileUtilProvider;
  }

  @Override
  public void injectMembers(FileListActivityPresenterImpl instance) {
    // Fails with an explicit message instead of a bare NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether presenters share instances depends on how each
    // provider is bound.
    instance.appContext = contextProvider.get();
    instance.netDiskSdk = netDiskSdkProvider.get();
    instance.localFileUtil = localFileUtilProvider.get();
  }

  public static MembersInjector<FileListActivityPresenterImpl> create(
      Provider<Context> mContextProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider,
      Provider<LocalFileUtil> mLocalFileUtilProvider) {
    return new FileListActivityPresenterImpl_MembersInjector(
        mContextProvider, mNetDiskSdkProvider, mLocalFileUtilProvider);
  }
}
