package com.nd.sdp.userinfoview.sdk.internal.di;

import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

/**
 * The user-info SDK's object graph: its log and its one processor manager.
 */
public interface SDKCmp {

    IProcessorManager processor();

    void inject(UIVSInstance instance);

    void inject(ProcessorManager processorManager);
}
