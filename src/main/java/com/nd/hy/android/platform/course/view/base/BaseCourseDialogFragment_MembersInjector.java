/*
 * Injects a BaseCourseDialogFragment in two steps. It first delegates to the injector for
 * BaseEleDialogFragment and then assigns the dataLayer field from its provider. The same pair of
 * collaborators, given once through create(), serves every call to injectMembers.
 */
package com.nd.hy.android.platform.course.view.base;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BaseCourseDialogFragment_MembersInjector implements MembersInjector<BaseCourseDialogFragment> {
  private final MembersInjector<BaseEleDialogFragment> supertypeInjector;
  private final Provider<CourseDataLayer> dataLayerProvider;

  public BaseCourseDialogFragment_MembersInjector(MembersInjector<BaseEleDialogFragment> supertypeInjector, Provider<CourseDataLayer> mDataLayerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.dataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first so that this subclass's field is assigned afterwards.
    supertypeInjector.injectMembers(instance);
    instance.dataLayer = dataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseDialogFragment> create(MembersInjector<BaseEleDialogFragment> supertypeInjector, Provider<CourseDataLayer> mDataLayerProvider) {  
      return new BaseCourseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
