/*
 * Builds a component that gives a DataLayer to base activities, fragments and dialog fragments.
 * The Builder supplies a DataLayerModule, or a new one if none was set. The private constructor
 * then runs initialize once to build a chain of providers: the ApiService provider feeds the
 * DataLayer provider, and all three member injectors share that DataLayer provider. Each inject
 * method hands its argument to the matching injector. Both providers are wrapped in
 * ScopedProvider, so one component instance gives the same ApiService and DataLayer to every
 * object it injects.
 */
package com.nd.hy.android.elearning.compulsory.inject.component;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule_ProvideAPIServiceFactory;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule_ProvideDataLayerFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProLibsComponent implements ProLibsComponent {
  private Provider<DataLayer.ApiService> apiServiceProvider;
  private Provider<DataLayer> dataLayerProvider;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

  private DaggerProLibsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProLibsComponent create() {  
    return builder().build();
  }

  /**
   * Order matters here: the DataLayer factory is given apiServiceProvider's value at creation
   * time, so that field must be assigned first or the factory would receive null.
   */
  private void initialize(final Builder builder) {  
    this.apiServiceProvider =
        ScopedProvider.create(DataLayerModule_ProvideAPIServiceFactory.create(builder.dataLayerModule));

    this.dataLayerProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideDataLayerFactory.create(
                builder.dataLayerModule, apiServiceProvider));

    // The noOp injector means no supertype members are injected; only what
    // BaseActivity_MembersInjector sets from dataLayerProvider is filled. The two fragment
    // injectors below follow the same pattern.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            dataLayerProvider);

    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            dataLayerProvider);

    this.baseDialogFragmentMembersInjector =
        BaseDialogFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            dataLayerProvider);
  }

  @Override
  public void inject(BaseActivity mainActivity) {  
    baseActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {  
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(BaseDialogFragment baseDialogFragment) {  
    baseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;
  
    private Builder() {  
    }
  
    public ProLibsComponent build() {  
      // A module the caller never set is replaced by a default DataLayerModule, so
      // builder().build() and create() both work without arguments.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProLibsComponent(this);
    }
  
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {  
      // Rejecting null here means build's default module is used only when this setter was never
      // called.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
