/*
 * Fills the injectable fields of a LoginConfirmActivity for Dagger. The BaseIMCompatActivity
 * injector runs first, then the presenter field is set from its provider. Instances come from
 * create or the constructor, and both dependencies are held for the injector's whole lifetime.
 */
package com.nd.module_im.qrcode.activity;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.qrcode.presenter.ILoginConfirmPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginConfirmActivity_MembersInjector
        implements MembersInjector<LoginConfirmActivity> {
  private final MembersInjector<BaseIMCompatActivity> supertypeInjector;
  private final Provider<ILoginConfirmPresenter> mPresenterProvider;

  public LoginConfirmActivity_MembersInjector(MembersInjector<BaseIMCompatActivity> supertypeInjector,
      Provider<ILoginConfirmPresenter> mPresenterProvider) {  
    // These asserts only check for null when the JVM runs with assertions enabled; otherwise a
    // null dependency fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(LoginConfirmActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<LoginConfirmActivity> create(MembersInjector<BaseIMCompatActivity> supertypeInjector,
      Provider<ILoginConfirmPresenter> mPresenterProvider) {  
      return new LoginConfirmActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
