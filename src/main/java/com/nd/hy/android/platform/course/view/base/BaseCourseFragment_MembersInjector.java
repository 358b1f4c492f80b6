/*
 * Injects a BaseCourseFragment by first running the injector for BaseEleFragment and then filling
 * its dataLayer field from a provider. create() takes both collaborators once, and each
 * injectMembers call reuses them.
 */
package com.nd.hy.android.platform.course.view.base;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BaseCourseFragment_MembersInjector implements MembersInjector<BaseCourseFragment> {
  private final MembersInjector<BaseEleFragment> supertypeInjector;
  private final Provider<CourseDataLayer> dataLayerProvider;

  public BaseCourseFragment_MembersInjector(MembersInjector<BaseEleFragment> supertypeInjector, Provider<CourseDataLayer> mDataLayerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.dataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs before the subclass field is set, matching the order the class
    // hierarchy expects.
    supertypeInjector.injectMembers(instance);
    instance.dataLayer = dataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseFragment> create(MembersInjector<BaseEleFragment> supertypeInjector, Provider<CourseDataLayer> mDataLayerProvider) {  
      return new BaseCourseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
