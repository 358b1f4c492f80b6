package com.nd.module_im.appFactoryComponent;

public interface IMComConfig {
}
