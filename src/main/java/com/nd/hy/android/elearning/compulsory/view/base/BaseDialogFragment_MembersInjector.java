/*
 * Gives a BaseDialogFragment its DataLayer. The constructor keeps a supertype injector and a
 * provider. injectMembers rejects a null target, lets the supertype injector fill inherited
 * fields, then assigns the provider's DataLayer to mDataLayer.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import javax.inject.Provider;

import dagger.MembersInjector;

/** Gives a BaseDialogFragment its study-task calls (what dagger generates for it). */
public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
    private final MembersInjector<? super BaseDialogFragment> supertypeInjector;
    private final Provider<DataLayer> dataLayerProvider;

    public BaseDialogFragment_MembersInjector(MembersInjector<? super BaseDialogFragment> supertypeInjector, Provider<DataLayer> dataLayerProvider) {
        // These null checks hold only when Java assertions are on.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert dataLayerProvider != null;
        this.dataLayerProvider = dataLayerProvider;
    }

    @Override
    public void injectMembers(BaseDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The order matters: inherited members are injected before this class's field.
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = dataLayerProvider.get();
    }

    public static MembersInjector<BaseDialogFragment> create(MembersInjector<? super BaseDialogFragment> supertypeInjector, Provider<DataLayer> dataLayerProvider) {
        // Equivalent to calling the constructor with the same two arguments.
        return new BaseDialogFragment_MembersInjector(supertypeInjector, dataLayerProvider);
    }
}
