/*
 * Injects an UploadingActivity. Its base is NetdiskBaseTranslucentActivity, not
 * NetdiskBaseActivity, so the supertype injector is typed to that class. injectMembers checks for
 * null, lets the base injector run, then sets netDiskSdk before presenter. create passes its
 * arguments unchanged to the constructor.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingActivity_MembersInjector implements MembersInjector<UploadingActivity> {
  private final MembersInjector<NetdiskBaseTranslucentActivity> superMembersInjector;

  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  private final Provider<UploadingActivityPresenter> mPresenterProvider;

  /**
   * The SDK provider comes before the presenter provider, the reverse of the other activity
   * injectors here; the distinct types stop a swapped call from compiling.
   */
  public UploadingActivity_MembersInjector(MembersInjector<NetdiskBaseTranslucentActivity> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider, Provider<UploadingActivityPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.superMembersInjector = supertypeInjector;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(UploadingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so NetdiskBaseTranslucentActivity fields are set before this
    // class's own.
    superMembersInjector.injectMembers(instance);
    instance.netDiskSdk = mNetDiskSdkProvider.get();
    instance.presenter = mPresenterProvider.get();
  }

  public static MembersInjector<UploadingActivity> create(MembersInjector<NetdiskBaseTranslucentActivity> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider, Provider<UploadingActivityPresenter> mPresenterProvider) {
    return new UploadingActivity_MembersInjector(supertypeInjector, mNetDiskSdkProvider, mPresenterProvider);
  }
}
