package com.nd.hy.android.elearning.compulsory.inject.component;

import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule;

import javax.inject.Singleton;

import dagger.Component;

/** The compulsory-study screens' component: one set of study-task calls for all of them. */
@Singleton
@Component(modules = {DataLayerModule.class})
public interface ProLibsComponent extends LibsComponent {
}
