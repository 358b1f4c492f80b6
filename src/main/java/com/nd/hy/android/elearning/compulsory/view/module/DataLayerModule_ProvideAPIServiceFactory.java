package com.nd.hy.android.elearning.compulsory.view.module;

// SKELETON
public class DataLayerModule_ProvideAPIServiceFactory {
}
