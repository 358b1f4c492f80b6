package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.initial.ComplusoryPlatfrom;
import com.nd.hy.android.elearning.compulsory.inject.component.DaggerProLibsComponent;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.config.CompulsoryGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/** Starts the compulsory-study module: its servers, its database, its services. */
public final class CompulsoryInitHelper {
    /** The authority of the content provider of the task tables (as the manifest declares it). */
    public static final String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";

    private CompulsoryInitHelper() {
    }

    /** The servers of the environment; before the services are made. */
    public static void initCompulsoryEnv(ProtocolConstant.ENV_TYPE envType) {
        DataModule.PLATFORM = ComplusoryPlatfrom.of(envType);
    }

    /** The task database. */
    public static void initBuild(Context context) {
        FlowManager.init(new FlowConfig.Builder(context).addDatabaseHolder(CompulsoryGeneratedDatabaseHolder.class).build());
        FlowManager.setContentAuthority(AUTHORITY);
    }

    /** The services, made anew (for the servers set last). */
    public static void init(Context context) {
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
        LibsComponent.Instance.init(DaggerProLibsComponent.builder().build());
    }
}
