/*
 * Wires a FileListActivity. After a null check, injectMembers delegates to the NetdiskBaseActivity
 * injector, then sets presenter and netDiskSdk from providers held in final fields. The
 * constructor and create take the same three arguments in the same order and only store them.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListActivity_MembersInjector implements MembersInjector<FileListActivity> {
  private final MembersInjector<NetdiskBaseActivity> superMembersInjector;

  private final Provider<FileListActivityPresenter> mPresenterProvider;

  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  /**
   * The order is supertype injector, presenter provider, SDK provider; the two provider types
   * differ, so a swapped call does not compile.
   */
  public FileListActivity_MembersInjector(MembersInjector<NetdiskBaseActivity> supertypeInjector, Provider<FileListActivityPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert supertypeInjector != null;
    this.superMembersInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListActivity instance) {
    // Throwing here keeps a null activity from reaching the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.presenter = mPresenterProvider.get();
    instance.netDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<FileListActivity> create(MembersInjector<NetdiskBaseActivity> supertypeInjector, Provider<FileListActivityPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new FileListActivity_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
