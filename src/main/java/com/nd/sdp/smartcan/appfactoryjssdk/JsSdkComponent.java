package com.nd.sdp.smartcan.appfactoryjssdk;

import com.nd.sdp.smartcan.appfactoryjssdk.js.ListDataProviderModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.PhotoPickerModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.SysModule;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.frame.js.JsBridge;

/**
 * The light-app JS SDK component (jssdk): hands its modules to the host's JS bridge, so that
 * light apps reach sys (position, platform, toast), the photo preview and the data center's
 * list providers.
 */
public class JsSdkComponent extends ComponentBase {

    @Override
    public void onInit() {
        JsBridge.register(new SysModule());
        JsBridge.register(new PhotoPickerModule());
        JsBridge.registerNewInstance(ListDataProviderModule.MODULE_NAME, ListDataProviderModule.class);
    }
}
