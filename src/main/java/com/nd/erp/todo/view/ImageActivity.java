/*
 * Shows one image full screen by loading the URL passed under KEY_IMAGE_URL into the image view,
 * with a back icon that closes the screen.
 */
package com.nd.erp.todo.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.erp.android.common.BaseActivity;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.erp.todo.R;

public class ImageActivity extends BaseActivity {
    public static final String KEY_IMAGE_URL = "imageUrl";

    @Override
    protected void onBaseCreate(Bundle save) {
        setContentView(R.layout.erp_todo_image);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageActivity.this.finish();
            }
        });

        // Callers must put the image address in the launching intent under KEY_IMAGE_URL before
        // starting this screen.
        ImagesLoader.getInstance(getApplication()).displayImage(getIntent()
                .getStringExtra(KEY_IMAGE_URL), ivImage, null);
    }
}
