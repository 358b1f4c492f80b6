/*
 * Injects a StudyVideoRepositoryHandler by running the superclass injector first and then setting
 * courseDataLayer from its provider; create only wraps the two dependencies in a new injector.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyVideoRepositoryHandler_MembersInjector implements MembersInjector<StudyVideoRepositoryHandler> {
  private final MembersInjector<AbsStudyRepositoryHandler> supertypeInjector;
  private final Provider<CourseDataLayer> courseDataLayerProvider;

  public StudyVideoRepositoryHandler_MembersInjector(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector,
      Provider<CourseDataLayer> courseDataLayerProvider) {
    // Java assertions are off unless they are enabled at run time, so a null argument can pass
    // here and only fail later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert courseDataLayerProvider != null;
    this.courseDataLayerProvider = courseDataLayerProvider;
  }

  @Override
  public void injectMembers(StudyVideoRepositoryHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every call; whether that gives a shared instance depends on
    // how the provider is bound.
    instance.courseDataLayer = courseDataLayerProvider.get();
  }

  public static MembersInjector<StudyVideoRepositoryHandler> create(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector, 
      Provider<CourseDataLayer> courseDataLayerProvider) {
    return new StudyVideoRepositoryHandler_MembersInjector(supertypeInjector, courseDataLayerProvider);
  }
}
