/*
 * Dagger members injector for StudyPlugin: it runs the supertype's injection first, then sets
 * mDataLayer from its provider.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class StudyPlugin_MembersInjector implements MembersInjector<StudyPlugin> {
  private final MembersInjector<? super StudyPlugin> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public StudyPlugin_MembersInjector(MembersInjector<? super StudyPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    // These asserts act only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(StudyPlugin instance) {
    // A null plugin fails here before the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigns the field directly, which works because StudyPlugin declares mDataLayer without
    // private in the same package.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<StudyPlugin> create(MembersInjector<? super StudyPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new StudyPlugin_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
