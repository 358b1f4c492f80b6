package com.nd.module_im;

public interface IMGlobalVariable {
}
