package com.nd.module_im;

public class ImModuleConfig {
}
