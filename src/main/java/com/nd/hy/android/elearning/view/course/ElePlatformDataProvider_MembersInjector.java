/*
 * A Dagger MembersInjector that first lets the supertype's injector fill inherited fields, then
 * sets ElePlatformDataProvider's mDataLayer from a Provider. create builds one from those two.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ElePlatformDataProvider_MembersInjector implements MembersInjector<ElePlatformDataProvider> {
  private final MembersInjector<? super ElePlatformDataProvider> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public ElePlatformDataProvider_MembersInjector(MembersInjector<? super ElePlatformDataProvider> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    // The asserts run only when assertions are enabled, so a null argument otherwise shows up
    // later, at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(ElePlatformDataProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // mDataLayer is written directly, which needs the field not to be private. The provider is
    // asked again on each injection.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ElePlatformDataProvider> create(MembersInjector<? super ElePlatformDataProvider> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new ElePlatformDataProvider_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
