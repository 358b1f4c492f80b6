/*
 * Dagger factory for the concrete GroupRequestFactory binding. Each get calls the stored module's
 * managerImpl method and turns a null result into an exception through Preconditions.checkNotNull.
 * create simply calls the constructor.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupRequestFactory$Module_ManagerImplFactory implements Factory<GroupRequestFactory> {
  private final GroupRequestFactory.Module module;

  public GroupRequestFactory$Module_ManagerImplFactory(GroupRequestFactory.Module module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
  }

  @Override
  public GroupRequestFactory get() {  
    return Preconditions.checkNotNull(
        module.managerImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupRequestFactory> create(GroupRequestFactory.Module module) {
    return new GroupRequestFactory$Module_ManagerImplFactory(module);
  }
}
