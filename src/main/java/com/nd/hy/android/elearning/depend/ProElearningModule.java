package com.nd.hy.android.elearning.depend;

import javax.inject.Singleton;

import dagger.Component;

/** The e-learning screens' component: they get the data layer of {@link ElearningModule}. */
@Singleton
@Component(modules = ElearningModule.class)
public interface ProElearningModule extends ElearningComponent {
}
