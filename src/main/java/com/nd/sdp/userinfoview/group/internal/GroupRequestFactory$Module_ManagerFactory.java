/*
 * Dagger factory for the IGroupRequestFactory binding. Each get calls the stored module's manager
 * method and rejects a null result through Preconditions.checkNotNull. create is a plain wrapper
 * over the constructor, which keeps the given module for every later call.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupRequestFactory$Module_ManagerFactory implements Factory<IGroupRequestFactory> {
  private final GroupRequestFactory.Module module;

  public GroupRequestFactory$Module_ManagerFactory(GroupRequestFactory.Module module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
  }

  @Override
  public IGroupRequestFactory get() {  
    return Preconditions.checkNotNull(
        module.manager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IGroupRequestFactory> create(GroupRequestFactory.Module module) {
    return new GroupRequestFactory$Module_ManagerFactory(module);
  }
}
