/*
 * A Dagger injector for CsSharePlugin that runs the supertype's injector first and then sets
 * mDataLayer from its provider.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CsSharePlugin_MembersInjector implements MembersInjector<CsSharePlugin> {
  private final MembersInjector<? super CsSharePlugin> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public CsSharePlugin_MembersInjector(MembersInjector<? super CsSharePlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(CsSharePlugin instance) {
    // A null plugin fails here with a NullPointerException rather than later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The field is written directly, so it cannot be private. The provider is asked on each
    // injection, so whether plugins share one data layer depends on its binding.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<CsSharePlugin> create(MembersInjector<? super CsSharePlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new CsSharePlugin_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
