/*
 * Dagger factory that supplies the IProcessorManager binding by calling
 * ProcessorManager.Module.processor() on each get(). If the module returns null, get() fails with
 * an exception naming the non-@Nullable @Provides method. The static create() wraps a module in a
 * new factory.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessorManager$Module_ProcessorFactory implements Factory<IProcessorManager> {
    private final ProcessorManager.Module module;

    public ProcessorManager$Module_ProcessorFactory(ProcessorManager.Module module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IProcessorManager get() {
        return Preconditions.checkNotNull(module.processor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IProcessorManager> create(ProcessorManager.Module module) {
        return new ProcessorManager$Module_ProcessorFactory(module);
    }
}
