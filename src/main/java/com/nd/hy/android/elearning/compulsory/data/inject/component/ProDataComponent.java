package com.nd.hy.android.elearning.compulsory.data.inject.component;

import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;

import javax.inject.Singleton;

import dagger.Component;

/** The study-task data component: the two services' clients, made once. */
@Singleton
@Component(modules = {DataModule.class})
public interface ProDataComponent extends DataComponent {
}
