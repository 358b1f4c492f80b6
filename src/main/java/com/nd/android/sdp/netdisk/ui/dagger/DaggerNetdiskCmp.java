/*
 * Builds the object graph for the netdisk UI and hands it out through inject and plus calls. The
 * root wires shared providers from one NetdiskModule: context, SDK, local file helper, uid and
 * download/upload helper. Its inject methods use these to fill the fields of presenters, adapters,
 * view holders, the local file helper and the file chooser activity. Each plus call creates a
 * child component for one screen module; the child reads the root's providers through the outer
 * instance, so every child shares the root's scoped objects. Scoped providers build their object
 * on the first get and return that same object afterwards. The order of steps is: Builder.build,
 * then the constructor's initialize, and only then inject or plus.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List$FileViewHolder_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter$VH_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil_MembersInjector;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;
import com.nd.android.sdp.netdisk.ui.view.FileListContent_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Root component; one instance owns one copy of each scoped shared object, so screens that must
 * share an SDK or context must get their component from the same root.
 */
public final class DaggerNetdiskCmp implements NetdiskCmp {
  /**
   * Scoped, so every injector in this class and in each child built by plus receives the same SDK
   * object.
   */
  private Provider<NetDiskSdk> netDiskSdk;
  private Provider<LocalFileUtil> localFileUtil;
  private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;
  private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;
  private Provider<Context> context;
  /**
   * Scoped like the others; it feeds only the LocalFileUtil injector, together with context.
   */
  private Provider<Long> uid;
  private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;
  private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;
  /**
   * Fills UploadingAdapter.VH with the shared SDK; the suffix 1 is part of the name only.
   */
  private MembersInjector<UploadingAdapter.VH> vHMembersInjector1;
  private Provider<DownloadUploadUtil> downloadUploadUtil;
  private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;
  private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;
  private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;
  private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;

  private DaggerNetdiskCmp(Builder builder) {  
    // Checked only when assertions are enabled; the one caller, Builder.build, always passes
    // itself.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers that need a custom NetdiskModule go through the builder; otherwise create is enough.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Same as builder().build() with no module set, so the default NetdiskModule built in
   * Builder.build is used.
   */
  public static NetdiskCmp create() {  
    return builder()
        .build();
  }

  /**
   * Order matters: each injector captures the provider objects held in the fields at the moment it
   * is created, so a provider must be assigned first. For example, uid is set before
   * localFileUtilMembersInjector, and downloadUploadUtil before fileListAdapterMembersInjector. If
   * that order were swapped, the injector would hold null.
   */
  private void initialize(final Builder builder) {  
    // Wrapping the module factory in ScopedProvider makes the module's context method run only
    // once per root, on the first get.
    this.context = ScopedProvider.create(NetdiskModule_ContextFactory.create(builder.module));
    this.netDiskSdk = ScopedProvider.create(NetdiskModule_NetDiskSdkFactory.create(builder.module));
    this.localFileUtil =
        ScopedProvider.create(NetdiskModule_LocalFileUtilFactory.create(builder.module));
    // Needs context, SDK and local file helper already assigned above; injectMembers then pulls
    // one value from each provider.
    this.fileListActivityPresenterImplMembersInjector =
        FileListActivityPresenterImpl_MembersInjector.create(
            context, netDiskSdk, localFileUtil);
    this.uploadingActivityPresenterImplMembersInjector =
        UploadingActivityPresenterImpl_MembersInjector.create(netDiskSdk);
    this.uid = ScopedProvider.create(NetdiskModule_UidFactory.create(builder.module));
    this.localFileUtilMembersInjector =
        LocalFileUtil_MembersInjector.create(context, uid);
    // The noOp injector stands in for the supertype, so nothing is injected for the supertype, and
    // only the holder's own field receives the shared SDK.
    this.fileViewHolderMembersInjector =
        FileListAdapter_List$FileViewHolder_MembersInjector.create(MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), netDiskSdk);
    this.vHMembersInjector1 =
        UploadingAdapter$VH_MembersInjector.create(MembersInjectors.<UploadingAdapter.VH>noOp(), netDiskSdk);
    this.downloadUploadUtil =
        ScopedProvider.create(NetdiskModule_DownloadUploadUtilFactory.create(builder.module));
    // The file list adapter receives only the scoped download/upload helper, so every adapter
    // injected by this root shares one helper.
    this.fileListAdapterMembersInjector =
        FileListAdapter_MembersInjector.create(
            MembersInjectors.noOp(), downloadUploadUtil);
    this.directoryListPresenterImplMembersInjector =
        DirectoryListPresenterImpl_MembersInjector.create(netDiskSdk);
    this.fileListViewPresenterImplMembersInjector =
        FileListViewPresenterImpl_MembersInjector.create(netDiskSdk);
    // The chooser activity gets the same scoped LocalFileUtil instance as the one given to
    // FileListActivityPresenterImpl.
    this.chooseNetDiskFileActivityMembersInjector =
        ChooseNetDiskFileActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            localFileUtil);
  }

  /**
   * Fills the presenter's fields in place; the presenter must be passed here before it reads
   * context, SDK or the local file helper, or those fields are still unset.
   */
  @Override
  public void inject(FileListActivityPresenterImpl pPresenter) {
    fileListActivityPresenterImplMembersInjector.injectMembers(pPresenter);
  }

  @Override
  public void inject(UploadingActivityPresenterImpl pPresenter) {
    uploadingActivityPresenterImplMembersInjector.injectMembers(pPresenter);
  }

  /**
   * Gives a LocalFileUtil created outside the graph its context and uid. The scoped LocalFileUtil
   * from the module is a separate object unless the module returns one that was injected here.
   */
  @Override
  public void inject(LocalFileUtil pUtil) {
    localFileUtilMembersInjector.injectMembers(pUtil);
  }

  @Override
  public void inject(FileListAdapter_List.FileViewHolder pFileViewHolder) {
    fileViewHolderMembersInjector.injectMembers(pFileViewHolder);
  }

  @Override
  public void inject(UploadingAdapter.VH pVH) {
    vHMembersInjector1.injectMembers(pVH);
  }

  @Override
  public void inject(FileListAdapter pFileListAdapter) {
    fileListAdapterMembersInjector.injectMembers(pFileListAdapter);
  }

  @Override
  public void inject(DirectoryListPresenterImpl pDirectoryListPresenter) {
    directoryListPresenterImplMembersInjector.injectMembers(pDirectoryListPresenter);
  }

  /**
   * Despite the parameter name, this takes a FileListViewPresenterImpl and sets only its SDK.
   */
  @Override
  public void inject(FileListViewPresenterImpl pDirectoryListPresenter) {
    fileListViewPresenterImplMembersInjector.injectMembers(pDirectoryListPresenter);
  }

  @Override
  public void inject(ChooseNetDiskFileActivity pChooseNetDiskFileActivity) {
    chooseNetDiskFileActivityMembersInjector.injectMembers(pChooseNetDiskFileActivity);
  }

  /**
   * Each call builds a new child with its own scoped presenter, so two calls for one activity
   * yield two different presenters. Keep the returned component if the same presenter is needed
   * again.
   */
  @Override
  public FileListActivityComponent plus(FileListActivityModule pModule) {
    return new FileListActivityComponentImpl(pModule);
  }

  @Override
  public UploadingActivityComponent plus(UploadingActivityModule pModule) {
    return new UploadingActivityComponentImpl(pModule);
  }

  @Override
  public DirectoryListActivityComponent plus(DirectoryListActivityModule pModule) {
    return new DirectoryListActivityComponentImpl(pModule);
  }

  @Override
  public FileListViewComponent plus(FileListViewModule pModule) {
    return new FileListViewComponentImpl(pModule);
  }

  /**
   * Collects the one optional module; build may be called with or without netdiskModule.
   */
  public static final class Builder {
    private NetdiskModule module;
  
    private Builder() {
    }
  
    public NetdiskCmp build() {
      // Falls back to a default NetdiskModule, which is what create relies on.
      if (module == null) {
        this.module = new NetdiskModule();
      }
      return new DaggerNetdiskCmp(this);
    }
  
    public Builder netdiskModule(NetdiskModule netdiskModule) {
      // A null argument fails at once with the argument name in the message, instead of silently
      // switching to the default module.
      if (netdiskModule == null) {
        throw new NullPointerException("netdiskModule");
      }
      this.module = netdiskModule;
      return this;
    }
  }

  /**
   * Child component for one FileListActivity. The presenter provider is scoped to this child
   * instance, while the SDK, context and helpers come from the enclosing root.
   */
  private final class FileListActivityComponentImpl implements FileListActivityComponent {
    private final FileListActivityModule module;
  
    private Provider<FileListActivityPresenter> presenter;
  
    private MembersInjector<FileListActivity> fileListActivityMembersInjector;
  
    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;
  
    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;
  
    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;
  
    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;
  
    private MembersInjector<UploadingAdapter.VH> vHMembersInjector1;
  
    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;
  
    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;
  
    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;
  
    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;
  
    private FileListActivityComponentImpl(FileListActivityModule module) {  
      // A child cannot work without its module, because the presenter factory reads the host
      // activity from it.
      if (module == null) {
        throw new NullPointerException();
      }
      this.module = module;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {  
      // Built on the first get by calling the module's getINetFileListPresenter, then reused for
      // the life of this child.
      this.presenter =
          ScopedProvider.create(
              FileListActivityModule_GetINetFileListPresenterFactory.create(module));
      // Passes the same scoped presenter provider that presenter() reads, so the activity's field
      // and presenter() return one object.
      this.fileListActivityMembersInjector =
          FileListActivity_MembersInjector.create(
              MembersInjectors.noOp(), presenter, DaggerNetdiskCmp.this.netDiskSdk);
      // From here on the root's injectors are rebuilt over the root's own providers, so they hand
      // out the same scoped SDK, context, uid and helpers as the root. Only presenter and the
      // activity injector belong to this child.
      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.context,
              DaggerNetdiskCmp.this.netDiskSdk,
              DaggerNetdiskCmp.this.localFileUtil);
      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdk);
      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.context, DaggerNetdiskCmp.this.uid);
      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.vHMembersInjector1 =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.noOp(), DaggerNetdiskCmp.this.downloadUploadUtil);
      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerNetdiskCmp.this.localFileUtil);
    }

    /**
     * Fills the activity in place and returns the same instance, so a call can be chained into an
     * assignment.
     */
    @Override
    public FileListActivity inject(FileListActivity pFileListActivity) {
      fileListActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    @Override
    public FileListActivityPresenter presenter() {
      // The first call builds the presenter around the module's host activity; later calls return
      // that same instance.
      return presenter.get();
    }
  }

  /**
   * Child component for one UploadingActivity, set up the same way as the file-list child, with
   * its own scoped presenter.
   */
  private final class UploadingActivityComponentImpl implements UploadingActivityComponent {
    private final UploadingActivityModule module;
  
    private Provider<UploadingActivityPresenter> presenter;
  
    private MembersInjector<UploadingActivity> uploadingActivityMembersInjector;
  
    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;
  
    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;
  
    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;
  
    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;
  
    private MembersInjector<UploadingAdapter.VH> vHMembersInjector1;
  
    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;
  
    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;
  
    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;
  
    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;
  
    private UploadingActivityComponentImpl(UploadingActivityModule module) {  
      if (module == null) {
        throw new NullPointerException();
      }
      this.module = module;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {  
      // Scoped to this child: getUploadingActivityPresenter runs once, and the result is shared by
      // the activity's field and presenter().
      this.presenter =
          ScopedProvider.create(
              UploadingActivityModule_GetUploadingActivityPresenterFactory.create(module));
      // The arguments here are SDK then presenter, the reverse of the file-list activity injector;
      // they must follow the parameter order of this injector's create.
      this.uploadingActivityMembersInjector =
          UploadingActivity_MembersInjector.create(
              MembersInjectors.noOp(), DaggerNetdiskCmp.this.netDiskSdk, presenter);
      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.context,
              DaggerNetdiskCmp.this.netDiskSdk,
              DaggerNetdiskCmp.this.localFileUtil);
      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdk);
      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.context, DaggerNetdiskCmp.this.uid);
      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.vHMembersInjector1 =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.noOp(), DaggerNetdiskCmp.this.downloadUploadUtil);
      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerNetdiskCmp.this.localFileUtil);
    }

    @Override
    public UploadingActivity inject(UploadingActivity pFileListActivity) {
      uploadingActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    @Override
    public UploadingActivityPresenter presenter() {
      return presenter.get();
    }
  }

  /**
   * Child component for one DirectoryListActivity; its presenter is scoped to this child, and the
   * shared objects come from the root.
   */
  private final class DirectoryListActivityComponentImpl implements DirectoryListActivityComponent {
    private final DirectoryListActivityModule module;
  
    private Provider<DirectoryListPresenter> presenter;
  
    private MembersInjector<DirectoryListActivity> directoryListActivityMembersInjector;
  
    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;
  
    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;
  
    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;
  
    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;
  
    private MembersInjector<UploadingAdapter.VH> vHMembersInjector1;
  
    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;
  
    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;
  
    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;
  
    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;
  
    private DirectoryListActivityComponentImpl(DirectoryListActivityModule module) {  
      if (module == null) {
        throw new NullPointerException();
      }
      this.module = module;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {  
      // Built once per child from getIDirListPresenter, around the activity held by the module.
      this.presenter =
          ScopedProvider.create(
              DirectoryListActivityModule_GetIDirListPresenterFactory.create(module));
      this.directoryListActivityMembersInjector =
          DirectoryListActivity_MembersInjector.create(
              MembersInjectors.noOp(), presenter, DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.context,
              DaggerNetdiskCmp.this.netDiskSdk,
              DaggerNetdiskCmp.this.localFileUtil);
      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdk);
      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.context, DaggerNetdiskCmp.this.uid);
      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.vHMembersInjector1 =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.noOp(), DaggerNetdiskCmp.this.downloadUploadUtil);
      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerNetdiskCmp.this.localFileUtil);
    }

    @Override
    public DirectoryListActivity inject(DirectoryListActivity pFileListActivity) {
      directoryListActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    @Override
    public DirectoryListPresenter presenter() {
      return presenter.get();
    }
  }

  /**
   * Child component for one FileListContent view. Unlike the activity children, its presenter is
   * not scoped.
   */
  private final class FileListViewComponentImpl implements FileListViewComponent {
    private final FileListViewModule module;
  
    private Provider<FileListViewPresenter> presenter;
  
    private MembersInjector<FileListContent> fileListContentMembersInjector;
  
    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;
  
    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;
  
    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;
  
    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;
  
    private MembersInjector<UploadingAdapter.VH> vHMembersInjector1;
  
    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;
  
    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;
  
    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;
  
    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;
  
    private FileListViewComponentImpl(FileListViewModule module) {  
      if (module == null) {
        throw new NullPointerException();
      }
      this.module = module;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {  
      // No ScopedProvider wrap: each get calls the module's getINetFileListPresenter again and
      // returns a new presenter.
      this.presenter =
          FileListViewModule_GetINetFileListPresenterFactory.create(module);
      // The content view receives one presenter from the provider at injection time; that object
      // differs from any later presenter() result.
      this.fileListContentMembersInjector =
          FileListContent_MembersInjector.create(
              MembersInjectors.<FileListContent>noOp(),
              presenter,
              DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.context,
              DaggerNetdiskCmp.this.netDiskSdk,
              DaggerNetdiskCmp.this.localFileUtil);
      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdk);
      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.context, DaggerNetdiskCmp.this.uid);
      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.vHMembersInjector1 =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.noOp(), DaggerNetdiskCmp.this.downloadUploadUtil);
      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdk);
      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerNetdiskCmp.this.localFileUtil);
    }

    @Override
    public FileListContent inject(FileListContent pFileListContent) {
      fileListContentMembersInjector.injectMembers(pFileListContent);
      return pFileListContent;
    }

    @Override
    public FileListViewPresenter presenter() {
      // Each call builds a new FileListViewPresenterImpl around the module's content view. Callers
      // that need the presenter held by the view must read it from the view.
      return presenter.get();
    }
  }
}
