/*
 * Builds the user-info SDK's object graph. Two scoped providers each make their object on the
 * first get and return it afterwards: the log and the processor manager. Member injectors hand
 * that same log to UIVSInstance and ProcessorManager. The constructor is private, so create is the
 * only way to build a graph.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager;
import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager$Module_ProcessorFactory;
import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance_MembersInjector;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

/**
 * The SDK graph, wired as Dagger wires it: one log and one processor manager for the process.
 */
final class DaggerSDKCmp implements SDKCmp {

    /**
     * ScopedProvider caches the first result, so every injection from this graph shares one ILog.
     */
    private final Provider<ILog> logProvider = ScopedProvider.create(new dagger.internal.Factory<ILog>() {
        @Override
        public ILog get() {
            return EntLog.instance().get("com.nd.sdp.userinfoview.sdk", "UIVS", EntLog.getBuildType("master"));
        }
    });
    /**
     * The processor manager comes from ProcessorManager.Module's factory, wrapped so that
     * processor() returns the same instance on every call.
     */
    private final Provider<IProcessorManager> processorProvider =
            ScopedProvider.create(ProcessorManager$Module_ProcessorFactory.create(new ProcessorManager.Module()));
    /**
     * Both injectors read logProvider, so the instance and the processor manager log through the
     * same object.
     */
    private final MembersInjector<UIVSInstance> instanceInjector = UIVSInstance_MembersInjector.create(logProvider);
    private final MembersInjector<ProcessorManager> processorInjector = ProcessorManager_MembersInjector.create(logProvider);

    private DaggerSDKCmp() {
    }

    static SDKCmp create() {
        return new DaggerSDKCmp();
    }

    @Override
    public IProcessorManager processor() {
        return processorProvider.get();
    }

    @Override
    public void inject(UIVSInstance instance) {
        instanceInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProcessorManager processorManager) {
        processorInjector.injectMembers(processorManager);
    }
}
