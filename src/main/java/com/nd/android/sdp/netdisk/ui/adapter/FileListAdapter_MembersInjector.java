/*
 * Supplies a FileListAdapter's downloadUploadUtil field. injectMembers refuses null, first runs
 * the injector for its RecyclerView.Adapter supertype, then fetches a DownloadUploadUtil from the
 * provider and assigns it. Both dependencies come in through create or the constructor and stay
 * fixed in final fields.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListAdapter_MembersInjector implements MembersInjector<FileListAdapter> {
  /**
   * Typed to the adapter's generic superclass over IFileAdapter.DentryViewHolder, whose fields are
   * filled first.
   */
  private final MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> superMembersInjector;

  private final Provider<DownloadUploadUtil> mDownloadUploadUtilProvider;

  public FileListAdapter_MembersInjector(MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector, Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {
    assert supertypeInjector != null;
    this.superMembersInjector = supertypeInjector;
    assert mDownloadUploadUtilProvider != null;
    this.mDownloadUploadUtilProvider = mDownloadUploadUtilProvider;
  }

  @Override
  public void injectMembers(FileListAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // Runs on every injectMembers call, so injecting the same adapter twice overwrites the field
    // with whatever the provider returns next.
    instance.downloadUploadUtil = mDownloadUploadUtilProvider.get();
  }

  public static MembersInjector<FileListAdapter> create(MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector, Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {
    return new FileListAdapter_MembersInjector(supertypeInjector, mDownloadUploadUtilProvider);
  }
}
