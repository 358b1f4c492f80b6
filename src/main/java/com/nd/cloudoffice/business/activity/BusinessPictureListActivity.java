/*
 * Builds a full-screen pager in code, with one ImageView per picture passed in the intent under
 * image_urls, and opens it at image_index. Each page creates its ImageView when the pager asks for
 * it and removes it when the pager drops it, so only the pages near the current one exist at any
 * time.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.cloudoffice.business.entity.BusTalkRecordPicture;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The pictures of a communication record, one a page, opened at the one tapped. */
public class BusinessPictureListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a parcelable array list; when it is absent the list is null and the
        // pager has no pages.
        final List<BusTalkRecordPicture> pictures = getIntent().getParcelableArrayListExtra("image_urls");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures == null ? 0 : pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is also its key object, so the match is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // The picture's spath is the address given to the image loader.
                ImageLoader.getInstance().displayImage(pictures.get(position).getSpath(), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter, so the page exists; ViewPager clamps an index past the end,
        // and a missing extra opens the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(pager);
    }
}
