/*
 * Fills the fields of a ChooseNetDiskFileActivity from providers. injectMembers first hands the
 * instance to the NetdiskBaseActivity injector, then sets localFileUtil. The constructor and the
 * static create factory only store these two collaborators.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseNetDiskFileActivity_MembersInjector implements MembersInjector<ChooseNetDiskFileActivity> {
  private final MembersInjector<NetdiskBaseActivity> superMembersInjector;

  private final Provider<LocalFileUtil> mLocalFileUtilProvider;

  public ChooseNetDiskFileActivity_MembersInjector(MembersInjector<NetdiskBaseActivity> supertypeInjector, Provider<LocalFileUtil> mLocalFileUtilProvider) {
    assert supertypeInjector != null;
    this.superMembersInjector = supertypeInjector;
    assert mLocalFileUtilProvider != null;
    this.mLocalFileUtilProvider = mLocalFileUtilProvider;
  }

  @Override
  public void injectMembers(ChooseNetDiskFileActivity instance) {
    // A null instance fails at once, before the supertype injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own field; each call asks the provider
    // again, so that provider decides whether the LocalFileUtil is new or shared.
    superMembersInjector.injectMembers(instance);
    instance.localFileUtil = mLocalFileUtilProvider.get();
  }

  public static MembersInjector<ChooseNetDiskFileActivity> create(MembersInjector<NetdiskBaseActivity> supertypeInjector, Provider<LocalFileUtil> mLocalFileUtilProvider) {
    return new ChooseNetDiskFileActivity_MembersInjector(supertypeInjector, mLocalFileUtilProvider);
  }
}
