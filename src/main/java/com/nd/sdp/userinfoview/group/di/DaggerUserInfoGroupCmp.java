/*
 * Wires the group view's dependency graph from three modules, exposes the shared managers, and
 * injects fields into GroupViewManager, UserInfoGroupView and GroupViewManager.MyRequest. Every
 * provider is wrapped in ScopedProvider, so each object is created on its first get() and then
 * reused for the life of this component. The Builder supplies a default module for any that was
 * not given.
 */
package com.nd.sdp.userinfoview.group.di;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.internal.GroupRequestFactory;
import com.nd.sdp.userinfoview.group.internal.GroupRequestFactory$Module_ManagerFactory;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager$Module_ManagerFactory;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager$Module_ManagerImplFactory;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager$MyRequest_MembersInjector;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager_MembersInjector;
import com.nd.sdp.userinfoview.group.internal.UserInfoGroupView;
import com.nd.sdp.userinfoview.group.internal.UserInfoGroupView_MembersInjector;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerUserInfoGroupCmp implements UserInfoGroupCmp {
  private Provider<IGroupViewManager> managerProvider;
  private Provider<IProcessorManager> getIProcessorManagerProvider;
  private Provider<IGroupRequestFactory> managerProvider2;
  private Provider<Context> getAppContextProvider;
  private Provider<IViewManagerG> managerForGroupProvider;
  private Provider<ILog> getILogProvider;
  private MembersInjector<GroupViewManager> groupViewManagerMembersInjector;
  private Provider<GroupViewManager> managerImplProvider;
  private MembersInjector<UserInfoGroupView> userInfoGroupViewMembersInjector;
  private MembersInjector<GroupViewManager.MyRequest> myRequestMembersInjector;

  /**
   * Every module is already set here, because Builder.build() fills in any missing one before
   * calling this constructor.
   */
  private DaggerUserInfoGroupCmp(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shortcut for a component that uses only default modules.
   */
  public static UserInfoGroupCmp create() {  
    return builder().build();
  }

  /**
   * Order matters here. Each members injector captures the provider fields as they are at the
   * moment of the call, so every provider must be assigned before the injector that takes it, or
   * that injector would hold null.
   */
  private void initialize(final Builder builder) {  
    this.managerProvider = ScopedProvider.create(GroupViewManager$Module_ManagerFactory.create(builder.module));
    this.getIProcessorManagerProvider = ScopedProvider.create(UserInfoGroupModule_GetIProcessorManagerFactory.create(builder.userInfoGroupModule));
    this.managerProvider2 = ScopedProvider.create(GroupRequestFactory$Module_ManagerFactory.create(builder.module2));
    this.getAppContextProvider = ScopedProvider.create(UserInfoGroupModule_GetAppContextFactory.create(builder.userInfoGroupModule));
    this.managerForGroupProvider = ScopedProvider.create(UserInfoGroupModule_ManagerForGroupFactory.create(builder.userInfoGroupModule));
    this.getILogProvider = ScopedProvider.create(UserInfoGroupModule_GetILogFactory.create(builder.userInfoGroupModule));
    // GroupViewManager instances receive the app context, the view manager for groups, the logger
    // and the request factory.
    this.groupViewManagerMembersInjector = GroupViewManager_MembersInjector.create(getAppContextProvider, managerForGroupProvider, getILogProvider, managerProvider2);
    // A second binding from the same GroupViewManager.Module, separate from managerProvider and
    // used only for UserInfoGroupView injection.
    this.managerImplProvider = ScopedProvider.create(GroupViewManager$Module_ManagerImplFactory.create(builder.module));
    this.userInfoGroupViewMembersInjector = UserInfoGroupView_MembersInjector.create(managerImplProvider, getILogProvider);
    this.myRequestMembersInjector = GroupViewManager$MyRequest_MembersInjector.create(getILogProvider);
  }

  @Override
  public IGroupViewManager manager() {  
    // Returns the same instance on every call, because the provider is scoped.
    return managerProvider.get();
  }

  @Override
  public IProcessorManager processor() {  
    return getIProcessorManagerProvider.get();
  }

  @Override
  public IGroupRequestFactory getDefaultParamsFactory() {  
    return managerProvider2.get();
  }

  @Override
  public void inject(GroupViewManager groupViewManager) {  
    groupViewManagerMembersInjector.injectMembers(groupViewManager);
  }

  @Override
  public void inject(UserInfoGroupView userInfoGroupView) {  
    userInfoGroupViewMembersInjector.injectMembers(userInfoGroupView);
  }

  @Override
  public void inject(GroupViewManager.MyRequest myRequest) {  
    myRequestMembersInjector.injectMembers(myRequest);
  }

  /**
   * Each setter rejects null through Preconditions.checkNotNull, which throws
   * NullPointerException. A module left unset is replaced by a default in build().
   */
  public static final class Builder {
    private GroupViewManager.Module module;
    private GroupRequestFactory.Module module2;
    private UserInfoGroupModule userInfoGroupModule;

    private Builder() {  
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    public UserInfoGroupCmp build() {  
      if (module == null) {
        this.module = new GroupViewManager.Module();
      }
      if (userInfoGroupModule == null) {
        this.userInfoGroupModule = new UserInfoGroupModule();
      }
      if (module2 == null) {
        this.module2 = new GroupRequestFactory.Module();
      }
      // Each call to build() makes a separate component with its own cached instances, even though
      // the module objects are shared.
      return new DaggerUserInfoGroupCmp(this);
    }

    public Builder module(GroupViewManager.Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder userInfoGroupModule(UserInfoGroupModule userInfoGroupModule) {
      this.userInfoGroupModule = Preconditions.checkNotNull(userInfoGroupModule);
      return this;
    }

    /**
     * Has the same name as the method above; Java picks between them by argument type, and this
     * one fills module2.
     */
    public Builder module(GroupRequestFactory.Module module) {
      this.module2 = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
