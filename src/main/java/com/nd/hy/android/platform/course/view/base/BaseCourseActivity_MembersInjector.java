/*
 * Injects a BaseCourseActivity by first running the injector for its BaseEleCompatActivity
 * superclass and then setting its own data layer field. Both collaborators come in through
 * create() and are kept for every later injectMembers call.
 */
package com.nd.hy.android.platform.course.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BaseCourseActivity_MembersInjector implements MembersInjector<BaseCourseActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<CourseDataLayer> dataLayerProvider;

  public BaseCourseActivity_MembersInjector(MembersInjector<BaseEleCompatActivity> supertypeInjector, Provider<CourseDataLayer> mDataLayerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.dataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass's members are injected before this class's field, so superclass state is in
    // place first.
    supertypeInjector.injectMembers(instance);
    // The provider is asked for a value on every injection.
    instance.mDataLayer = dataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseActivity> create(MembersInjector<BaseEleCompatActivity> supertypeInjector, Provider<CourseDataLayer> mDataLayerProvider) {  
      return new BaseCourseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
