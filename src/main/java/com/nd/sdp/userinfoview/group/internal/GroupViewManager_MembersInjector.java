/*
 * Dagger members injector for GroupViewManager. It holds one Provider per injected field, and
 * injectMembers fetches a value from each and assigns it directly to that package-visible field.
 * The static inject methods each set a single field from a given Provider, and create is a plain
 * wrapper over the constructor. Because the fields are assigned by direct access, this class must
 * stay in GroupViewManager's package, and those fields must not become private.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class GroupViewManager_MembersInjector
  implements MembersInjector<GroupViewManager> {
	
  private final Provider<Context> mContextProvider;

  private final Provider<IViewManagerG> mIViewManagerGProvider;

  private final Provider<ILog> mILogProvider;

  private final Provider<IGroupRequestFactory> mDefaultParamFactoryProvider;

  public GroupViewManager_MembersInjector(Provider<Context> mContextProvider,
      Provider<IViewManagerG> mIViewManagerGProvider,
      Provider<ILog> mILogProvider,
      Provider<IGroupRequestFactory> mDefaultParamFactoryProvider) {  
    // A null provider is caught here only when assertions are enabled; otherwise it surfaces as a
    // NullPointerException once injectMembers calls get.
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mIViewManagerGProvider != null;
    this.mIViewManagerGProvider = mIViewManagerGProvider;
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mDefaultParamFactoryProvider != null;
    this.mDefaultParamFactoryProvider = mDefaultParamFactoryProvider;
    if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
  }

  public static MembersInjector<GroupViewManager> create(Provider<Context> mContextProvider,
      Provider<IViewManagerG> mIViewManagerGProvider,
      Provider<ILog> mILogProvider,
      Provider<IGroupRequestFactory> mDefaultParamFactoryProvider) {  
      return new GroupViewManager_MembersInjector(mContextProvider, mIViewManagerGProvider, mILogProvider, mDefaultParamFactoryProvider);
  }

  @Override
  public void injectMembers(GroupViewManager instance) {
    // A null target fails at once with an explicit message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs at injection time, so a provider's own scope decides whether the manager
    // receives a shared instance. No field depends on another, so the assignment order carries no
    // meaning.
    instance.mContext = mContextProvider.get();
    instance.mIViewManagerG = mIViewManagerGProvider.get();
    instance.mILog = mILogProvider.get();
    instance.mDefaultParamFactory = mDefaultParamFactoryProvider.get();
  }

  public static void injectMContext(GroupViewManager instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMIViewManagerG(GroupViewManager instance, Provider<IViewManagerG> mIViewManagerGProvider) {
    instance.mIViewManagerG = mIViewManagerGProvider.get();
  }

  public static void injectMILog(GroupViewManager instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  public static void injectMDefaultParamFactory(GroupViewManager instance, Provider<IGroupRequestFactory> mDefaultParamFactoryProvider) {
    instance.mDefaultParamFactory = mDefaultParamFactoryProvider.get();
  }
}
