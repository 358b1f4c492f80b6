/*
 * Supplies an ExamDataLayer on demand: each get call pulls an ExamService from the injected
 * provider and passes it to the module's provideExamDataLayer method. A null result from that
 * method is rejected with an exception instead of being handed on.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideExamDataLayerFactory implements Factory<ExamDataLayer> {
  private final DataLayerModule dataLayerModule;
  private final Provider<ExamDataLayer.ExamService> examServiceProvider;

  public DataLayerModule_ProvideExamDataLayerFactory(DataLayerModule dataLayerModule,
      Provider<ExamDataLayer.ExamService> examServiceProvider) {
    assert dataLayerModule != null;
    this.dataLayerModule = dataLayerModule;
    assert examServiceProvider != null;
    this.examServiceProvider = examServiceProvider;
  }

  @Override
  public ExamDataLayer get() {
    // The service provider is asked again on every call, so each get builds its layer from
    // whatever instance the provider returns at that moment.
    ExamDataLayer provided = dataLayerModule.provideExamDataLayer(examServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point equivalent to the constructor, returned as the Factory interface type.
   */
  public static Factory<ExamDataLayer> create(DataLayerModule dataLayerModule,
      Provider<ExamDataLayer.ExamService> examServiceProvider) {
    return new DataLayerModule_ProvideExamDataLayerFactory(dataLayerModule, examServiceProvider);
  }
}
