/*
 * Injects a DirectoryListActivity. injectMembers rejects null, runs the NetdiskBaseActivity
 * injector on the same object, then assigns presenter and netDiskSdk from their providers, in that
 * order. The constructor and create only keep the supertype injector and the two providers in
 * final fields, so one injector can serve many activities.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryListActivity_MembersInjector implements MembersInjector<DirectoryListActivity> {
  private final MembersInjector<NetdiskBaseActivity> superMembersInjector;

  private final Provider<DirectoryListPresenter> mPresenterProvider;

  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public DirectoryListActivity_MembersInjector(MembersInjector<NetdiskBaseActivity> supertypeInjector, Provider<DirectoryListPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null argument is stored and
    // shows up later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.superMembersInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DirectoryListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set before presenter and netDiskSdk.
    superMembersInjector.injectMembers(instance);
    instance.presenter = mPresenterProvider.get();
    instance.netDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<DirectoryListActivity> create(MembersInjector<NetdiskBaseActivity> supertypeInjector, Provider<DirectoryListPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new DirectoryListActivity_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
