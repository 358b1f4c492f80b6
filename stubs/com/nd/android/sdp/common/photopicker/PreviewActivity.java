package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/** Stand-in for the photo picker library's preview of one picked picture. */
public class PreviewActivity extends Activity {

    public static final String EXTRA_PATH = "PREVIEW_PATH";

    public static void start(Fragment fragment, String path, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PreviewActivity.class)
                .putExtra(EXTRA_PATH, path), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            ImageLoaderIniter.INSTANCE.init();
            String uri = path.startsWith("/") ? ImageDownloader.Scheme.FILE.wrap(path) : path;
            ImageLoader.getInstance().displayImage(uri, image);
        }
    }
}
