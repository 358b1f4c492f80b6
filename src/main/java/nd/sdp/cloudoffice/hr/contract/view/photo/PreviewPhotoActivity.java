/*
 * Full-screen pager of photos that closes on tap. startPreViewPhoto packs the photo list, a
 * local-file flag and a start index into the Intent, and onCreate reads them back. The adapter
 * builds one ImageView per page on demand and loads it with Glide, either from a File built from
 * the path or from the string itself.
 */
package nd.sdp.cloudoffice.hr.contract.view.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.contract.widget.HackyViewPager;

/**
 * 全屏左右翻看图片，点击图片返回
 */
public class PreviewPhotoActivity extends Activity {

    static final String KEY_PHOTOS = "photos";
    static final String KEY_LOCAL = "local";
    static final String KEY_POSITION = "position";

    /**
     * @param photos   图片地址
     * @param local    地址是否为本地文件路径
     * @param position 先显示的图片
     */
    public static void startPreViewPhoto(Activity activity, List<String> photos, boolean local, int position) {
        Intent intent = new Intent(activity, PreviewPhotoActivity.class);
        // The extra requires an ArrayList, so any List is copied into one; a null list throws
        // here.
        intent.putStringArrayListExtra(KEY_PHOTOS, new ArrayList<>(photos));
        intent.putExtra(KEY_LOCAL, local);
        intent.putExtra(KEY_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the Activity is started without this extra; getCount then reports zero pages,
        // so instantiateItem never indexes it.
        final List<String> photos = getIntent().getStringArrayListExtra(KEY_PHOTOS);
        final boolean local = getIntent().getBooleanExtra(KEY_LOCAL, false);
        HackyViewPager pager = new HackyViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call creates a fresh ImageView, and destroyItem removes it from the
                // container, so page views are not reused.
                ImageView iv = new ImageView(PreviewPhotoActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the photo closes the preview.
                        finish();
                    }
                });
                String photo = photos.get(position);
                // Local paths are wrapped in File so Glide reads them from disk; otherwise the
                // string is handed to Glide as it is.
                if (local) {
                    Glide.with(PreviewPhotoActivity.this).load(new File(photo)).into(iv);
                } else {
                    Glide.with(PreviewPhotoActivity.this).load(photo).into(iv);
                }
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index can be applied; ViewPager clamps an index outside
        // 0..count-1 to the nearest page.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0));
    }
}
