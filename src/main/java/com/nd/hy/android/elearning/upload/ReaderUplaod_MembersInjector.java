/*
 * Fills a ReaderUplaod's injected fields. injectMembers first hands the instance to the
 * ReaderPlugin supertype injector so inherited fields are set, then assigns mDataLayer from the
 * ElearningDataLayer provider. create is the static factory that pairs the two collaborators, and
 * a null instance is rejected with a NullPointerException before anything is injected.
 */
package com.nd.hy.android.elearning.upload;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderUplaod_MembersInjector implements MembersInjector<ReaderUplaod> {
  private final MembersInjector<ReaderPlugin> readerPluginInjector;
  private final Provider<ElearningDataLayer> dataLayerProvider;

  public ReaderUplaod_MembersInjector(
      MembersInjector<ReaderPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    assert supertypeInjector != null;
    this.readerPluginInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.dataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(ReaderUplaod instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    readerPluginInjector.injectMembers(instance);
    // Takes whatever the provider returns on each injection; whether that is a shared instance
    // depends on the provider's binding.
    instance.mDataLayer = dataLayerProvider.get();
  }

  public static MembersInjector<ReaderUplaod> create(
      MembersInjector<ReaderPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new ReaderUplaod_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
