/*
 * Shows a position label above one image, which Glide loads from the url at the configured
 * position. launch stores the config as a serializable extra, and onCreate reads it back under the
 * same key.
 */
package com.nd.hy.android.image.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** Shows the pictures of an image config, one at a time, from the configured one. */
public class ImageViewerActivity extends Activity {
    private static final String KEY_CONFIG = "image_config";

    public static void launch(Context context, ImageConfig config) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        context.startActivity(intent);
    }

    public static void launch(Fragment fragment, ImageConfig config) {
        // Uses the fragment's host activity as the context.
        launch(fragment.getActivity(), config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageConfig config = (ImageConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView index = new TextView(this);
        ImageView image = new ImageView(this);
        root.addView(index);
        root.addView(image);
        setContentView(root);
        // Clamps the 1-based index into 1..size. With 3 images, an index of 5 shows picture 3 and
        // an index of 0 shows picture 1. With no images the result is 1, so the label reads "1 /
        // 0".
        int current = Math.max(1, Math.min(config.getCurrentIndex(), config.getImages().size()));
        index.setText(current + " / " + config.getImages().size());
        // Skipped for an empty list, where current - 1 would point into nothing.
        if (!config.getImages().isEmpty()) {
            Glide.with(this).load(config.getImages().get(current - 1).getUrl()).into(image);
        }
    }
}
