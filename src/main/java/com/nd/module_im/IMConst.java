package com.nd.module_im;

/** Constants of the module. */
public interface IMConst {
    int DEFAULT_THUMB_SIZE = 240;
}
