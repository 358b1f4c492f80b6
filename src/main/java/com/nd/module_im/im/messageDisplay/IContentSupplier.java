package com.nd.module_im.im.messageDisplay;

public interface IContentSupplier {
}
