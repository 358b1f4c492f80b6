package com.nd.smartcan.appfactory;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import testsupport.DeviceProvider;

/**
 * The application under Robolectric (which takes the "Test" class beside the manifest's): the
 * device's native library folder is named before the host starts, as a device always names it
 * (native loaders, Fresco's among them, read it); Robolectric leaves it unset. The package manager
 * answers the application's icon with the one the manifest names, as a device's does; Robolectric's
 * knows only icons set on it. The device's media store is there, as on a device; Robolectric has none.
 */
public class TestAppFactoryApplication extends AppFactoryApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        if (getApplicationInfo().icon != 0) {
            Shadows.shadowOf(getPackageManager()).setApplicationIcon(getPackageName(), getResources().getDrawable(getApplicationInfo().icon));
        }
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        MediaFiles store = new MediaFiles();
        store.attachInfo(this, media);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        super.onCreate();
    }

    /**
     * The device's media store, as far as apps reach it here: a file it is asked to scan (a camera's
     * output that an app targeting less than R hands out as file://, Intent.migrateExtraStreamToClipData)
     * gets a content:// address, through which the camera writes the file. It keeps the files in memory.
     */
    public static class MediaFiles extends DeviceProvider {
        private final List<String> files = new ArrayList<String>();

        @Override
        public synchronized Bundle call(String method, String path, Bundle extras) {
            if (!files.contains(path)) {
                files.add(path);
            }
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.indexOf(path) + 1));
            return out;
        }

        @Override
        public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(files.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
