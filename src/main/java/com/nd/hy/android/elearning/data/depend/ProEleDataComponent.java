package com.nd.hy.android.elearning.data.depend;

import javax.inject.Singleton;

import dagger.Component;

/** The e-learning data component: its managers get the clients of {@link ElearningDataModule}. */
@Singleton
@Component(modules = ElearningDataModule.class)
public interface ProEleDataComponent extends ElearningDataComponent {
}
