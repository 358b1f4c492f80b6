/*
 * Wires one CourseDataLayerModule into an object graph. A scoped resource-service provider feeds a
 * scoped data-layer provider, and five member injectors use that data-layer provider to fill
 * fields of the course base activity, fragment and dialog fragment and the two repository
 * handlers. Create it through Builder or create(); the constructor runs initialize once, and each
 * inject call only delegates to the matching injector. Both providers are scoped, so every object
 * injected through the same component instance receives the same CourseDataLayer.
 */
package com.nd.hy.android.platform.course.view.inject;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity_MembersInjector;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment_MembersInjector;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment_MembersInjector;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler_MembersInjector;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler_MembersInjector;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule_ProvideResourceServiceFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  /**
   * Wrapped in ScopedProvider, so the module's resource-service method runs at most once per
   * component and its result is reused.
   */
  private Provider<CourseDataLayer.ResourceService> resourceServiceProvider;

  private Provider<CourseDataLayer> dataLayerProvider;

  private MembersInjector<BaseCourseActivity> baseCourseActivityInjector;

  private MembersInjector<BaseCourseFragment> baseCourseFragmentInjector;

  private MembersInjector<BaseCourseDialogFragment> baseCourseDialogFragmentInjector;

  private MembersInjector<StudyVideoRepositoryHandler> studyVideoRepositoryInjector;

  private MembersInjector<StudyDocumentRepositoryHandler> studyDocumentRepositoryInjector;

  private DaggerProAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ProAppComponent create() {
    return builder().build();
  }

  /**
   * Assignment order matters: dataLayerProvider captures resourceServiceProvider, and each
   * injector captures dataLayerProvider. Moving a line up would hand a still-null provider to the
   * factory below it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.resourceServiceProvider =
        ScopedProvider.create(
            CourseDataLayerModule_ProvideResourceServiceFactory.create(
                builder.courseDataLayerModule));

    this.dataLayerProvider =
        ScopedProvider.create(
            CourseDataLayerModule_ProvideDataLayerFactory.create(
                builder.courseDataLayerModule, resourceServiceProvider));

    // The no-op supertype injector means no members of superclasses are injected. Each injector
    // gets the same scoped data-layer provider, so all five target types share one
    // CourseDataLayer.
    this.baseCourseActivityInjector =
        BaseCourseActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.dataLayerProvider);

    this.baseCourseFragmentInjector =
        BaseCourseFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.dataLayerProvider);

    this.baseCourseDialogFragmentInjector =
        BaseCourseDialogFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.dataLayerProvider);

    this.studyVideoRepositoryInjector =
        StudyVideoRepositoryHandler_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.dataLayerProvider);

    this.studyDocumentRepositoryInjector =
        StudyDocumentRepositoryHandler_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.dataLayerProvider);
  }

  /**
   * Each inject overload picks its injector by the static type of the argument, so a subclass
   * instance is filled with the fields known to the declared base type.
   */
  @Override
  public void inject(BaseCourseActivity activity) {
    baseCourseActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseCourseFragment fragment) {
    baseCourseFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseCourseDialogFragment fragment) {
    baseCourseDialogFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(StudyVideoRepositoryHandler handler) {
    studyVideoRepositoryInjector.injectMembers(handler);
  }

  @Override
  public void inject(StudyDocumentRepositoryHandler handler) {
    studyDocumentRepositoryInjector.injectMembers(handler);
  }

  /**
   * The module is optional: build() creates a default CourseDataLayerModule when none was set.
   * Passing null explicitly to courseDataLayerModule() throws at once instead.
   */
  public static final class Builder {
    private CourseDataLayerModule courseDataLayerModule;

    private Builder() {}

    public ProAppComponent build() {
      if (courseDataLayerModule == null) {
        this.courseDataLayerModule = new CourseDataLayerModule();
      }
      // The builder's module is read only while the constructor runs initialize, so setting
      // another module on the builder afterwards does not change this component.
      return new DaggerProAppComponent(this);
    }

    public Builder courseDataLayerModule(CourseDataLayerModule courseDataLayerModule) {
      if (courseDataLayerModule == null) {
        throw new NullPointerException("courseDataLayerModule");
      }
      this.courseDataLayerModule = courseDataLayerModule;
      return this;
    }
  }
}
