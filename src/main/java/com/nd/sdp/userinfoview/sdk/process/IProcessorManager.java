package com.nd.sdp.userinfoview.sdk.process;

/**
 * The processors that components register for their own component id; processor runs those of
 * the info's component.
 */
public interface IProcessorManager {

    UserInfo processor(UserInfo userInfo);

    boolean register(IProcessor iProcessor, String componentId);

    boolean unregister(IProcessor iProcessor);
}
