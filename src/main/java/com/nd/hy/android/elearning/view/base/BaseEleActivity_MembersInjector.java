/*
 * Injects a BaseEleActivity's fields for Dagger: the parent type's injector runs first, then
 * mDataLayer takes its value from the provider on each call.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.elearning.data.ElearningDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseEleActivity_MembersInjector implements MembersInjector<BaseEleActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<ElearningDataLayer> dataLayerProvider;

  public BaseEleActivity_MembersInjector(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
    // These asserts act only when assertions are enabled; otherwise a null argument goes unchecked
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.dataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseEleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields go first, so one call injects the whole hierarchy.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = dataLayerProvider.get();
  }

  public static MembersInjector<BaseEleActivity> create(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
      // Static factory that takes the same two arguments as the constructor.
      return new BaseEleActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
