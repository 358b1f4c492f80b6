/*
 * Dagger factory that supplies the IUIVSOperator binding by calling
 * UIVSOperator.Module.getIUIVSOperator() on each get(). It fails with an exception if the module
 * returns null. The static create() wraps a module in a new factory.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UIVSOperator$Module_GetIUIVSOperatorFactory implements Factory<IUIVSOperator> {
    private final UIVSOperator.Module module;

    public UIVSOperator$Module_GetIUIVSOperatorFactory(UIVSOperator.Module module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IUIVSOperator get() {
        return Preconditions.checkNotNull(module.getIUIVSOperator(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IUIVSOperator> create(UIVSOperator.Module module) {
        return new UIVSOperator$Module_GetIUIVSOperatorFactory(module);
    }
}
