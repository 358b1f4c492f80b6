/*
 * Injects a BaseFragment. The supertype injector runs first, then mDataLayer is set from the
 * DataLayer provider given at construction. A null target throws a NullPointerException.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import javax.inject.Provider;

import dagger.MembersInjector;

/** Gives a BaseFragment its study-task calls (what dagger generates for it). */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    private final MembersInjector<? super BaseFragment> supertypeInjector;
    private final Provider<DataLayer> dataLayerProvider;

    public BaseFragment_MembersInjector(MembersInjector<? super BaseFragment> supertypeInjector, Provider<DataLayer> dataLayerProvider) {
        // These asserts are active only with assertions enabled, so nulls can otherwise get
        // through.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert dataLayerProvider != null;
        this.dataLayerProvider = dataLayerProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are filled before this class's own field.
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = dataLayerProvider.get();
    }

    public static MembersInjector<BaseFragment> create(MembersInjector<? super BaseFragment> supertypeInjector, Provider<DataLayer> dataLayerProvider) {
        // A static shortcut that builds the injector from the same arguments.
        return new BaseFragment_MembersInjector(supertypeInjector, dataLayerProvider);
    }
}
