/*
 * Dagger member injector for the document handler: it runs the supertype's injector, then fills
 * dataLayer from its provider.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyDocumentRepositoryHandler_MembersInjector implements MembersInjector<StudyDocumentRepositoryHandler> {
  private final MembersInjector<AbsStudyRepositoryHandler> supertypeInjector;
  private final Provider<CourseDataLayer> courseDataLayerProvider;

  /**
   * Both dependencies are asserted to be non-null and kept for every injection call.
   */
  public StudyDocumentRepositoryHandler_MembersInjector(MembersInjector<AbsStudyRepositoryHandler> supertypeInjector, Provider<CourseDataLayer> mCourseDataLayerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCourseDataLayerProvider != null;
    this.courseDataLayerProvider = mCourseDataLayerProvider;
  }

  @Override
  public void injectMembers(StudyDocumentRepositoryHandler instance) {  
    // A null target is rejected with an explicit message rather than failing later in the
    // supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, then the subclass's own field.
    supertypeInjector.injectMembers(instance);
    instance.dataLayer = courseDataLayerProvider.get();
  }

  public static MembersInjector<StudyDocumentRepositoryHandler> create(MembersInjector<AbsStudyRepositoryHandler> supertypeInjector, Provider<CourseDataLayer> mCourseDataLayerProvider) {  
    return new StudyDocumentRepositoryHandler_MembersInjector(supertypeInjector, mCourseDataLayerProvider);
  }
}
