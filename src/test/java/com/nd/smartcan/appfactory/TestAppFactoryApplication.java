package com.nd.smartcan.appfactory;

import org.robolectric.Shadows;

/**
 * The application under Robolectric (which takes the "Test" class beside the manifest's): the
 * device's native library folder is named before the host starts, as a device always names it
 * (native loaders, Fresco's among them, read it); Robolectric leaves it unset. The package manager
 * answers the application's icon with the one the manifest names, as a device's does; Robolectric's
 * knows only icons set on it.
 */
public class TestAppFactoryApplication extends AppFactoryApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        if (getApplicationInfo().icon != 0) {
            Shadows.shadowOf(getPackageManager()).setApplicationIcon(getPackageName(), getResources().getDrawable(getApplicationInfo().icon));
        }
        super.onCreate();
    }
}
