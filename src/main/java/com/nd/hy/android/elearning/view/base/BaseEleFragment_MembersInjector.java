/*
 * Injects a BaseEleFragment's fields for Dagger: the injector of the parent fragment type runs
 * first, then mDataLayer is set from the provider on each call.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseEleFragment_MembersInjector implements MembersInjector<BaseEleFragment> {
  private final MembersInjector<com.nd.ele.android.view.base.BaseEleFragment> supertypeInjector;
  private final Provider<ElearningDataLayer> dataLayerProvider;

  public BaseEleFragment_MembersInjector(
      MembersInjector<com.nd.ele.android.view.base.BaseEleFragment> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
    // The asserts check the arguments only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.dataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseEleFragment instance) {
    // A null target is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = dataLayerProvider.get();
  }

  public static MembersInjector<BaseEleFragment> create(
      MembersInjector<com.nd.ele.android.view.base.BaseEleFragment> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
      // Factory with the same arguments as the constructor, returned as the interface type.
      return new BaseEleFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
