/*
 * Provides the ApiService and the DataLayer as singletons; the DataLayer is built around the
 * ApiService this module provides.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiServiceManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/** Gives the screens the study-task calls. */
@Module
public class DataLayerModule {
    @Provides
    @Singleton
    public DataLayer.ApiService provideAPIService() {
        // The concrete service behind DataLayer.ApiService.
        return new ApiServiceManager();
    }

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.ApiService apiService) {
        return new DataLayer(apiService);
    }
}
