/*
 * Adapts UserInfoGroupModule.getIProcessorManager() to Dagger's Factory interface. get() calls the
 * module every time; caching comes from the ScopedProvider that DaggerUserInfoGroupCmp wraps
 * around this factory.
 */
package com.nd.sdp.userinfoview.group.di;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link IProcessorManager} objects.
 */
public final class UserInfoGroupModule_GetIProcessorManagerFactory
    implements Factory<IProcessorManager> {
  private final UserInfoGroupModule module;

  public UserInfoGroupModule_GetIProcessorManagerFactory(UserInfoGroupModule module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public IProcessorManager get() {  
    // A null result from the module throws NullPointerException with this message instead of
    // letting null into the graph.
    return Preconditions.checkNotNull(module.getIProcessorManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProcessorManager> create(UserInfoGroupModule module) {  
    return new UserInfoGroupModule_GetIProcessorManagerFactory(module);
  }
}
