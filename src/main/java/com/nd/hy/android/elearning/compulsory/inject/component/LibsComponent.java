/*
 * Declares inject entry points for the three base view classes, plus a static holder for the
 * component in use. Instance.get builds a DaggerProLibsComponent on first use if init has not
 * supplied one. For init to take effect, it must run before the first get.
 */
package com.nd.hy.android.elearning.compulsory.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;

public interface LibsComponent {

  void inject(final BaseActivity baseActivity);

  void inject(final BaseFragment baseFragment);

  void inject(final BaseDialogFragment baseDialogFragment);

  class Instance {

    private static LibsComponent component;

    public static void init(@NonNull final LibsComponent mComponent) {
      component = mComponent;
    }

    public static LibsComponent get() {
      if (component == null) {
        component = DaggerProLibsComponent.builder().build();
      }
      return component;
    }

  }

}
