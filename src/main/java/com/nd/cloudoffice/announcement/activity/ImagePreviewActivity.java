/*
 * Shows a swipeable gallery of image attachments that starts at a chosen image, with a page
 * counter and a button to save the current image. The list and start position come from the static
 * mData and index, which must be set before the activity starts. onCreate builds one page per
 * attachment and loads each URL into a PictureView.
 */
package com.nd.cloudoffice.announcement.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pictureview.PictureView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.ViewPagerAdapter;
import com.nd.cloudoffice.announcement.entity.Attachment;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.nd.cloudoffice.announcement.utils.ImageDownloadTask;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览Activity
 * 
 */
public class ImagePreviewActivity extends ErpSkinActivity {

	public ViewPager viewPager;// 页卡内容
	private TextView countSts;// 页码显示

	/**
	 * Zero-based position of the first image to show. With index 2 and five images, the counter
	 * starts at 3/5.
	 */
	public static int index;
	/**
	 * Images to show, shared through a static field. When it is null or empty the pager has no
	 * pages, and with index 0 the counter reads 1/0.
	 */
	public static List<Attachment> mData;

	// 图片显示配置
	DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.announce_process_1)
			.showImageForEmptyUri(R.drawable.announce_process_1).showImageOnFail(R.drawable.announce_process_1).cacheInMemory()
			.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview);

		viewPager = (ViewPager) findViewById(R.id.vPager);
		countSts = (TextView) findViewById(R.id.count_sts);
		countSts.setText((index + 1) + "/" + (mData == null ? 0 : mData.size()));

		List<View> viewPagerList = new ArrayList<View>();

		if (Utils.notEmpty(mData)) {
			for (int i = 0; i < mData.size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.image_preview_item, null);
				PictureView image = (PictureView) view.findViewById(R.id.image);
				// enable() is called on every PictureView before its image loads. The options show
				// the same drawable while loading, for an empty URL and on failure, and cache in
				// memory and on disc.
				image.enable();
				ImagesLoader.getInstance(this).displayImage(mData.get(i).getUrl(), image, options);

				viewPagerList.add(view);
			}
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(viewPagerList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);// 显示第几个

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Page numbers are zero-based, so page 0 shows as 1 of the list size.
				countSts.setText((page + 1) + "/" + (mData == null ? 0 : mData.size()));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		// 关闭事件
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePreviewActivity.this.finish();
			}
		});
		
		// 保存图片事件
		findViewById(R.id.save_image).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving is skipped when AnnounceUtils reports no connection; otherwise the
				// attachment at the pager's current position is handed to ImageDownloadTask.
				if (!AnnounceUtils.noInternet(ImagePreviewActivity.this, null)) {
					Attachment entity = mData.get(viewPager.getCurrentItem());
					new ImageDownloadTask(ImagePreviewActivity.this, entity).execute();
				}
			}
		});
	}

}
