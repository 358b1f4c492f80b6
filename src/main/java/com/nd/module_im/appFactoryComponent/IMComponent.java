package com.nd.module_im.appFactoryComponent;

public interface IMComponent {
}
