package com.nd.hy.android.elearning.compulsory.data.inject.module;

// SKELETON
public class DataModule_ProviderLogFactory {
}
