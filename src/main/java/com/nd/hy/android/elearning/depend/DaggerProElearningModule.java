/*
 * Wires the e-learning dependency graph. Builder supplies one ElearningModule, initialize turns
 * its data-layer factory into a single cached provider, and each inject call hands that provider
 * to a per-type MembersInjector that fills the target's fields. Because the provider is scoped,
 * every object injected through one instance of this class gets the same ElearningDataLayer.
 * Instances come only from builder() or create(), and the constructor fully initializes them
 * before any inject call.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin;
import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin_MembersInjector;
import com.nd.hy.android.elearning.upload.ReaderUplaod;
import com.nd.hy.android.elearning.upload.ReaderUplaod_MembersInjector;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.base.BaseEleActivity_MembersInjector;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.base.BaseEleFragment_MembersInjector;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider_MembersInjector;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProElearningModule implements ProElearningModule {
  /**
   * All six injectors share this provider, and its scoping is what makes the data layer a single
   * instance per component.
   */
  private Provider<ElearningDataLayer> elearningDataLayerProvider;

  private MembersInjector<BaseEleActivity> baseEleActivityInjector;

  private MembersInjector<BaseEleFragment> baseEleFragmentInjector;

  private MembersInjector<ElePlatformDataProvider> elePlatformDataProviderInjector;

  private MembersInjector<ReaderUplaod> readerUplaodInjector;

  private MembersInjector<StudyPlugin> studyPluginInjector;

  private MembersInjector<CsSharePlugin> csSharePluginInjector;

  private DaggerProElearningModule(Builder builder) {
    // Reached only through Builder.build, which always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component built with a default ElearningModule.
   */
  public static ProElearningModule create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // ScopedProvider calls the factory once and returns that same result on every later get().
    this.elearningDataLayerProvider =
        ScopedProvider.create(
            ElearningModule_ProvideDataLayerFactory.create(builder.elearningModule));
    // The noOp injector for the supertype means this component injects no fields declared in the
    // parent class. Only members fed by the data-layer provider are set.
    this.baseEleActivityInjector =
        BaseEleActivity_MembersInjector.create(
            MembersInjectors.<com.nd.ele.android.view.base.BaseEleCompatActivity>noOp(), elearningDataLayerProvider);
    this.baseEleFragmentInjector =
        BaseEleFragment_MembersInjector.create(
            MembersInjectors.<com.nd.ele.android.view.base.BaseEleFragment>noOp(), elearningDataLayerProvider);
    this.elePlatformDataProviderInjector =
        ElePlatformDataProvider_MembersInjector.create(
            MembersInjectors.<ElePlatformDataProvider>noOp(), elearningDataLayerProvider);
    // For ReaderUplaod the parent type passed is ReaderPlugin, which likewise receives no
    // injection here.
    this.readerUplaodInjector =
        ReaderUplaod_MembersInjector.create(
            MembersInjectors.<com.nd.hy.android.reader.plugins.ReaderPlugin>noOp(), elearningDataLayerProvider);
    this.studyPluginInjector =
        StudyPlugin_MembersInjector.create(
            MembersInjectors.<StudyPlugin>noOp(), elearningDataLayerProvider);
    this.csSharePluginInjector =
        CsSharePlugin_MembersInjector.create(
            MembersInjectors.<CsSharePlugin>noOp(), elearningDataLayerProvider);
  }

  @Override
  public void inject(BaseEleActivity activity) {
    baseEleActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseEleFragment fragment) {
    baseEleFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ElePlatformDataProvider elePlatformDataProvider) {
    elePlatformDataProviderInjector.injectMembers(elePlatformDataProvider);
  }

  @Override
  public void inject(ReaderUplaod readerUplaod) {
    readerUplaodInjector.injectMembers(readerUplaod);
  }

  @Override
  public void inject(StudyPlugin studyPlugin) {
    studyPluginInjector.injectMembers(studyPlugin);
  }

  @Override
  public void inject(CsSharePlugin csSharePlugin) {
    csSharePluginInjector.injectMembers(csSharePlugin);
  }

  public static final class Builder {
    private ElearningModule elearningModule;

    private Builder() {}

    /**
     * Falls back to a freshly constructed ElearningModule when none was supplied, so initialize
     * never receives a null module.
     */
    public ProElearningModule build() {
      if (elearningModule == null) {
        this.elearningModule = new ElearningModule();
      }
      return new DaggerProElearningModule(this);
    }

    /**
     * Rejects null at once with an exception naming the parameter. Calling it again replaces the
     * earlier module.
     */
    public Builder elearningModule(ElearningModule elearningModule) {
      if (elearningModule == null) {
        throw new NullPointerException("elearningModule");
      }
      this.elearningModule = elearningModule;
      return this;
    }
  }
}
