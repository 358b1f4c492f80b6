package com.nd.smartcan.appfactory;

/**
 * The application under Robolectric (which takes the "Test" class beside the manifest's): the
 * device's native library folder is named before the host starts, as a device always names it
 * (native loaders, Fresco's among them, read it); Robolectric leaves it unset.
 */
public class TestAppFactoryApplication extends AppFactoryApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        super.onCreate();
    }
}
