/*
 * Fills the injected data-layer field of a BaseActivity. The constructor stores a parent injector
 * and a DataLayer provider. Each injectMembers call runs the parent injector first, then takes a
 * DataLayer from the provider and writes it into mDataLayer.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import javax.inject.Provider;

import dagger.MembersInjector;

/** Gives a BaseActivity its study-task calls (what dagger generates for it). */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final MembersInjector<? super BaseActivity> supertypeInjector;
    private final Provider<DataLayer> dataLayerProvider;

    public BaseActivity_MembersInjector(MembersInjector<? super BaseActivity> supertypeInjector, Provider<DataLayer> dataLayerProvider) {
        // These asserts only run when assertions are enabled; otherwise a null argument is stored
        // and fails on first use.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert dataLayerProvider != null;
        this.dataLayerProvider = dataLayerProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent injector runs first, so supertype fields are filled before this class's own
        // field.
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = dataLayerProvider.get();
    }

    public static MembersInjector<BaseActivity> create(MembersInjector<? super BaseActivity> supertypeInjector, Provider<DataLayer> dataLayerProvider) {
        return new BaseActivity_MembersInjector(supertypeInjector, dataLayerProvider);
    }
}
